/*
 * Discovers startup components listed in a metadata Bundle and builds each one once, dependencies
 * first. discoverComponents keeps keys whose string value matches a resource string and whose
 * class implements ListenerHolder, then passes every discovered class to initializeComponent. That
 * method builds the holder through its no-arg constructor, recursively initializes the classes
 * from dependencies(), then calls create with the application context and caches the result by
 * class. The shared lock guards both singleton creation and each whole initialization pass.
 */
package app.initializer;

import app.startup.ComponentInitializationException;
import app.tracing.IndexMixer;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ComponentInitializer {
    public static final Object lock;
    /**
     * Volatile so the unlocked first null check in getInstance never sees a partly constructed
     * instance.
     */
    public static volatile ComponentInitializer instance;
    public final Context appContext;
    /**
     * Accumulates across discoverComponents calls and is never cleared.
     */
    public final HashSet discoveredClasses;
    /**
     * Maps each component class to the object its create returned; it is filled only after that
     * class's dependencies are in it.
     */
    public final HashMap initializedComponents;

    public ComponentInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.discoveredClasses = new HashSet();
        this.initializedComponents = new HashMap();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored once instance is set.
     */
    public static ComponentInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle bundle) {
        // Metadata value that marks an entry as a component to initialize
        String string = this.appContext.getString(2131689499);
        // A null bundle discovers and initializes nothing.
        if (bundle != null) {
            try {
                // One in-progress set shared by the whole pass, so cycle detection spans every
                // component built from this bundle.
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    if (string.equals(bundle.getString(str, null))) {
                        // An unloadable class name surfaces as ComponentInitializationException.
                        Class cls = Class.forName(str);
                        // Matching keys whose class is not a ListenerHolder are skipped without
                        // error.
                        if (ListenerHolder.class.isAssignableFrom(cls)) {
                            this.discoveredClasses.add(cls);
                        }
                    }
                }
                // Classes from earlier calls are included, but those already built just return
                // their cached object.
                Iterator it = this.discoveredClasses.iterator();
                while (it.hasNext()) {
                    initializeComponent((Class) it.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new ComponentInitializationException(e);
            }
        }
    }

    public final Object initializeComponent(Class cls, HashSet hashSet) {
        // One pass at a time, under the same monitor as getInstance, so each component is created once.
        synchronized (lock) {
            HashMap hashMap = this.initializedComponents;
            if (IndexMixer.isEnabled()) {
                Trace.beginSection(IndexMixer.sectionLabel(cls.getSimpleName()));
            }
            try {
                // With A depending on B and B on A, A is marked, B is marked, then A is found
                // again and this throws.
                if (hashSet.contains(cls)) {
                    throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
                }
                if (!hashMap.containsKey(cls)) {
                    hashSet.add(cls);
                    try {
                        // Requires a no-arg constructor; any reflection failure is wrapped below.
                        ListenerHolder listenerHolder = (ListenerHolder) cls.getDeclaredConstructor(null).newInstance(null);
                        List dependencies = listenerHolder.dependencies();
                        if (!dependencies.isEmpty()) {
                            Iterator it = dependencies.iterator();
                            while (it.hasNext()) {
                                Class cls2 = (Class) it.next();
                                if (!hashMap.containsKey(cls2)) {
                                    initializeComponent(cls2, hashSet);
                                }
                            }
                        }
                        Object component = listenerHolder.create(this.appContext);
                        // Unmarked only on success, so after a failure the class stays in the
                        // in-progress set for the rest of this pass.
                        hashSet.remove(cls);
                        hashMap.put(cls, component);
                        return component;
                    } catch (Throwable th) {
                        // A cycle or failure found in a nested call is wrapped here again at each
                        // enclosing level.
                        throw new ComponentInitializationException(th);
                    }
                }
                // Repeat requests get the same cached object, without calling create again.
                return hashMap.get(cls);
            } finally {
                Trace.endSection();
            }
        }
    }

    static {
        // Monitor for getInstance and initializeComponent.
        Object obj = new Object();
        lock = obj;
        instance = null;
    }
}
