/*
 * Robolectric tests for the communicator and its helpers: network callbacks, mapping of config
 * responses to events, the delayed event loop, storing server config in preferences and parsing
 * network type names. Asynchronous state changes are awaited by polling the communicator's state.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.downloader.DownloaderPlugin;
import app.dynatrace.bridge.NetworkType;
import communication.CommEvent;
import communication.CommSettings;
import communication.CommunicationState;
import communication.Communicator;
import communication.DisableAction;
import communication.StartAction;
import communication.Timings;
import communication.WaitingState;
import config.AgentState;
import config.ConfigResponse;
import java.util.Arrays;
import java.util.LinkedHashSet;
import network.NetworkState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import prefs.MutablePrefs;
import telemetry.settings.ConfigKeys;
import telemetry.settings.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class CommunicationTest {
    /**
     * Polls up to 250 times at 20 ms, about five seconds, then asserts identity; the assert fails
     * if the state never arrived in that time.
     */
    static void waitForState(Communicator communicator, Object state) throws InterruptedException {
        for (int i = 0; i < 250 && communicator.state != state; i++) {
            Thread.sleep(20);
        }
        assertSame(state, communicator.state);
    }

    @Test
    public void networkComingBackWakesAWaitingCommunicatorOnly() throws Exception {
        Communicator communicator = new Communicator();
        // Kind 2 with the network down is expected to leave the communicator waiting; the 100 ms
        // sleep gives that change time to happen.
        new DispatchCallback(2, communicator).emit(new NetworkState(false), null);
        Thread.sleep(100);
        assertSame(WaitingState.INSTANCE, communicator.state);
        // Only when the network comes back does the communicator move on to running.
        new DispatchCallback(2, communicator).emit(new NetworkState(true), null);
        waitForState(communicator, CommunicationState.running);
    }

    @Test
    public void configResponseGivesAStartOrADelayedDisable() {
        ConfigResponse response = new ConfigResponse();
        response.agentState = AgentState.ON;
        // Kind 10 maps an ON response to a start action with a delay of zero.
        CommEvent start = (CommEvent) new SuspendWork(new CommSettings(), null, 10).invoke(response, null);
        assertTrue(start.action instanceof StartAction);
        assertEquals(0L, start.delay);
        response.agentState = AgentState.OFF;
        // An OFF response gives the shared disable action, delayed by Timings.DISABLE_DELAY.
        CommEvent disable = (CommEvent) new SuspendWork(new CommSettings(), null, 10).invoke(response, null);
        assertSame(DisableAction.INSTANCE, disable.action);
        assertEquals(Timings.DISABLE_DELAY, disable.delay);
    }

    @Test
    public void eventLoopAppliesEventsInOrderAfterTheirDelays() throws Exception {
        Communicator communicator = new Communicator();
        communicator.post(new CommEvent(0L, new StartAction(), null));
        // The disable is posted 100 ms after an immediate start, so the states are expected to be
        // running and then disabled.
        communicator.post(new CommEvent(100L, DisableAction.INSTANCE, null));
        waitForState(communicator, CommunicationState.running);
        waitForState(communicator, CommunicationState.disabled);
    }

    @Test
    public void serverConfigIsStoredInPreferences() {
        ServerConfig config = new ServerConfig();
        config.revision = 4L;
        config.maxBeaconSizeKib = 128;
        // A LinkedHashSet keeps insertion order, which fixes the stored text: WIFI then NONE are
        // joined as "WIFI,NONE".
        config.userInteractionCapture = new LinkedHashSet<>(Arrays.asList(NetworkType.WIFI, NetworkType.NONE));
        MutablePrefs prefs = new MutablePrefs();
        // Kind 3 writes the config's revision, beacon size and capture types into the preferences.
        new SuspendWork(config, null, 3).invoke(prefs, null);
        assertEquals(4L, prefs.asMap().get(ConfigKeys.REVISION_KEY));
        assertEquals(128, prefs.asMap().get(ConfigKeys.MAX_BEACON_SIZE_KIB_KEY));
        assertEquals("WIFI,NONE", prefs.asMap().get(ConfigKeys.USER_INTERACTION_CAPTURE_KEY));
    }

    @Test
    public void networkTypeNamesMapAndUnknownIsNone() {
        assertEquals(NetworkType.WIFI, DownloaderPlugin.networkTypeFromString("wifi"));
        // Names are mapped loosely: "wired" gives ETHERNET, and an unrecognized name such as
        // "satellite" falls back to NONE.
        assertEquals(NetworkType.ETHERNET, DownloaderPlugin.networkTypeFromString("wired"));
        assertEquals(NetworkType.NONE, DownloaderPlugin.networkTypeFromString("satellite"));
    }
}
