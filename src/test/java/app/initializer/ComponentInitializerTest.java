/*
 * Tests for ComponentInitializer under Robolectric, reaching it three ways: a content provider
 * start, discoverComponents with a Bundle mapping class names to marker strings, and direct
 * initializeComponent calls from two threads. The nested component classes record their create
 * calls in the shared static created list, which is how the tests see the order and count of
 * creation. That list and the static singleton instance are both reset before every test, so
 * getInstance builds a new initializer and no components carry over. Failures are expected as
 * ComponentInitializationException with the underlying problem as its cause.
 */
package app.initializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import androidx.work.WorkManager;

import app.startup.ComponentInitializationException;
import app.startup.InitializationProvider;
import app.security2.SecurityHolder;
import app.security2.SecurityInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentInitializerTest {
    /**
     * Static so that create calls on component objects the test never holds still land in one list
     * it can inspect; reset empties it before each test.
     */
    static final List<String> created = new ArrayList<>();

    /**
     * Has no dependencies, so it is the leaf that Top needs created first.
     */
    public static final class Base implements ListenerHolder {
        public Object create(Context context) { created.add("Base"); return "base"; }
        public List dependencies() { return Collections.emptyList(); }
    }

    public static final class Top implements ListenerHolder {
        public Object create(Context context) { created.add("Top"); return "top"; }
        public List dependencies() { return Arrays.asList(Base.class); }
    }

    /**
     * Sleeps 200 ms after recording itself so that a second thread's request for the same class
     * arrives while this create is still running.
     */
    public static final class Slow implements ListenerHolder {
        public Object create(Context context) {
            // Locked because two threads may reach this create in the concurrency test, and
            // ArrayList has no synchronisation of its own.
            synchronized (created) { created.add("Slow"); }
            // create declares no checked exception, so an interrupt is rethrown unchecked.
            try { Thread.sleep(200); } catch (InterruptedException e) { throw new RuntimeException(e); }
            return new Object();
        }
        public List dependencies() { return Collections.emptyList(); }
    }

    /**
     * Ping lists Pong and Pong lists Ping, a two-class cycle for cycleIsRejected.
     */
    public static final class Ping implements ListenerHolder {
        public Object create(Context context) { return "ping"; }
        public List dependencies() { return Arrays.asList(Pong.class); }
    }

    public static final class Pong implements ListenerHolder {
        public Object create(Context context) { return "pong"; }
        public List dependencies() { return Arrays.asList(Ping.class); }
    }

    @Before
    public void reset() {
        // Clearing the singleton makes the next getInstance build a new initializer, so components
        // initialized by an earlier test are not reused.
        ComponentInitializer.instance = null;
        created.clear();
    }

    @Test
    public void providerStartCreatesTheWorkSchedulerAndTheSecuritySdkOnce() {
        // Robolectric creates the provider and calls its onCreate, as the system does at process
        // start, and that is what fills the initializer's component map.
        Robolectric.setupContentProvider(InitializationProvider.class, "app.main.androidx-startup");
        Context context = RuntimeEnvironment.getApplication();
        // Copied into a new HashMap so the later comparison measures against a snapshot rather
        // than the same live map.
        Map components = new HashMap(ComponentInitializer.getInstance(context).initializedComponents);
        Object component = components.get(androidx.work.WorkManagerInitializer.class);
        assertTrue(component instanceof WorkManager);
        // assertSame proves the stored WorkManager is the object WorkManager.getInstance returns,
        // not a second one.
        assertSame(component, WorkManager.getInstance(context));
        assertTrue(components.get(SecurityInitializer.class) instanceof SecurityHolder);
        // Starting the provider again must neither add, drop nor replace entries, which the
        // equality with the snapshot checks.
        Robolectric.setupContentProvider(InitializationProvider.class, "app.main.androidx-startup");
        assertEquals(components, ComponentInitializer.getInstance(context).initializedComponents);
    }

    @Test
    public void dependencyIsCreatedFirstAndEachComponentOnce() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString(Top.class.getName(), "androidx.startup");
        bundle.putString(Base.class.getName(), "androidx.startup");
        // String is no component; with a value other than the marker, this entry is expected to be
        // passed over, as the call raises nothing.
        bundle.putString(String.class.getName(), "other");
        ComponentInitializer.getInstance(context).discoverComponents(bundle);
        // Base is reached twice, as a bundle entry and as Top's dependency, yet is recorded once
        // and before Top.
        assertEquals(Arrays.asList("Base", "Top"), created);
    }

    @Test
    public void componentAskedForByTwoThreadsAtOnceIsCreatedOnce() throws Exception {
        ComponentInitializer initializer = ComponentInitializer.getInstance(RuntimeEnvironment.getApplication());
        Object[] other = new Object[1];
        // The one-element array lets the lambda hand its result out, since captured locals must be
        // effectively final; each call gets its own new HashSet.
        Thread thread = new Thread(() -> other[0] = initializer.initializeComponent(Slow.class, new HashSet()));
        thread.start();
        Object mine = initializer.initializeComponent(Slow.class, new HashSet());
        // join both waits for the other call and makes its write to other[0] visible here.
        thread.join();
        // A single Slow entry and the same returned object show the later caller waited for the
        // first create and received its result.
        assertEquals(Arrays.asList("Slow"), created);
        assertSame(mine, other[0]);
    }

    @Test
    public void cycleIsRejected() {
        Bundle bundle = new Bundle();
        bundle.putString(Ping.class.getName(), "androidx.startup");
        try {
            ComponentInitializer.getInstance(RuntimeEnvironment.getApplication()).discoverComponents(bundle);
            fail();
        } catch (ComponentInitializationException e) {
            // The cause's message, not the wrapper's, carries the cycle report: Ping needs Pong,
            // which needs Ping.
            assertTrue(e.getCause().getMessage().endsWith("Cycle detected."));
        }
    }

    @Test
    public void classThatCannotBeLoadedIsRejected() {
        Bundle bundle = new Bundle();
        // No class by this name exists, so loading it fails and the ClassNotFoundException
        // surfaces as the cause.
        bundle.putString("app.missing.Component", "androidx.startup");
        try {
            ComponentInitializer.getInstance(RuntimeEnvironment.getApplication()).discoverComponents(bundle);
            fail();
        } catch (ComponentInitializationException e) {
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
    }
}
