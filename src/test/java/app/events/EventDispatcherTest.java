/*
 * Tests the event dispatcher that enriches, filters, throttles and stores JSON events, built
 * directly rather than through the plugin. Each test starts an agent with a throttle limit of 100,
 * takes its processor from processorOrStatistics and its EventStore from the processor's
 * communicationOrStore, and shuts the agent down afterwards. Dispatched events are handled
 * asynchronously, so checks poll the store with waitFor before reading it, and the current session
 * always comes from the shared SessionRegistry.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.events.dispatch.EventDispatcher;
import app.security.check.ContextHolder;
import app.security.check.DeviceIntegrityCheck;
import app.security2.HttpRequest;
import app.session.EventContext;
import app.view.ViewContext;
import communication.AgentCommunication;
import communication.CommunicationState;
import config.ConfigPublisher;
import embedding.EngineBinding;
import holder.TimingHolder;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import kotlinx.coroutines.CoroutineScopeKt;
import messaging.Messenger;
import metrics.TimingEntry;
import model.EventPayload;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platforms.Platform;
import registry.SessionRegistry;
import reporting.EventStore;
import rum.attributes.EnrichmentAttribute;
import rum.attributes.RumContextAttributesProvider;
import statistics.SessionStatistics;
import storage.LocalStorage;
import timing.Closer;
import timing.SessionTimer;
import timing.TimeSource;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    EventDispatcher agent;
    EventDispatcher processor;
    EventStore store;

    /** Starts the agent as the plugin's start does. */
    static EventDispatcher startAgent(int throttleLimit) {
        Application app = RuntimeEnvironment.getApplication();
        // Only the throttle limit varies between tests; the application id, beacon URL, other
        // flags and platform are fixed.
        AgentConfig config = new AgentConfig("app-1", "https://beacon.test/b", throttleLimit, false, true, true, Platform.FLUTTER);
        return new EventDispatcher(config, new TimeSource(), null, app, new ContextHolder(new EngineBinding(app, new Messenger())), new ConfigPublisher());
    }

    @Before
    public void start() {
        agent = startAgent(100);
        processor = (EventDispatcher) agent.processorOrStatistics;
        store = (EventStore) processor.communicationOrStore;
    }

    @After
    public void stop() {
        EventDispatcher.shutdown(agent);
    }

    /**
     * Waits until at least count events are stored, then parses all of them, so the list can be
     * longer than count.
     */
    List<JSONObject> stored(int count) throws Exception {
        waitFor(() -> store.all().size() >= count);
        List<JSONObject> events = new ArrayList<>();
        for (EventPayload payload : store.all()) {
            events.add(new JSONObject(payload.json));
        }
        return events;
    }

    /**
     * Up to 250 checks 20 ms apart, about 5 s, then fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    EventContext session() {
        return Closer.currentSession(SessionRegistry.instance);
    }

    @Test
    public void startWiresTheProcessorAndMakesASessionCurrent() {
        // The processor is expected to share the agent's scope and session info provider, and
        // starting makes a non-empty session current.
        assertSame(agent.scope, processor.scope);
        assertSame(agent.sessionInfoProvider, processor.sessionInfoProvider);
        assertNotEquals(EventContext.empty, session());
    }

    @Test
    public void eventInSessionIsEnrichedCountedAndStored() throws Exception {
        // An event flagged with an error, a request and status 503 is expected to gain the
        // application id, current session id, schema version and device fields, and to count one
        // error and one server error.
        processor.dispatchInSession(new JSONObject().put("start_time", 5L).put("characteristics.has_error", true)
                .put("characteristics.has_request", true).put("http.response.status_code", 503), null);
        JSONObject event = stored(1).get(0);
        assertEquals("app-1", event.getString("dt.rum.application.id"));
        assertEquals(session().sessionId, event.getString("dt.rum.sid"));
        assertEquals("0.23.0", event.getString("dt.rum.schema_version"));
        assertTrue(event.has("device.manufacturer"));
        SessionStatistics statistics = (SessionStatistics) processor.processorOrStatistics;
        assertEquals(1, statistics.errorCount);
        assertEquals(1, statistics.serverErrorCount);
    }

    @Test
    public void eventValuesWinAndReportedClashesAreListedButProtectedKeysOverwrite() throws Exception {
        // The event's own device.manufacturer wins and is listed in overridden_fields, the
        // application id is replaced, and a 6000-character value is cut to 5000.
        processor.dispatchInSession(new JSONObject().put("start_time", 5L).put("device.manufacturer", "mine")
                .put("dt.rum.application.id", "other").put("note", new String(new char[6000]).replace('\0', 'x')), null);
        JSONObject event = stored(1).get(0);
        assertEquals("mine", event.getString("device.manufacturer"));
        assertEquals(new JSONArray().put("device.manufacturer").toString(), event.getJSONArray("dt.support.api.overridden_fields").toString());
        assertEquals("app-1", event.getString("dt.rum.application.id"));
        assertEquals(5000, event.getString("note").length());
    }

    @Test
    public void sizeAndSessionRulesDropEvents() throws Exception {
        // Each 4500-character value is under the 5000 cap seen above, so the first event is
        // expected to be dropped for its total size; the crash event, the event with an empty
        // session and the one with a string start_time are dropped as well.
        String big = new String(new char[4500]).replace('\0', 'y');
        processor.dispatchInSession(new JSONObject().put("start_time", 1L).put("a", big).put("b", big), null);
        processor.dispatchInSession(new JSONObject().put("start_time", 2L).put("characteristics.has_crash", true), null);
        processor.dispatchTimedEvent(new JSONObject(), 3L, 1L, EventContext.empty, false);
        processor.dispatchJsonEvent(new JSONObject().put("start_time", "3").put("duration", 1), session());
        processor.dispatchInSession(new JSONObject().put("start_time", 4L).put("kept", true), null);
        List<JSONObject> events = stored(1);
        // Extra time so that a late, wrongly accepted event would be counted.
        Thread.sleep(200);
        assertEquals(1, store.all().size());
        assertTrue(events.get(0).getBoolean("kept"));
    }

    @Test
    public void exceptionStackTraceIsTrimmedToOneBeacon() throws Exception {
        String trace = new String(new char[70_000]).replace('\0', 's');
        processor.dispatchInSession(new JSONObject().put("start_time", 1L).put("characteristics.has_exception", true)
                .put("exception.stack_trace", trace), null);
        stored(1);
        EventPayload payload = store.all().get(0);
        // 64 * 1024 - 39 is 65497 bytes; the trace is expected to be shortened to fit rather than
        // the event being dropped.
        assertTrue(payload.sizeBytes <= 64 * 1024 - 39);
        assertTrue(new JSONObject(payload.json).getString("exception.stack_trace").length() < trace.length());
    }

    @Test
    public void throttleAdmitsTheLimitPerWindow() throws Exception {
        // With a limit of 1, the second event in the same window is expected to be rejected.
        EventDispatcher throttled = (EventDispatcher) startAgent(1).processorOrStatistics;
        throttled.dispatchInSession(new JSONObject().put("start_time", 1L), null);
        throttled.dispatchInSession(new JSONObject().put("start_time", 2L), null);
        EventStore throttledStore = (EventStore) throttled.communicationOrStore;
        waitFor(() -> throttledStore.all().size() == 1);
        Thread.sleep(200);
        assertEquals(1, throttledStore.all().size());
    }

    @Test
    public void timedAndJsonEventsAreQueuedWithTheirTimes() throws Exception {
        JSONObject timed = new JSONObject().put("characteristics.is_api_reported", true);
        // Expected to write a duration of 7 into the caller's object and remove the
        // is_api_reported flag from it, then store both events.
        processor.dispatchTimedEvent(timed, 10L, 7L, session(), false);
        assertEquals(7L, timed.getLong("duration"));
        assertFalse(timed.has("characteristics.is_api_reported"));
        processor.dispatchJsonEvent(new JSONObject().put("start_time", 20).put("duration", 3), session());
        List<JSONObject> events = stored(2);
        assertEquals(2, events.size());
    }

    @Test
    public void sessionEndFinishesTheTimingAndDispatches() throws Exception {
        TimingHolder holder = new TimingHolder();
        TimingEntry entry = new TimingEntry(100L);
        ((AtomicReference) holder.value).set(entry);
        // The holder's timing entry starts at 100; ending the session is expected to mark it
        // finished and store an event whose start_time is 100 from the entry, not the 42 passed to
        // the coroutine.
        SessionTimer timer = new SessionTimer(holder, processor);
        ((HttpRequest) processor.taskOrExecutor).enqueue(new SessionEndCoroutine(timer, new JSONObject().put("name", "end"), session(), 42L, null));
        JSONObject event = stored(1).get(0);
        assertTrue(entry.finished);
        assertEquals(100L, event.getLong("start_time"));
    }

    @Test
    public void sendEventCoroutineEnrichesWithTheGivenMetrics() throws Exception {
        // os.version is expected to come from the device builder inside the given MetricsCache.
        device.DeviceInfoBuilder device = new device.DeviceInfoBuilder();
        device.osVersion = "test-os";
        ((HttpRequest) processor.taskOrExecutor).enqueue(new SendEventCoroutine(processor, new JSONObject().put("start_time", 3L),
                3L, session(), new metrics.MetricsCache(device, null), null));
        assertEquals("test-os", stored(1).get(0).getString("os.version"));
    }

    @Test
    public void contextProvidersGiveTheirScopes() {
        assertEquals("app-1", value(new RumContextAttributesProvider("app-1"), "dt.rum.application.id"));
        assertEquals(session().sessionId, value(new RumContextAttributesProvider(session()), "dt.rum.sid"));
        RumContextAttributesProvider view = new RumContextAttributesProvider(new ViewContext("v1", null, "Home"));
        assertEquals("Home", value(view, "view.name"));
        // A view provider is expected to yield exactly two attributes, one being view.name.
        assertEquals(2, view.getAttributes().size());
    }

    /**
     * Value of the first attribute with the key, or null if none has it.
     */
    static Object value(RumContextAttributesProvider provider, String key) {
        for (EnrichmentAttribute attribute : provider.getAttributes()) {
            if (attribute.key.equals(key)) {
                return attribute.value;
            }
        }
        return null;
    }

    @Test
    public void autoWebRequestEventOnlyWhenCollectionAllows() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.test/items?id=3").openConnection();
        q3.e_2 request = new q3.e_2(connection, 200, 10, 20);
        // Two runs differ only in the settings predicate; only one event is expected, with the
        // query string stripped from url.full.
        new DeviceIntegrityCheck(0, new q3.d_2(new q3.d_2.Settings(1000L, feature -> false), 5L, 25L, null, null, null), request).f(processor);
        new DeviceIntegrityCheck(0, new q3.d_2(new q3.d_2.Settings(1000L, feature -> true), 5L, 25L, null, null, null), request).f(processor);
        JSONObject event = stored(1).get(0);
        Thread.sleep(200);
        assertEquals(1, store.all().size());
        assertEquals("https://api.test/items", event.getString("url.full"));
        assertEquals(1005L, event.getLong("start_time"));
        assertEquals(20L, event.getLong("duration"));
    }

    @Test
    public void shutdownTerminatesClosesTheDatabaseOnceAndCancelsTheScope() {
        EventDispatcher.shutdown(agent);
        LocalStorage.Database database = ((LocalStorage) agent.storageOrConfig).database;
        assertEquals(CommunicationState.terminated, ((AgentCommunication) agent.communicationOrStore).state);
        // The close guard is expected to be set by the first shutdown.
        assertTrue(((AtomicBoolean) database.closeGuard.closed).get());
        assertFalse(CoroutineScopeKt.isActive(agent.scope));
        // Reopens the database; a second shutdown is expected to leave it open, so the close
        // happens only once.
        database.getWritableDatabase();
        EventDispatcher.shutdown(agent);
        assertTrue(database.getWritableDatabase().isOpen());
    }
}
