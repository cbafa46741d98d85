// Stand-in for the generated channel handlers of the monitoring plugin, one id a channel, with the reply
// convention they share: [result], or [error class, message, stack trace] for a failed call.
package handlers;

import agent.AgentContext;
import android.util.Log;
import app.security2.VerifierSettings;
import components.PluginComponent;
import events.EventApi;
import info.VersionInfoApi;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import messaging.Messenger;
import telemetry.ReportingApi;
import timing.StartupTiming;

public final class IndexedHandler implements Messenger.Handler {
    public final int id;
    public final Object api;

    public IndexedHandler(int id, Object api) {
        this.id = id;
        this.api = api;
    }

    public static void answer(Messenger.Reply reply, Callable<Object> call) {
        try {
            reply.reply(Collections.singletonList(call.call()));
        } catch (Throwable t) {
            reply.reply(Arrays.asList(t.getClass().getSimpleName(), t.toString(), Log.getStackTraceString(t)));
        }
    }

    public static List<?> args(Object message) {
        return message == null ? Collections.emptyList() : (List<?>) message;
    }

    /** Dart ints arrive as Integer or Long. */
    public static long number(Object value) {
        return ((Number) value).longValue();
    }

    @Override
    public void onMessage(Object message, Messenger.Reply reply) {
        List<?> a = args(message);
        answer(reply, () -> {
            switch (id) {
                case 15: ((PluginComponent) api).flushEvents(); return null;
                case 16: ((StartupTiming) api).forwardAppStartEvent((Map) a.get(0)); return null;
                case 17: ((ReportingApi) api).reportErrorInAction((String) a.get(0), (String) a.get(1), number(a.get(2))); return null;
                case 18: ((ReportingApi) api).reportError((String) a.get(0), number(a.get(1))); return null;
                case 19: return ((ReportingApi) api).reportCrash((String) a.get(0), (String) a.get(1), (String) a.get(2));
                case 20: ((EventApi) api).sendBizEvent((String) a.get(0), (Map) a.get(1)); return null;
                case 21: ((EventApi) api).reportEventInAction((String) a.get(0), (String) a.get(1)); return null;
                case 22: return ((VersionInfoApi) api).getFlutterVersionInfo();
                case 23: ((VerifierSettings) api).setGpsLocation(((Number) a.get(0)).doubleValue(), ((Number) a.get(1)).doubleValue()); return null;
                case 24: ((VerifierSettings) api).applyPrivacyOptions((Map) a.get(0)); return null;
                case 25: return ((VerifierSettings) api).getPrivacyOptions();
                case 26: ((VerifierSettings) api).identifyUser((String) a.get(0)); return null;
                case 27: ((VerifierSettings) api).endVisit(); return null;
                case 28: return ((VerifierSettings) api).getAutoStartConfiguration();
                default: ((ReportingApi) api).reportThirdGenEvent((Map) a.get(0)); return null;
            }
        });
    }
}
