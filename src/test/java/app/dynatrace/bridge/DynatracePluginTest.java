/*
 * Tests a plugin that exposes an agent's action, error, settings, view and web-request calls over
 * messenger channels sharing one name prefix. Before each test a local HTTP server is started at
 * /b that records each accepted request as its URI and body in beacons, and the plugin is
 * attached, its configuration stream listened to, and started with that server as beacon URL and
 * a1 as application id. Tests send calls, then flush or wait for the server to receive a beacon
 * and check its text; setting failures makes the next requests answer 500. Teardown detaches the
 * plugin, resets the agent singleton's privacy and stops its sender and the server.
 */
package app.dynatrace.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import agent.AgentContext;
import app.events.dispatch.EventDispatcher;
import app.security2.VerifierSettings;
import communication.AgentCommunication;
import communication.CommunicationState;
import com.sun.net.httpserver.HttpServer;
import embedding.EngineBinding;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import messaging.Messenger;
import model.EventPayload;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import reporting.EventStore;

@RunWith(RobolectricTestRunner.class)
public class DynatracePluginTest {
    /**
     * Prefix of every channel name; call appends the API and method name to it.
     */
    static final String P = "dev.flutter.pigeon.dynatrace_flutter_plugin.";
    final Messenger messenger = new Messenger();
    final DynatracePlugin plugin = new DynatracePlugin();
    /**
     * Filled on the server's thread and read with a timeout, hence a blocking queue.
     */
    final BlockingQueue<String> beacons = new LinkedBlockingQueue<>();
    /**
     * Each message published on the configuration stream, in arrival order.
     */
    final List<Object> configurations = new ArrayList<>();
    /**
     * Number of upcoming beacon requests to reject; because of getAndDecrement, set(1) rejects
     * only the next request, after which the count goes negative and all later requests succeed.
     */
    final AtomicInteger failures = new AtomicInteger();
    /**
     * The view test ignores stored events whose start_time is earlier than this, so events stored
     * before this test instance existed are not counted.
     */
    final long started = System.currentTimeMillis();
    EngineBinding binding;
    HttpServer server;

    @Before
    public void attachAndStart() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/b", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // A rejected request is not queued, so a flush waiting on beacons cannot see it.
                boolean fail = failures.getAndDecrement() > 0;
                if (!fail) {
                    beacons.add(exchange.getRequestURI() + "\n" + body.toString(StandardCharsets.UTF_8.name()));
                }
                // A length of -1 sends the status with no response body.
                exchange.sendResponseHeaders(fail ? 500 : 200, -1);
            }
            exchange.close();
        });
        server.start();
        binding = new EngineBinding(RuntimeEnvironment.getApplication(), messenger);
        plugin.onAttachedToEngine(binding);
        // The listener is registered before listen is sent, so the configuration published at
        // start becomes the first entry the stream test checks.
        messenger.listen(P + "NativeConfigurationStream.configurations", (message, reply) -> configurations.add(message));
        call("NativeConfigurationStream.configurations", "listen", null);
        Map<String, Object> config = new HashMap<>();
        config.put("beaconUrl", "http://localhost:" + server.getAddress().getPort() + "/b");
        config.put("applicationId", "a1");
        // start is expected to reply with a list holding a single null.
        assertEquals(Arrays.asList((Object) null), call("SettingsApi.start", config));
    }

    @After
    public void stop() {
        plugin.onDetachedFromEngine(binding);
        // The agent singleton outlives each test, so its privacy state is reset here.
        AgentContext.getInstance().privacy = null;
        AgentContext.getInstance().sender.stop();
        server.stop(0);
    }

    /**
     * Arguments go out as a list, or null when there are none; the reply list is taken from the
     * callback and is null if it was not delivered before messenger.call returned.
     */
    List<?> call(String channel, Object... args) {
        AtomicReference<Object> out = new AtomicReference<>();
        messenger.call(P + channel, args.length == 0 ? null : Arrays.asList(args), out::set);
        return (List<?>) out.get();
    }

    /**
     * Asks the plugin to send pending records, then waits up to 5 s for the next beacon; returns
     * null on timeout.
     */
    String flush() throws InterruptedException {
        call("ActionApi.flushEvents");
        return beacons.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void attachRegistersEveryChannelAndDetachDropsTheObserver() {
        // Attaching is expected to register 33 handlers; detaching clears the event sink and
        // removes the stream's observer from the registry.
        assertEquals(33, messenger.handlers.size());
        plugin.onDetachedFromEngine(binding);
        assertNull(plugin.eventStreamHandler.sink);
        assertFalse(((Set) NativeConfigurationStore.registry.observers).contains(plugin.eventStreamHandler.observer));
    }

    @Test
    public void startRunsTheSenderAndTheRumAgent() throws Exception {
        assertTrue(AgentContext.getInstance().sender.running);
        assertTrue(AgentContext.getInstance().sender.thread.isAlive());
        assertNotNull(EventDispatcher.instance);
        // The auto-start configuration is expected to carry the application id passed to start.
        assertEquals("a1", ((Map) call("SettingsApi.getAutoStartConfiguration").get(0)).get("applicationId"));
        long visit = AgentContext.getInstance().visitId;
        call("ActionApi.enterAction", "Open", "k1", null);
        // Ending the visit alone is expected to send the pending Open action and raise visitId by
        // exactly one.
        call("SettingsApi.endVisit");
        assertTrue(beacons.poll(5, TimeUnit.SECONDS).contains("et=action&na=Open"));
        assertEquals(visit + 1, AgentContext.getInstance().visitId);
    }

    @Test
    public void privacyUserAndGpsAreStoredPublishedAndCarried() throws Exception {
        Map<String, Object> options = new HashMap<>();
        options.put("crashReportingOptedIn", false);
        // The options are stored, returned unchanged, and published as the newest configuration.
        call("SettingsApi.applyPrivacyOptions", options);
        assertEquals(options, call("SettingsApi.getPrivacyOptions").get(0));
        assertEquals(false, ((Map) configurations.get(configurations.size() - 1)).get("crashReportingOptedIn"));
        call("SettingsApi.identifyUser", "ann");
        call("SettingsApi.setGpsLocation", 48.2, 16.4);
        call("ErrorApi.reportError", "E", 3);
        // With crash reporting opted out, reportCrash replies false and no crash record is sent,
        // while user ann and GPS 48.2,16.4 are carried on the error record.
        assertEquals(Arrays.asList(false), call("ErrorApi.reportCrash", "Crash", "reason", "at x"));
        String beacon = flush();
        assertFalse(beacon.contains("et=crash"));
        assertTrue(beacon.contains("et=user&na=ann"));
        assertTrue(beacon.contains("et=error&na=E") && beacon.contains("&us=ann&gp=48.2,16.4"));
    }

    @Test
    public void leftActionsSendTheirRecordsAndCancelledOnesNothing() throws Exception {
        call("ActionApi.enterAction", "Tap", "k1", null);
        // Load is entered with k1 as parent; leaving k1 is expected to send both actions with the
        // value, event and error reported in them, while cancelled Drop sends nothing and the
        // action list ends empty.
        call("ActionApi.enterAction", "Load", "k2", "k1");
        call("ActionApi.reportIntValue", "k1", "n", 3);
        call("ActionApi.reportEventInAction", "k2", "ev");
        call("ErrorApi.reportErrorInAction", "k1", "boom", 7);
        call("ActionApi.enterAction", "Drop", "k3", null);
        call("ActionApi.reportStringValue", "k3", "s", "x");
        call("ActionApi.cancelAction", "k3");
        call("ActionApi.leaveAction", "k1");
        String beacon = flush();
        assertTrue(beacon.contains("et=int&na=n") && beacon.contains("&vl=3"));
        assertTrue(beacon.contains("et=event&na=ev") && beacon.contains("et=error&na=boom"));
        assertTrue(beacon.contains("et=action&na=Load") && beacon.contains("et=action&na=Tap"));
        assertFalse(beacon.contains("Drop"));
        assertTrue(((java.util.Vector) ActionRegistry.actions.get()).isEmpty());
    }

    @Test
    public void requestTagsNameTheOpenAction() {
        call("ActionApi.enterAction", "Tap", "k1", null);
        // The tag for an open action is expected to start with the application id a1 and an
        // underscore.
        String tag = (String) call("ActionApi.getRequestTag", "k1", "https://x").get(0);
        assertTrue(tag.startsWith("a1_"));
        List<?> pair = (List<?>) call("ActionApi.getRequestTagForInterseptor", "https://x").get(0);
        assertEquals(AgentContext.REQUEST_TAG_HEADER, pair.get(0));
        // The interceptor pair is a header name and a value that matches the tag up to its last
        // underscore.
        assertEquals(tag.substring(0, tag.lastIndexOf('_')), ((String) pair.get(1)).substring(0, tag.lastIndexOf('_')));
        // Cancelled so the open action is not left on the shared agent.
        call("ActionApi.cancelAction", "k1");
    }

    @Test
    public void webRequestTimingGivesALineUnderTheAction() throws Exception {
        call("ActionApi.enterAction", "Tap", "k1", null);
        String tag = (String) call("ActionApi.getRequestTag", "k1", "https://x").get(0);
        call("WebRequestApi.startWebRequestTiming", tag, "https://x/api");
        // Status 404 and sizes 10 and 20 are expected on a record for the escaped URL, even though
        // the action is cancelled before the flush.
        call("WebRequestApi.stopWebRequestTiming", tag, "https://x/api", 404, "Not Found", 10, 20);
        call("ActionApi.cancelAction", "k1");
        String beacon = flush();
        assertTrue(beacon.contains("et=webrequest&na=https%3A%2F%2Fx%2Fapi") && beacon.contains("&vl=404") && beacon.contains("&bs=10&br=20"));
    }

    @Test
    public void crashIsSentAtOnce() throws Exception {
        // A crash is expected to reply true and reach the server without a flush.
        assertEquals(Arrays.asList(true), call("ErrorApi.reportCrash", "Crash", "reason", "at x"));
        assertTrue(beacons.poll(5, TimeUnit.SECONDS).contains("et=crash&na=Crash"));
    }

    @Test
    public void bizEventCarriesItsAttributes() throws Exception {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("amount", 5);
        call("EventApi.sendBizEvent", "purchase", attributes);
        String beacon = flush();
        // The attributes map is expected in the beacon as JSON, URL-escaped.
        assertTrue(beacon.contains("et=biz&na=purchase") && beacon.contains("&vl=%7B%22amount%22%3A5%7D"));
    }

    @Test
    public void topLevelLinesMarkTheUrlAndFailedBeaconsAreKept() throws Exception {
        // With one rejection, the first flush gets 500 and nothing arrives within 500 ms; the
        // second flush is expected to resend the error, so a failed beacon is kept.
        failures.set(1);
        call("ErrorApi.reportError", "E", 1);
        call("ActionApi.flushEvents");
        assertNull(beacons.poll(500, TimeUnit.MILLISECONDS));
        String beacon = flush();
        // Each beacon URI starts with the path and the application id as query parameters.
        assertTrue(beacon.startsWith("/b?app=a1&nu=1"));
        assertTrue(beacon.contains("et=error&na=E"));
    }

    @Test
    public void viewsScopeTheEventsDispatchedWhileTheyAreOpen() throws Exception {
        Map<String, Object> event = new HashMap<>();
        event.put("event.name", "third");
        // The first event is sent while Home is open; Cart is started and stopped; the second
        // event is sent with no view open; then a Cart view is started through ViewApi.
        call("ThirdGenApi.startView", "Home");
        call("ThirdGenApi.reportThirdGenEvent", event);
        call("ThirdGenApi.startView", "Cart");
        call("ThirdGenApi.stopView");
        call("ThirdGenApi.reportThirdGenEvent", event);
        call("ViewApi.startView", "Cart");
        EventStore store = (EventStore) EventDispatcher.instance.communicationOrStore;
        List<JSONObject> events = new ArrayList<>();
        // Rereads the whole store every 20 ms, up to 250 times, until four events from this test
        // are found.
        for (int i = 0; i < 250 && events.size() < 4; i++) {
            Thread.sleep(20);
            events.clear();
            for (EventPayload payload : store.all()) {
                JSONObject json = new JSONObject(payload.json);
                if (json.optLong("start_time") >= started) {
                    events.add(json);
                }
            }
        }
        assertEquals(4, events.size());
        JSONObject inHome = find(events, "third", "Home"), home = find(events, null, "Home"), cart = find(events, null, "Cart");
        // The event sent inside Home shares Home's view.instance_id, Cart has its own, both views
        // carry a duration, and the event sent outside any view has no view name.
        assertEquals(inHome.getString("view.instance_id"), home.getString("view.instance_id"));
        assertNotEquals(home.getString("view.instance_id"), cart.getString("view.instance_id"));
        assertTrue(home.has("duration") && cart.has("duration"));
        assertNotNull(find(events, "third", null));
        // Starting a view through ViewApi is also expected to send a view record for Cart.
        assertTrue(flush().contains("et=view&na=Cart"));
    }

    /** The stored event with this name (null: none) whose view is the given one (null: none). */
    static JSONObject find(List<JSONObject> events, String name, String view) {
        for (JSONObject event : events) {
            // optString with a null default lets a missing key match a null argument.
            if (java.util.Objects.equals(name, event.optString("event.name", null)) && java.util.Objects.equals(view, event.optString("view.name", null))) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void startCreatesTheAgentForANamedApplicationAndKeepsItForShutdown() throws Exception {
        // Cleared so the test can see that start without an application id creates no dispatcher.
        EventDispatcher.instance = null;
        Map<String, Object> config = new HashMap<>();
        config.put("beaconUrl", "http://localhost:" + server.getAddress().getPort() + "/b");
        call("SettingsApi.start", config);
        assertNull(EventDispatcher.instance);
        config.put("applicationId", "app one&two");
        call("SettingsApi.start", config);
        // With a named application, the new dispatcher is expected to be kept on rumAgent so it
        // can be shut down.
        assertSame(EventDispatcher.instance, VerifierSettings.rumAgent.processorOrStatistics);
        EventDispatcher.shutdown(VerifierSettings.rumAgent);
        EventDispatcher.instance = null;
        // Shutdown terminates the agent's communication; errors are still expected to reach the
        // beacon, with the application id form-encoded, space as + and & as %26.
        assertEquals(CommunicationState.terminated, ((AgentCommunication) VerifierSettings.rumAgent.communicationOrStore).state);
        call("ErrorApi.reportError", "E", 1);
        assertTrue(flush().startsWith("/b?app=app+one%26two&"));
    }

    @Test
    public void finishedActionsAreClearedFromTheThreadList() {
        Vector list = (Vector) ActionRegistry.actions.get();
        list.clear();
        // Marks true, false, true, true, false; clearing finished actions is expected to leave the
        // two unfinished ones.
        for (boolean finished : new boolean[] {true, false, true, true, false}) {
            ActionSegment action = new ActionSegment();
            action.finished = finished;
            list.add(action);
        }
        ActionRegistry.clearFinished();
        assertEquals(2, list.size());
        assertFalse(((ActionSegment) list.get(0)).finished || ((ActionSegment) list.get(1)).finished);
        // Cleared so these actions do not remain in the registry's shared list.
        list.clear();
    }

    @Test
    public void recordsWithUnsetFieldsCompareWithoutThrowing() {
        // Unset fields stay null, so equals must handle nulls; two keys that differ only in
        // endTime are expected to be unequal.
        TimingKey open = new TimingKey();
        open.requestTag = "t";
        TimingKey closed = new TimingKey();
        closed.requestTag = "t";
        closed.endTime = 1L;
        assertNotEquals(open, closed);
        assertEquals(new EventRecord(), new EventRecord());
        ActionRecord action = new ActionRecord();
        action.name = "a";
        assertNotEquals(new ActionRecord(), action);
    }

    @Test
    public void malformedRequestTagKeepsItsTiming() {
        // A malformed tag gives a three-element reply, the same size as the error reply in
        // badMessageGetsAnErrorReply, and its timing stays stored under the tag.
        call("WebRequestApi.startWebRequestTiming", "bad", "https://x/api");
        assertEquals(3, call("WebRequestApi.stopWebRequestTiming", "bad", "https://x/api", 200, "OK", 1, 2).size());
        assertTrue(AgentContext.getInstance().timings.containsKey("bad"));
    }

    @Test
    public void startupTimesAndVersionAreAnswered() {
        List<?> times = (List<?>) call("AppStartApi.getPluginStartupTimes").get(0);
        // The first startup time is expected positive and the second non-negative.
        assertTrue((Long) times.get(0) > 0 && (Long) times.get(1) >= 0);
        assertEquals(Arrays.asList((Object) null), call("AppStartApi.forwardAppStartEvent", new HashMap<>()));
    }

    @Test
    public void configurationStreamReplaysPublishesAndCancels() {
        assertEquals("a1", ((Map) configurations.get(0)).get("applicationId"));
        int seen = configurations.size();
        // Each publish reaches the listener once; after cancel, publishing delivers nothing more.
        NativeConfigurationStore.publish(new HashMap<>());
        assertEquals(seen + 1, configurations.size());
        call("NativeConfigurationStream.configurations", "cancel", null);
        NativeConfigurationStore.publish(new HashMap<>());
        assertEquals(seen + 1, configurations.size());
    }

    @Test
    public void badMessageGetsAnErrorReply() {
        // A call missing arguments is expected to get a three-element error reply whose first
        // element ends with the exception's class name.
        List<?> reply = call("ActionApi.enterAction", "only a name");
        assertEquals(3, reply.size());
        assertTrue(((String) reply.get(0)).endsWith("IndexOutOfBoundsException"));
    }
}
