/*
 * Runs the app example as one Robolectric test. main hands the class to JUnitCore and exits with 0
 * on success or 1 otherwise. The test sets up the start-up content provider, prints the components
 * the initializer built, and drives the monitoring agent directly through its dispatcher. It then
 * drives the monitoring plugin over message channels and runs the other example objects in a fixed
 * order. These steps share process-wide singletons such as the component initializer and the agent
 * context, so a later step sees what an earlier one left behind.
 */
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
import agent.AgentContext;
import config.AgentState;
import config.ConfigResponse;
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
        // wasSuccessful is false as soon as any test fails, and that becomes the non-zero exit
        // status.
        System.exit(JUnitCore.runClasses(Example.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The host creates the provider that the manifest declares.
        Robolectric.setupContentProvider(InitializationProvider.class, "app.main.androidx-startup");
        // Everything after this reads state left behind by the provider step above, such as the
        // component map printed next and the security holder that SecurityExample takes from it.
        Context context = RuntimeEnvironment.getApplication();
        // The map's keys come out untyped here, hence the raw cast to Class before each class name
        // is printed beside its component.
        ComponentInitializer.getInstance(context).initializedComponents.forEach(
                (cls, component) -> System.out.println("start-up created " + ((Class) cls).getName() + " -> " + component));
        events(context);
        plugin(context);
        // The Kotlin examples are objects, so Java reaches each one through its INSTANCE field.
        DownloaderExample.INSTANCE.run(context);
        StoreExample.INSTANCE.run(context);
        ShareExample.INSTANCE.run();
        WorkExample.INSTANCE.run(context);
        SecurityExample.INSTANCE.run(context);
        MediaExample.INSTANCE.run(context);
    }

    /** The monitoring agent: start it, dispatch events every way the code does, print what it stored (the too-big and sessionless ones are dropped), shut it down. */
    static void events(Context context) throws Exception {
        android.app.Application app = (android.app.Application) context;
        // The beacon URL uses the .invalid domain, which never resolves, so this agent cannot
        // reach a real endpoint.
        AgentConfig config = new AgentConfig("example-app", "https://beacon.invalid/b", 100, false, true, true, Platform.FLUTTER);
        EventDispatcher agent = new EventDispatcher(config, new TimeSource(), null, app, new ContextHolder(new EngineBinding(app, new Messenger())), new ConfigPublisher());
        // The dispatcher holds its processor in a loosely typed field, hence the cast; every event
        // call below goes to that processor.
        EventDispatcher processor = (EventDispatcher) agent.processorOrStatistics;
        EventContext session = timing.Closer.currentSession(registry.SessionRegistry.instance);
        System.out.println("agent started; current session " + session);
        for (rum.attributes.EnrichmentAttribute a : new rum.attributes.RumContextAttributesProvider(new app.view.ViewContext("v1", "MainActivity", "Home")).getAttributes()) {
            System.out.println("view scope attribute " + a);
        }
        long now = System.currentTimeMillis();
        processor.dispatchInSession(new JSONObject().put("start_time", now).put("event.name", "tap"), null);
        // This is a 9000-character run of 'x', made by filling a char array with NULs and
        // replacing them. Split into two 4500-character fields on the next event, it becomes the
        // too-big event.
        String big = new String(new char[9000]).replace('\0', 'x');
        processor.dispatchInSession(new JSONObject().put("start_time", now).put("payload", big.substring(0, 4500)).put("more", big.substring(4500)), null);
        processor.dispatchTimedEvent(new JSONObject().put("event.name", "timed"), now, 12L, session, true);
        // A start_time given as the text "soon" rather than a number shows how dispatchJsonEvent
        // handles a non-numeric start.
        processor.dispatchJsonEvent(new JSONObject().put("start_time", "soon").put("duration", 1), session);
        processor.dispatchJsonEvent(new JSONObject().put("event.name", "json").put("start_time", now).put("duration", 3), session);
        // The empty session context makes this the sessionless event.
        processor.dispatchTimedEvent(new JSONObject(), now, 1L, EventContext.empty, false);
        // The holder's value is a raw AtomicReference, so the cast on the next line lets the
        // example seed it with an entry from 50 ms ago before the SessionTimer built below
        // receives the holder.
        holder.TimingHolder timing = new holder.TimingHolder();
        ((java.util.concurrent.atomic.AtomicReference) timing.value).set(new metrics.TimingEntry(now - 50));
        app.security2.HttpRequest executor = (app.security2.HttpRequest) processor.taskOrExecutor;
        // Both coroutines are handed to the processor's own executor, so their events are waited
        // for by the polling loop below rather than right here.
        executor.enqueue(new app.events.SessionEndCoroutine(new timing.SessionTimer(timing, processor), new JSONObject().put("event.name", "session end"), session, now, null));
        executor.enqueue(new app.events.SendEventCoroutine(processor, new JSONObject().put("event.name", "metrics").put("start_time", now), now, session, processor.sessionInfoProvider.metricsCache, null));
        // openConnection only creates the connection object; nothing is sent until it is connected
        // or read.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL("https://api.invalid/items?id=3").openConnection();
        new app.security.check.DeviceIntegrityCheck(0, new q3.d_2(new q3.d_2.Settings(now, feature -> true), 5L, 25L, null, null, null), new q3.e_2(connection, 200, 10, 20)).f(processor);
        EventStore store = (EventStore) processor.communicationOrStore;
        // Polls at most 100 times at 20 ms, about two seconds, until six events are stored. It
        // then waits 200 ms more so that later writes show up too.
        for (int i = 0; i < 100 && store.all().size() < 6; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        for (EventPayload payload : store.all()) {
            System.out.println("agent stored event " + payload.id + " (" + payload.sizeBytes + " bytes): " + payload.json);
        }
        EventDispatcher.shutdown(agent);
        // This reads communicationOrStore on the outer agent, not on the processor, and prints the
        // state that object holds after shutdown.
        System.out.println("agent shut down; communication " + ((communication.AgentCommunication) agent.communicationOrStore).state);
    }

    /**
     * Prefix shared by every channel name used below; say appends the API and method part.
     */
    static final String P = "dev.flutter.pigeon.dynatrace_flutter_plugin.";

    static void say(Messenger messenger, String channel, Object... args) {
        // With no arguments the message is null; otherwise the arguments travel as a list, nulls
        // included. Each reply is printed beside the channel it answered.
        messenger.call(P + channel, args.length == 0 ? null : java.util.Arrays.asList(args),
                reply -> System.out.println("plugin " + channel + " -> " + reply));
    }

    /** The monitoring plugin: the example plays the Dart side over the channels; a loopback server takes the beacons. */
    static void plugin(Context context) throws Exception {
        // A blocking queue is used because the handler runs on the server's threads while this
        // method polls. Each poll waits at most five seconds and yields null if no beacon arrived.
        java.util.concurrent.BlockingQueue<String> beacons = new java.util.concurrent.LinkedBlockingQueue<>();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
        server.createContext("/b", exchange -> {
            // Newlines in the body become '|' so that each beacon prints as one line, after its
            // request URI.
            beacons.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8").replace('\n', '|'));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Messenger messenger = new Messenger();
        EngineBinding binding = new EngineBinding(context, messenger);
        app.dynatrace.bridge.DynatracePlugin plugin = new app.dynatrace.bridge.DynatracePlugin();
        plugin.onAttachedToEngine(binding);
        System.out.println("plugin attached: " + messenger.handlers.size() + " channels");
        // The listener is registered before "listen" is sent, so no configuration event pushed in
        // reply is missed.
        messenger.listen(P + "NativeConfigurationStream.configurations", (event, reply) -> System.out.println("plugin configuration event " + event));
        say(messenger, "NativeConfigurationStream.configurations", "listen", null);
        java.util.Map<String, Object> config = new java.util.HashMap<>();
        // Points the agent's beacons at the loopback server above, so whatever it sends lands in
        // the queue.
        config.put("beaconUrl", "http://localhost:" + server.getAddress().getPort() + "/b");
        config.put("applicationId", "example-app");
        say(messenger, "SettingsApi.start", config);
        say(messenger, "SettingsApi.getAutoStartConfiguration");
        say(messenger, "SettingsApi.applyPrivacyOptions", java.util.Collections.singletonMap("crashReportingOptedIn", true));
        say(messenger, "SettingsApi.getPrivacyOptions");
        say(messenger, "SettingsApi.identifyUser", "ann");
        say(messenger, "SettingsApi.setGpsLocation", 48.2, 16.4);
        // The key k1 ties the values, events, errors and request tag below to this one action
        // until it is left.
        say(messenger, "ActionApi.enterAction", "Tap", "k1", null);
        say(messenger, "ActionApi.reportIntValue", "k1", "items", 3);
        say(messenger, "ActionApi.reportStringValue", "k1", "screen", "cart");
        say(messenger, "ActionApi.reportDoubleValue", "k1", "total", 9.5);
        say(messenger, "ActionApi.reportEventInAction", "k1", "checked");
        say(messenger, "EventApi.reportEventInAction", "k1", "paid");
        say(messenger, "ActionApi.reportErrorInAction", "k1", "soft", 1);
        say(messenger, "ErrorApi.reportErrorInAction", "k1", "hard", 2);
        say(messenger, "ActionApi.getRequestTag", "k1", "https://api.invalid/items");
        say(messenger, "ActionApi.getRequestTagForInterseptor", "https://api.invalid/items");
        // The tag is taken straight from the agent context for action k1, so the web request
        // timing below belongs to that action.
        String tag = AgentContext.getInstance().requestTag(AgentContext.getInstance().action("k1"));
        say(messenger, "WebRequestApi.startWebRequestTiming", tag, "https://api.invalid/items");
        say(messenger, "WebRequestApi.stopWebRequestTiming", tag, "https://api.invalid/items", 200, "OK", 12, 340);
        say(messenger, "ActionApi.leaveAction", "k1");
        say(messenger, "ActionApi.enterAction", "Abandoned", "k2", null);
        // k2 is entered and then cancelled without being left.
        say(messenger, "ActionApi.cancelAction", "k2");
        say(messenger, "ErrorApi.reportError", "Oops", 42);
        say(messenger, "EventApi.sendBizEvent", "purchase", java.util.Collections.singletonMap("amount", 9.5));
        say(messenger, "ViewApi.startView", "Cart");
        say(messenger, "ThirdGenApi.startView", "Checkout");
        say(messenger, "ThirdGenApi.reportThirdGenEvent", java.util.Collections.singletonMap("event.name", "third"));
        say(messenger, "ThirdGenApi.stopView");
        say(messenger, "AppStartApi.getPluginStartupTimes");
        say(messenger, "AppStartApi.forwardAppStartEvent", new java.util.HashMap<>());
        say(messenger, "FlutterVersionInfoApi.getFlutterVersionInfo");
        // This sends one argument where the other enterAction calls send three, so the reply shows
        // how a malformed call is answered.
        say(messenger, "ActionApi.enterAction", "missing arguments");
        // Each flush, crash report and end of visit is followed by one poll, and each poll prints
        // the next beacon in the queue.
        say(messenger, "ActionApi.flushEvents");
        System.out.println("plugin beacon " + beacons.poll(5, java.util.concurrent.TimeUnit.SECONDS));
        say(messenger, "ErrorApi.reportCrash", "Crash", "reason", "at example");
        System.out.println("plugin beacon " + beacons.poll(5, java.util.concurrent.TimeUnit.SECONDS));
        say(messenger, "ActionApi.enterAction", "Last", "k3", null);
        say(messenger, "SettingsApi.endVisit");
        System.out.println("plugin beacon " + beacons.poll(5, java.util.concurrent.TimeUnit.SECONDS));
        say(messenger, "NativeConfigurationStream.configurations", "cancel", null);
        plugin.onDetachedFromEngine(binding);
        // The sender is stopped on the agent context itself, before the loopback server goes away.
        AgentContext.getInstance().sender.stop();
        server.stop(0);
        communication.Communicator communicator = new communication.Communicator();
        new app.download.DispatchCallback(2, communicator).emit(new network.NetworkState(true), null);
        // The callback's effect is not awaited, so a fixed 200 ms pause comes before the
        // communicator's state is read.
        Thread.sleep(200);
        System.out.println("communicator after the network came back: " + communicator.state);
        ConfigResponse response = new ConfigResponse();
        // An OFF agent state goes through the SuspendWork call, and the communication event that
        // comes back is printed as its action type and delay.
        response.agentState = AgentState.OFF;
        communication.CommEvent disable = (communication.CommEvent) new app.download.SuspendWork(new communication.CommSettings(), null, 10).invoke(response, null);
        System.out.println("config response OFF gives " + disable.action.getClass().getSimpleName() + " after " + disable.delay + " ms");
        telemetry.settings.ServerConfig serverConfig = new telemetry.settings.ServerConfig();
        // Revision 4, with Wi-Fi as the only interaction-capture network type; the printed map
        // shows how this configuration is written into the preferences.
        serverConfig.revision = 4L;
        serverConfig.userInteractionCapture = java.util.Arrays.asList(app.dynatrace.bridge.NetworkType.WIFI);
        prefs.MutablePrefs prefs = new prefs.MutablePrefs();
        new app.download.SuspendWork(serverConfig, null, 3).invoke(prefs, null);
        System.out.println("server configuration stored as " + prefs.asMap());
        System.out.println("network type of 'cell': " + app.downloader.DownloaderPlugin.networkTypeFromString("cell"));
    }
}
