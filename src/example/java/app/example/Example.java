package app.example;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.initializer.ComponentInitializer;
import app.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric, playing the Android host's part, and prints what it did. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Example.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        // The host creates the provider that the manifest declares.
        Robolectric.setupContentProvider(InitializationProvider.class, "app.main.androidx-startup");
        Context context = RuntimeEnvironment.getApplication();
        ComponentInitializer.getInstance(context).initializedComponents.forEach(
                (cls, component) -> System.out.println("start-up created " + ((Class) cls).getName() + " -> " + component));
    }
}
