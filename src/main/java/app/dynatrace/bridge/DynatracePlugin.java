/*
 * Connects the plugin to a host engine by registering a handler on each named channel of the
 * engine's messenger, plus one event stream channel, and undoes the stream side on detach. Each
 * API object is built once and shared by every channel of its group, and every channel in a group
 * uses that group's codec. Attach also measures itself: a StartupTiming object gets the wall-clock
 * start and the elapsed registration time, and that same object backs the two app-start channels.
 * The eventStreamHandler field is the only state carried from attach to detach.
 */
package app.dynatrace.bridge;

import android.os.SystemClock;

import java.util.Set;

import app.security.check.ApiChannel;
import app.security.check.ContextHolder;
import app.security.check.EventStreamChannel;
import app.security.check.StartHandler;
import app.security2.VerifierSettings;
import components.PluginComponent;
import embedding.EngineBinding;
import embedding.EnginePlugin;
import events.EventApi;
import handlers.IndexedHandler;
import info.VersionInfoApi;
import messaging.Messenger;
import registry.ObserverRegistry;
import streams.StreamAdapter;
import telemetry.ReportingApi;
import timing.StartupTiming;
import webrequest.WebRequestApi;

public final class DynatracePlugin implements EnginePlugin {
    /**
     * Kept as a field, unlike every other handler object, because onDetachedFromEngine must reach
     * the same instance that attach wrapped in the stream adapter to remove its observer and clear
     * its sink.
     */
    public final PluginComponent eventStreamHandler = new PluginComponent(25);

    /**
     * The handlers do not depend on one another, so only the timing steps rely on order: timing is
     * built before any handler so the app-start channels can be given it, and its duration is
     * written after the last registration.
     */
    @Override
    public void onAttachedToEngine(EngineBinding engineBinding) {
        // Records when registration started and how long it took.
        StartupTiming timing = new StartupTiming(0);
        // Wall-clock start stored on the timing object; it is not used for the duration because
        // currentTimeMillis can jump when the device clock changes.
        timing.startTime = System.currentTimeMillis();
        // elapsedRealtime is monotonic, so subtracting it from endMs gives a true interval;
        // readings of 5000 and 5012 give a duration of 12 ms.
        long startMs = SystemClock.elapsedRealtime();
        Messenger messenger = engineBinding.messenger;
        // One errorApi instance backs all three ErrorApi channels, so any state it keeps is shared
        // by them, while each IndexedHandler gets a different number.
        ReportingApi errorApi = new ReportingApi(23);
        ApiChannel reportErrorInActionChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ErrorApi.reportErrorInAction", ApiCodec.ERROR, null);
        reportErrorInActionChannel.setHandler(new IndexedHandler(
                17,
                errorApi
        ));
        ApiChannel reportErrorChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ErrorApi.reportError", ApiCodec.ERROR, null);
        reportErrorChannel.setHandler(new IndexedHandler(
                18,
                errorApi
        ));
        ApiChannel reportCrashChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ErrorApi.reportCrash", ApiCodec.ERROR, null);
        reportCrashChannel.setHandler(new IndexedHandler(
                19,
                errorApi
        ));
        // The two EventApi channels likewise share one eventApi instance.
        EventApi eventApi = new EventApi(23);
        ApiChannel sendBizEventChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.EventApi.sendBizEvent", ApiCodec.EVENT, null);
        sendBizEventChannel.setHandler(new IndexedHandler(
                20,
                eventApi
        ));
        ApiChannel reportEventInActionChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.EventApi.reportEventInAction", ApiCodec.EVENT, null);
        reportEventInActionChannel.setHandler(new IndexedHandler(
                21,
                eventApi
        ));
        // actionApi serves every ActionApi channel; ten of them go through
        // CancelableHandlerCluster with the numbers 0 to 9, while flushEvents uses IndexedHandler
        // with 15.
        PluginComponent actionApi = new PluginComponent(24);
        // The ActionApi names differ from the ErrorApi and EventApi names only in the API segment,
        // so reportEventInAction and reportErrorInAction each exist as two separate channels; the
        // 2 suffix only keeps the local variables apart.
        ApiChannel reportEventInActionChannel2 = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ActionApi.reportEventInAction", ApiCodec.ACTION, null);
        reportEventInActionChannel2.setHandler(new CancelableHandlerCluster(
                actionApi,
                0
        ));
        ApiChannel enterActionChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ActionApi.enterAction", ApiCodec.ACTION, null);
        enterActionChannel.setHandler(new CancelableHandlerCluster(
                actionApi,
                3
        ));
        ApiChannel reportErrorInActionChannel2 = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ActionApi.reportErrorInAction", ApiCodec.ACTION, null);
        reportErrorInActionChannel2.setHandler(new CancelableHandlerCluster(
                actionApi,
                4
        ));
        ApiChannel leaveActionChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ActionApi.leaveAction", ApiCodec.ACTION, null);
        leaveActionChannel.setHandler(new CancelableHandlerCluster(
                actionApi,
                5
        ));
        ApiChannel reportStringValueChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ActionApi.reportStringValue", ApiCodec.ACTION, null);
        reportStringValueChannel.setHandler(new CancelableHandlerCluster(
                actionApi,
                6
        ));
        ApiChannel reportIntValueChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ActionApi.reportIntValue", ApiCodec.ACTION, null);
        reportIntValueChannel.setHandler(new CancelableHandlerCluster(
                actionApi,
                7
        ));
        ApiChannel reportDoubleValueChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ActionApi.reportDoubleValue", ApiCodec.ACTION, null);
        reportDoubleValueChannel.setHandler(new CancelableHandlerCluster(
                actionApi,
                8
        ));
        ApiChannel cancelActionChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ActionApi.cancelAction", ApiCodec.ACTION, null);
        cancelActionChannel.setHandler(new CancelableHandlerCluster(
                actionApi,
                9
        ));
        ApiChannel flushEventsChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ActionApi.flushEvents", ApiCodec.ACTION, null);
        flushEventsChannel.setHandler(new IndexedHandler(
                15,
                actionApi
        ));
        ApiChannel getRequestTagChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ActionApi.getRequestTag", ApiCodec.ACTION, null);
        getRequestTagChannel.setHandler(new CancelableHandlerCluster(
                actionApi,
                1
        ));
        ApiChannel getRequestTagForInterseptorChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ActionApi.getRequestTagForInterseptor", ApiCodec.ACTION, null);
        getRequestTagForInterseptorChannel.setHandler(new CancelableHandlerCluster(
                actionApi,
                2
        ));
        // Both web request channels share webRequestApi, so a timing started on one channel and
        // stopped on the other reaches the same object.
        WebRequestApi webRequestApi = new WebRequestApi(1);
        ApiChannel startWebRequestTimingChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.WebRequestApi.startWebRequestTiming", ApiCodec.WEB_REQUEST, null);
        startWebRequestTimingChannel.setHandler(new WebRequestHandler(
                webRequestApi,
                0
        ));
        ApiChannel stopWebRequestTimingChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.WebRequestApi.stopWebRequestTiming", ApiCodec.WEB_REQUEST, null);
        stopWebRequestTimingChannel.setHandler(new WebRequestHandler(
                webRequestApi,
                1
        ));
        // settingsApi is the only API object built with access to the engine binding, which it
        // receives through this holder; the other API objects take just a number.
        ContextHolder holder = new ContextHolder(engineBinding);
        VerifierSettings settingsApi = new VerifierSettings(29, holder);
        ApiChannel setGpsLocationChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.SettingsApi.setGpsLocation", ApiCodec.SETTINGS, null);
        setGpsLocationChannel.setHandler(new IndexedHandler(
                23,
                settingsApi
        ));
        ApiChannel applyPrivacyOptionsChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.SettingsApi.applyPrivacyOptions", ApiCodec.SETTINGS, null);
        applyPrivacyOptionsChannel.setHandler(new IndexedHandler(
                24,
                settingsApi
        ));
        ApiChannel getPrivacyOptionsChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.SettingsApi.getPrivacyOptions", ApiCodec.SETTINGS, null);
        getPrivacyOptionsChannel.setHandler(new IndexedHandler(
                25,
                settingsApi
        ));
        ApiChannel identifyUserChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.SettingsApi.identifyUser", ApiCodec.SETTINGS, null);
        identifyUserChannel.setHandler(new IndexedHandler(
                26,
                settingsApi
        ));
        // start is the one SettingsApi channel that uses StartHandler instead of IndexedHandler;
        // getPluginStartupTimes is the only other channel using StartHandler.
        ApiChannel startChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.SettingsApi.start", ApiCodec.SETTINGS, null);
        startChannel.setHandler(new StartHandler(
                16,
                settingsApi
        ));
        ApiChannel endVisitChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.SettingsApi.endVisit", ApiCodec.SETTINGS, null);
        endVisitChannel.setHandler(new IndexedHandler(
                27,
                settingsApi
        ));
        ApiChannel getAutoStartConfigurationChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.SettingsApi.getAutoStartConfiguration", ApiCodec.SETTINGS, null);
        getAutoStartConfigurationChannel.setHandler(new IndexedHandler(
                28,
                settingsApi
        ));
        // thirdGenApi is shared by one IndexedHandler channel and the two
        // CancelableSingleHandlerCluster channels that follow.
        ReportingApi thirdGenApi = new ReportingApi(24);
        ApiChannel reportThirdGenEventChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ThirdGenApi.reportThirdGenEvent", ApiCodec.THIRD_GEN, null);
        reportThirdGenEventChannel.setHandler(new IndexedHandler(
                29,
                thirdGenApi
        ));
        ApiChannel startViewChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ThirdGenApi.startView", ApiCodec.THIRD_GEN, null);
        startViewChannel.setHandler(new CancelableSingleHandlerCluster(
                0,
                thirdGenApi
        ));
        ApiChannel stopViewChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ThirdGenApi.stopView", ApiCodec.THIRD_GEN, null);
        stopViewChannel.setHandler(new CancelableSingleHandlerCluster(
                1,
                thirdGenApi
        ));
        // ViewApi.startView is a separate channel from ThirdGenApi.startView and is served by its
        // own viewApi object, with number 2 instead of 0 or 1.
        EventApi viewApi = new EventApi(24);
        ApiChannel startViewChannel2 = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.ViewApi.startView", ApiCodec.VIEW, null);
        startViewChannel2.setHandler(new CancelableSingleHandlerCluster(
                2,
                viewApi
        ));
        // Both AppStartApi channels are bound to the timing object itself rather than a separate
        // API object, so they see the values this method writes, and duration is set only once
        // registration has finished.
        ApiChannel getPluginStartupTimesChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.AppStartApi.getPluginStartupTimes", ApiCodec.APP_START, null);
        getPluginStartupTimesChannel.setHandler(new StartHandler(
                14,
                timing
        ));
        ApiChannel forwardAppStartEventChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.AppStartApi.forwardAppStartEvent", ApiCodec.APP_START, null);
        forwardAppStartEventChannel.setHandler(new IndexedHandler(
                16,
                timing
        ));
        // The adapter wraps the field, not a fresh component, so onDetachedFromEngine reads
        // observer and sink from the same object that the stream channel uses.
        PluginComponent streamHandler = this.eventStreamHandler;
        StreamAdapter adapter = new StreamAdapter(streamHandler);
        EventStreamChannel eventStreamChannel = new EventStreamChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.NativeConfigurationStream.configurations", ConfigurationStreamCodec.INSTANCE, 15);
        eventStreamChannel.setStreamHandler(adapter);
        VersionInfoApi versionApi = new VersionInfoApi(24);
        ApiChannel getFlutterVersionInfoChannel = new ApiChannel(messenger, "dev.flutter.pigeon.dynatrace_flutter_plugin.FlutterVersionInfoApi.getFlutterVersionInfo", ApiCodec.VERSION_INFO, null);
        getFlutterVersionInfoChannel.setHandler(new IndexedHandler(
                22,
                versionApi
        ));
        // Taken after the stream and version channels are set up, so the duration covers every
        // registration in this method.
        long endMs = SystemClock.elapsedRealtime();
        timing.duration = endMs - startMs;
    }

    @Override
    public void onDetachedFromEngine(EngineBinding engineBinding) {
        PluginComponent streamHandler = this.eventStreamHandler;
        // The cast requires the stored observer to be a ConfigurationObserver; any other type
        // throws ClassCastException here, before the registry is touched.
        ConfigurationObserver observer = (ConfigurationObserver) streamHandler.observer;
        ObserverRegistry registry = NativeConfigurationStore.registry;
        // Removal holds the registry's lock, so it cannot interleave with other code that
        // synchronizes on the same lock while it changes the observer set.
        synchronized (registry.lock) {
            ((Set<?>) registry.observers).remove(observer);
        }
        // Cleared after the observer is removed, so the handler keeps no reference to the stream
        // sink once detached.
        streamHandler.sink = null;
    }
}
