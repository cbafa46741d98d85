package app.example;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.events.AgentConfig;
import app.events.dispatch.EventDispatcher;
import app.initializer.ComponentInitializer;
import app.security.check.ContextHolder;
import app.session.EventContext;
import app.startup.InitializationProvider;
import config.ConfigPublisher;
import embedding.EngineBinding;
import messaging.Messenger;
import model.EventPayload;
import org.json.JSONObject;
import platforms.Platform;
import reporting.EventStore;
import timing.TimeSource;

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
    public void run() throws Exception {
        // The host creates the provider that the manifest declares.
        Robolectric.setupContentProvider(InitializationProvider.class, "app.main.androidx-startup");
        Context context = RuntimeEnvironment.getApplication();
        ComponentInitializer.getInstance(context).initializedComponents.forEach(
                (cls, component) -> System.out.println("start-up created " + ((Class) cls).getName() + " -> " + component));
        events(context);
    }

    /** The monitoring agent: start it, dispatch events every way the code does, print what it stored (the too-big and sessionless ones are dropped), shut it down. */
    static void events(Context context) throws Exception {
        android.app.Application app = (android.app.Application) context;
        AgentConfig config = new AgentConfig("example-app", "https://beacon.invalid/b", 100, false, true, true, Platform.FLUTTER);
        EventDispatcher agent = new EventDispatcher(config, new TimeSource(), null, app, new ContextHolder(new EngineBinding(app, new Messenger())), new ConfigPublisher());
        EventDispatcher processor = (EventDispatcher) agent.processorOrStatistics;
        EventContext session = timing.Closer.currentSession(registry.SessionRegistry.instance);
        System.out.println("agent started; current session " + session);
        for (rum.attributes.EnrichmentAttribute a : new rum.attributes.RumContextAttributesProvider(new app.view.ViewContext("v1", "MainActivity", "Home")).getAttributes()) {
            System.out.println("view scope attribute " + a);
        }
        long now = System.currentTimeMillis();
        processor.dispatchInSession(new JSONObject().put("start_time", now).put("event.name", "tap"), null);
        String big = new String(new char[9000]).replace('\0', 'x');
        processor.dispatchInSession(new JSONObject().put("start_time", now).put("payload", big.substring(0, 4500)).put("more", big.substring(4500)), null);
        processor.dispatchTimedEvent(new JSONObject().put("event.name", "timed"), now, 12L, session, true);
        processor.dispatchJsonEvent(new JSONObject().put("start_time", "soon").put("duration", 1), session);
        processor.dispatchJsonEvent(new JSONObject().put("event.name", "json").put("start_time", now).put("duration", 3), session);
        processor.dispatchTimedEvent(new JSONObject(), now, 1L, EventContext.empty, false);
        holder.TimingHolder timing = new holder.TimingHolder();
        ((java.util.concurrent.atomic.AtomicReference) timing.value).set(new metrics.TimingEntry(now - 50));
        app.security2.HttpRequest executor = (app.security2.HttpRequest) processor.taskOrExecutor;
        executor.enqueue(new app.events.SessionEndCoroutine(new timing.SessionTimer(timing, processor), new JSONObject().put("event.name", "session end"), session, now, null));
        executor.enqueue(new app.events.SendEventCoroutine(processor, new JSONObject().put("event.name", "metrics").put("start_time", now), now, session, processor.sessionInfoProvider.metricsCache, null));
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL("https://api.invalid/items?id=3").openConnection();
        new app.security.check.DeviceIntegrityCheck(0, new q3.d_2(new q3.d_2.Settings(now, feature -> true), 5L, 25L, null, null, null), new q3.e_2(connection, 200, 10, 20)).f(processor);
        EventStore store = (EventStore) processor.communicationOrStore;
        for (int i = 0; i < 100 && store.all().size() < 6; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        for (EventPayload payload : store.all()) {
            System.out.println("agent stored event " + payload.id + " (" + payload.sizeBytes + " bytes): " + payload.json);
        }
        EventDispatcher.shutdown(agent);
        System.out.println("agent shut down; communication " + ((communication.AgentCommunication) agent.communicationOrStore).state);
    }
}
