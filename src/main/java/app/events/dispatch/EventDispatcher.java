/*
 * Builds an event pipeline and runs JSON events through it: attribute enrichment, event modifiers,
 * limits, throttling and session counters, then hands each accepted event on. The long constructor
 * builds the agent graph, including storage, communication, device and session information,
 * lifecycle, crash and interaction handling. Inside it, the second constructor creates a second
 * EventDispatcher that acts as the event processor. The untyped fields therefore hold different
 * types depending on which constructor built the instance, and each method casts them to the form
 * it expects. shutdown needs the agent form, while enrichAndDispatch and the dispatch methods need
 * the processor form. dispatchTimedEvent and dispatchJsonEvent queue work on the processor's
 * executor, while dispatchInSession calls enrichAndDispatch directly on the calling thread.
 */
package app.events.dispatch;

import app.security.check.AnyOfMatcher;
import app.security.check.AttributeMap;
import app.security.check.EventBatchWriter;

import kotlin.jvm.internal.Intrinsics;

import coroutines.CoroutineUtils;

import database.DownloadHelper;

import kotlinx.coroutines.CoroutineScope;

import reporting.BeaconEndpoint;
import reporting.EventStore;
import reporting.ReportBuilder;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import telemetry.settings.CaptureSettings;
import telemetry.settings.EventSender;

import device.DeviceInfoBuilder;
import device.RequestContext;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import hardware.DeviceHelper;

import identity.AppIdProvider;

import http.RetryBuilder;
import http.RetryPolicy;

import httputil.Timeouts;

import listeners.EventListeners;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import app.security2.ConfigSchema;
import app.security2.HttpRequest;
import app.security2.RequestHandler;

import config.ConfigPublisher;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.Pair;

import app.download2.SessionConfiguration;

import timing.Closer;
import timing.SessionDataHolder;
import timing.TimeSource;

import org.json.JSONArray;
import org.json.JSONObject;

import reflection.VerifierSettings;

import app.session.EventContext;
import session.SessionInformationProvider;

import app.events.AgentConfig;
import app.events.AcceptedEventHandler;
import agent.SessionManager;
import app.events.SessionEndCoroutine;

import app.downloader.DownloaderPlugin;
import plugins.DownloaderSettings;

import app.security.check.ContextHolder;

import storage.LocalStorage;

import holders.ConfigurationHolder;

import sessionconfig.OrxSessionConfigurationImpl;

import consumers.AttributeStringCache;

import support.Holder;

import wrappers.Wrapper;

import factories.Factory;

import communication.AgentCommunication;
import communication.CommunicationState;
import communication.CommunicationTask;
import communication.QueueWorker;

import kotlin.text.Charsets;
import app.security.StringUtils;
import kotlin.text.StringsKt;

import throttling.DeviceInfoSource;
import app.tasks.EventThrottler;

import persistence.PersistedValues;

import deviceinfo.DeviceInfo;

import appinfo.AppInfo;

import profile.DeviceProfile;

import statistics.SessionStatistics;
import app.view.ViewContext;

import lifecycle.AppStartTracker;
import lifecycle.LifecycleObserver;
import lifecycle.LifecycleTracker;

import reporters.ReporterSettings;

import platforms.Platform;

import callbacks.CallbackFactory;

import crash.CrashReporter;

import components.AgentComponents;

import tasks.TaskWrapper;

import interaction.HandlerProvider;
import interaction.HandlerType;
import interaction.InteractionHandler;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;


import interceptors.GsonUtil;

import logging.Logger;

import app.share.plugin.MultiSupplier;


import rum.attributes.EnrichmentAttribute;
import rum.attributes.RumContextAttributesProvider;
import rum.attributes.EnrichedJsonContainer;

import json.JsonUtils;

import validation.AttributeRules;
import validation.AttributeValidator;
import validation.MaxLengthValidator;


import rules.KeyRule;

import checks.ValidationChain;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import registry.SessionRegistry;

/**
 * One class plays two roles: the agent that owns the components, and the processor that the agent
 * creates for itself and passes to session, lifecycle, crash and interaction components.
 */
public final class EventDispatcher {
    public static EventDispatcher instance;
    // The agent instance holds the local storage, the event processor holds the agent configuration.
    public final Object storageOrConfig;
    /**
     * AgentCommunication in the agent form, where shutdown casts it; the EventStore in the
     * processor form.
     */
    public final Object communicationOrStore;
    /**
     * Both constructors set this provider, and the agent form passes its own provider into the
     * processor it creates, so the two instances share one.
     */
    public final SessionInformationProvider sessionInfoProvider;
    /**
     * The agent form creates this IO scope, and the processor receives the same scope. shutdown
     * cancels it, which affects every component given this scope.
     */
    public final CoroutineScope scope;
    /**
     * Holds the processor EventDispatcher in the agent form and the SessionStatistics in the
     * processor form. enrichAndDispatch reads view attributes from the statistics and updates
     * their counters.
     */
    public final Object processorOrStatistics;
    /**
     * Holds EventListeners in the agent form and the EventSender in the processor form. The
     * sender's settings gate capture and give the event and beacon size limits in kilobytes.
     */
    public final Object listenersOrEventSender;
    /**
     * Holds the SessionManager in the agent form and the ConfigurationHolder in the processor
     * form. The holder's session configuration must allow capture before any event is enriched.
     */
    public final Object sessionManagerOrConfigHolder;
    /**
     * Holds AgentComponents in the agent form and the EventThrottler in the processor form.
     * enrichAndDispatch locks the throttler before recording an event.
     */
    public final Object componentsOrThrottler;
    /**
     * Holds a TaskWrapper around the communication in the agent form and the HttpRequest executor
     * in the processor form. dispatchTimedEvent and dispatchJsonEvent enqueue their coroutines on
     * the executor.
     */
    public final Object taskOrExecutor;
    /**
     * Holds a Wrapper around the lifecycle observer in the agent form and the event modifier queue
     * in the processor form.
     */
    public final Object observerOrModifiers;

    /**
     * Builds components in dependency order, so each object exists before it is passed on. One
     * timeSource, scope and downloaderPlugin are shared by most components, which means they see
     * the same clock and coroutine scope.
     */
    public EventDispatcher(AgentConfig agentConfig, TimeSource timeSource, DownloaderSettings connectionType, Application application, ContextHolder contextHolder, ConfigPublisher configurationPublisher) {
        // Every coroutine-based component below gets this scope, mostly through the alias
        // dispatchers.
        scope = CoroutineUtils.createScope(Dispatchers.getIO());
        LocalStorage localStorage = new LocalStorage(application, scope);
        storageOrConfig = localStorage;
        DeviceHelper deviceHelper = new DeviceHelper(application, scope);
        // The EventStore over the database DAO is shared by the queue worker, the batch writer,
        // the processor and the components bundle.
        ReportBuilder eventDao = localStorage.database.eventDao();
        EventStore eventStore = new EventStore(eventDao);
        // openHelper is called again for the attribute map, persisted values and crash store, and
        // each result goes to a separate consumer.
        DownloadHelper senderHelper = localStorage.openHelper(application);
        EventSender eventSender = new EventSender(senderHelper);
        AttributeMap attributeMap = new AttributeMap(localStorage.openHelper(application));
        String applicationId = agentConfig.applicationId;
        String beaconUrl = agentConfig.beaconUrl;
        BeaconEndpoint beaconEndpoint = new BeaconEndpoint(applicationId, beaconUrl);
        ConfigurationHolder configurationHolder = new ConfigurationHolder();
        // enrichAndDispatch captures only while the holder's configuration is an
        // OrxSessionConfigurationImpl whose captureDisabled is false. This initial value decides
        // capture until something replaces it.
        configurationHolder.sessionConfiguration = new OrxSessionConfigurationImpl(false);
        CoroutineScope dispatchers = scope;
        DownloaderPlugin downloaderPlugin = new DownloaderPlugin();
        // Fails fast on a null publisher before it is stored in the result consumer.
        Intrinsics.checkNotNullParameter(configurationPublisher, "configurationPublisher");
        // The consumer is filled field by field with the sender, configuration holder, publisher
        // and agent config, then passed to AgentCommunication.
        AttributeStringCache resultConsumer = new AttributeStringCache();
        resultConsumer.eventSender = eventSender;
        resultConsumer.configurationProvider = configurationHolder;
        resultConsumer.configurationPublisher = configurationPublisher;
        resultConsumer.agentConfig = agentConfig;
        // Sets the HTTP timeouts to 10 seconds for connect and 15 seconds each for write and read.
        // The retry policy is built from these settings.
        RetryBuilder builder = new RetryBuilder();
        Intrinsics.checkNotNullParameter(TimeUnit.SECONDS, "unit");
        builder.connectTimeout = Timeouts.fromSeconds(10L);
        builder.writeTimeout = Timeouts.fromSeconds(15L);
        builder.readTimeout = Timeouts.fromSeconds(15L);
        RetryPolicy retryPolicy = new RetryPolicy(builder);
        Holder instances = new Holder(2);
        // Refers to timeSource's millisSinceEpoch method. It is wrapped in executionContext and
        // handed to openKitAttributesMapper.
        VerifierSettings millisReference = new VerifierSettings(0, timeSource, TimeSource.class, "millisSinceEpoch", "millisSinceEpoch()J", 0, 0, 1);
        Wrapper executionContext = new Wrapper(3, millisReference);
        AppIdProvider appIdProvider = new AppIdProvider(applicationId);
        Factory requestFactory = new Factory(4);
        RequestHandler runnableInitializer = new RequestHandler(appIdProvider, requestFactory);
        ReportBuilder openKitAttributesMapper = new ReportBuilder(retryPolicy, instances, executionContext, runnableInitializer, deviceHelper);
        QueueWorker sessionBeaconSender = new QueueWorker(eventStore, timeSource);
        Charset charset = Charsets.UTF_8;
        // The envelope prefix is 36 ASCII bytes and the suffix below is 3, so envelopeLength is
        // 39.
        byte[] bytes = "{\"data_version\":1,\"data\":{\"events\":[".getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        int length = bytes.length;
        byte[] bytes2 = "]}}".getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
        int envelopeLength = length + bytes2.length;
        // The batch writer gets the same 39-byte envelope size that enrichAndDispatch subtracts
        // from the beacon limit for crash, ANR and exception events.
        EventBatchWriter eventSerializer = new EventBatchWriter(beaconEndpoint, eventStore, envelopeLength, timeSource);
        // Joins the mapper, batch writer, queue worker and result consumer on the shared scope.
        // The agent form keeps this object for shutdown.
        AgentCommunication communication = new AgentCommunication(openKitAttributesMapper, eventSerializer, sessionBeaconSender, resultConsumer, dispatchers, deviceHelper);
        communicationOrStore = communication;
        // The HttpRequest built on the shared scope becomes the processor's executor, and the
        // reporter and lifecycle tracker use it too.
        HttpRequest httpRequest = new HttpRequest(dispatchers);
        int throttleLimit = agentConfig.throttleLimit;
        Wrapper contextWrapper = new Wrapper(8, contextHolder);
        // The throttler takes the configured limit, the shared clock and scope, and the context
        // holder wrapped in a Wrapper.
        EventThrottler eventThrottler = new EventThrottler(timeSource, throttleLimit, dispatchers, contextWrapper);
        DownloadHelper persistedHelper = localStorage.openHelper(application);
        PersistedValues persistedValues = new PersistedValues(persistedHelper, 1);
        DeviceHelper deviceHelper2 = new DeviceHelper(application, dispatchers);
        // The checkNotNullExpressionValue calls below throw at once if the platform reports a null
        // manufacturer, model or OS release, instead of storing null in the builder.
        DeviceInfoSource deviceInfoSource = new DeviceInfoSource(12);
        Intrinsics.checkNotNullParameter(application, "applicationContext");
        DeviceInfoBuilder builder2 = new DeviceInfoBuilder();
        builder2.deviceHelper = deviceHelper2;
        builder2.context = application;
        builder2.source = deviceInfoSource;
        String MANUFACTURER = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(MANUFACTURER, "MANUFACTURER");
        builder2.manufacturer = MANUFACTURER;
        String MODEL = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(MODEL, "MODEL");
        builder2.model = MODEL;
        String RELEASE = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(RELEASE, "RELEASE");
        builder2.osVersion = RELEASE;
        DownloaderPlugin downloaderPlugin2 = new DownloaderPlugin();
        Context context;
        // Assigns context inline from the context holder so the same Context also feeds AppInfo on
        // the next line.
        DeviceInfo deviceInfo = new DeviceInfo(context = contextHolder.context, new DownloaderPlugin());
        AppInfo appInfo = AppInfo.from(context);
        DeviceProfile deviceProfile = new DeviceProfile(deviceInfo, appInfo, false);
        // The session information provider combines persisted values, the device info builder and
        // the device profile.
        this.sessionInfoProvider = new SessionInformationProvider(persistedValues, downloaderPlugin2, builder2, deviceProfile, dispatchers);
        SessionStatistics statistics = new SessionStatistics();
        SessionInformationProvider sessionInformation = this.sessionInfoProvider;
        // Creates the processor through the second constructor. It receives the EventStore rather
        // than the communication, and the statistics, sender, configuration holder, throttler and
        // executor that enrichAndDispatch casts its fields to.
        EventDispatcher processor = new EventDispatcher(agentConfig, timeSource, eventStore, sessionInformation, dispatchers, statistics, eventSender, configurationHolder, eventThrottler, httpRequest, downloaderPlugin);
        processorOrStatistics = processor;
        RequestContext requestContext = new RequestContext();
        requestContext.timeSource = timeSource;
        // Starts with no current request. The reporter, lifecycle tracker and app start tracker
        // all share this one RequestContext.
        requestContext.current = new AtomicReference<>(null);
        ReportBuilder reporter = new ReportBuilder(httpRequest, timeSource, statistics, processor, requestContext);
        LifecycleTracker lifecycleTracker = new LifecycleTracker(timeSource, processor, downloaderPlugin, httpRequest, requestContext, reporter);
        // The agent form keeps the listeners; the reporter and processor given here are the same
        // instances used by the lifecycle tracker.
        this.listenersOrEventSender = new EventListeners(downloaderPlugin, reporter, processor);
        ReporterSettings reporterSettings = new ReporterSettings(0);
        reporterSettings.reporter = reporter;
        Platform platform;
        boolean z;
        // Hybrid frameworks report user interactions on their own.
        if (agentConfig.userInteractionCapture && (platform = agentConfig.platform) != Platform.FLUTTER && platform != Platform.REACT_NATIVE && platform != Platform.MAUI) {
            // Example: with userInteractionCapture true and platform FLUTTER, z becomes false.
            // With capture true on any platform other than the three listed, z becomes true.
            z = true;
        } else {
            z = false;
        }
        reporterSettings.enabled = z;
        SessionDataHolder sessionDataHolder = new SessionDataHolder(0);
        // The session manager reports through the processor, so the session events it creates go
        // through enrichAndDispatch.
        SessionManager sessionManager = new SessionManager(agentConfig, dispatchers, processor, sessionDataHolder);
        sessionManagerOrConfigHolder = sessionManager;
        DownloadHelper crashHelper = localStorage.openHelper(application);
        RequestHandler crashStore = new RequestHandler(crashHelper);
        boolean crashReporting = agentConfig.crashReporting;
        boolean anrReporting = agentConfig.anrReporting;
        CallbackFactory crashCallbacks = new CallbackFactory(13);
        // Crash reporting receives both configuration flags. It stores data through its own
        // helper-backed RequestHandler and reports through the processor.
        CrashReporter crashReporter = new CrashReporter(crashCallbacks, crashStore, timeSource, application, processor, downloaderPlugin, sessionInformation, crashReporting, anrReporting);
        Intrinsics.checkNotNullParameter(configurationPublisher, "configurationPublisher");
        // Gathers the shared objects in one bundle that the agent form keeps. The publisher is
        // checked for null again before it is stored.
        AgentComponents components = new AgentComponents();
        components.communication = communication;
        components.crashReporter = crashReporter;
        components.eventStore = eventStore;
        components.eventSender = eventSender;
        components.attributeMap = attributeMap;
        components.beaconEndpoint = beaconEndpoint;
        components.scope = dispatchers;
        components.configurationPublisher = configurationPublisher;
        components.sessionInformationProvider = sessionInformation;
        components.plugin = downloaderPlugin;
        components.agentConfig = agentConfig;
        this.componentsOrThrottler = components;
        taskOrExecutor = new TaskWrapper(18, communication);
        RequestHandler lifecycleHandler = new RequestHandler(timeSource, application, sessionManager, downloaderPlugin, requestContext, reporterSettings, lifecycleTracker);
        AppStartTracker appStartTracker;
        // Only the last argument of AppStartSource and AppStartTracker differs: 0 on API level 29
        // (Q) and above, 1 below. Both paths share the same handler, manager and request context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Holder startHolder = new Holder(14);
            AppStartSource startSource = new AppStartSource(lifecycleHandler, 0);
            appStartTracker = new AppStartTracker(timeSource, startHolder, sessionManager, downloaderPlugin, requestContext, startSource, 0);
        } else {
            Holder startHolder = new Holder(14);
            AppStartSource startSource = new AppStartSource(lifecycleHandler, 1);
            appStartTracker = new AppStartTracker(timeSource, startHolder, sessionManager, downloaderPlugin, requestContext, startSource, 1);
        }
        // The observer ties app start tracking, lifecycle tracking and the interaction reporter
        // settings to the application. It is kept in wrapped form on the agent instance.
        LifecycleObserver lifecycleObserver = new LifecycleObserver(appStartTracker, lifecycleTracker, reporterSettings, application);
        observerOrModifiers = new Wrapper(14, lifecycleObserver);
        Holder interactionHolder = new Holder(processor, downloaderPlugin, timeSource);
        CallbackFactory callbacks = new CallbackFactory(21);
        Factory innerFactory = new Factory(21);
        Holder factoryHolder = new Holder(innerFactory);
        CallbackFactory factoryCallbacks = new CallbackFactory(19);
        Factory handlerFactory = new Factory(factoryHolder, factoryCallbacks);
        // The schema is filled before its handler provider and handler map are created, because
        // both HandlerProviders are built from it.
        ConfigSchema builder4 = new ConfigSchema();
        builder4.scope = dispatchers;
        builder4.callbacks = callbacks;
        builder4.holder = interactionHolder;
        builder4.factory = handlerFactory;
        builder4.eventSender = eventSender;
        HandlerProvider lazyProvider = new HandlerProvider(builder4, 0);
        builder4.handlerProvider = LazyKt.lazy(lazyProvider);
        HandlerType touchType = HandlerType.TOUCH;
        HandlerProvider touchProvider = new HandlerProvider(builder4, 1);
        // The handler map has a single entry, TOUCH, whose supplier is the second HandlerProvider.
        builder4.handlers = MapsKt.mapOf(new Pair(touchType, touchProvider));
        HandlerType handler = HandlerType.TOUCH;
        // Looks up the TOUCH supplier and invokes it right away, so the handler is created during
        // construction. A missing supplier or a null handler throws IllegalArgumentException and
        // aborts the constructor.
        Function0 handlerSupplier = (Function0) ((Map) builder4.handlers).get(handler);
        if (handlerSupplier == null || (InteractionHandler) handlerSupplier.invoke() == null) {
            String message = "Unknown handler type: " + handler;
            throw new IllegalArgumentException(message);
        }
        Factory interceptor = new Factory(7);
        // The interceptor list is a static field of GsonUtil, so each agent construction appends
        // one more entry to it.
        GsonUtil.interceptors.add(interceptor);
    }

    /**
     * Needs the agent form, because it casts the fields to AgentCommunication and LocalStorage. It
     * stops communication first, then closes the database, then cancels the shared scope.
     */
    public static final void shutdown(EventDispatcher eventDispatcher) {
        AgentCommunication communication = (AgentCommunication) eventDispatcher.communicationOrStore;
        // The communication task is launched asynchronously, and the state is set to terminated
        // straight after without waiting for the task.
        BuildersKt.launch(communication.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CommunicationTask(communication, null, 1));
        communication.state = CommunicationState.terminated;
        Logger.debug("dtxCommunication", "terminated agent communication");
        LocalStorage localStorage = (LocalStorage) eventDispatcher.storageOrConfig;
        // Throws NullPointerException if the storage is null before anything is logged.
        localStorage.getClass();
        Logger.debug("dtxStorage", "close DB connection");
        DeviceHelper closeGuard = localStorage.database.closeGuard;
        // The labelled block lets a second shutdown skip closing. Only the first call flips closed
        // from false to true, and later calls break out.
        close: {
            synchronized (closeGuard) {
                if (!((AtomicBoolean) closeGuard.closed).compareAndSet(false, true)) {
                    break close;
                }
            }
            // Only the flag flip is synchronized; the wait for active users and the close action
            // run outside the lock.
            AtomicInteger activeUsers = (AtomicInteger) closeGuard.activeUsers;
            // Waits until no operation uses the database any more.
            while (activeUsers.get() != 0) {}
            ((VerifierSettings) closeGuard.closeAction).invoke();
        }
        // Cancels every coroutine in the shared scope, including those of components that received
        // this scope in the constructor.
        CoroutineScopeKt.cancel(eventDispatcher.scope, null);
    }

    /**
     * Needs the processor form. It gates on capture and builds enrichment and protected
     * attributes. Enrichment fills gaps and records overridden values, while protected attributes
     * always win. It then trims long strings, merges any event modifiers and fixes the
     * overridden_fields and has_event_properties markers. Finally it throttles the event, updates
     * session counters, applies the size limits and hands the event to AcceptedEventHandler.
     */
    public static void enrichAndDispatch(EventDispatcher eventDispatcher, JSONObject json, long startTime, List sessionAttributes, MultiSupplier additionalEventAttrs, int flags) {
        // Every Throwable, including JSONException from the json calls, is rethrown unchanged
        // through sneakyThrow.
        try {
            List noAttributes = CollectionsKt.emptyList();
            // Example: dispatchInSession passes flags 48 (0x30). The 0x10 bit is set, so a
            // MultiSupplier over this dispatcher is used and the null additionalEventAttrs is
            // ignored. With the bit clear, additionalEventAttrs is invoked and must not be null.
            Function0 attributesProvider = (flags & 0x10) != 0 ? new MultiSupplier(7, eventDispatcher) : additionalEventAttrs;
            CaptureSettings settings = ((EventSender) eventDispatcher.listenersOrEventSender).settings;
            SessionConfiguration sessionConfiguration = (SessionConfiguration) ((ConfigurationHolder) eventDispatcher.sessionManagerOrConfigHolder).sessionConfiguration;
            // Both the capture setting and the session configuration must allow capture; otherwise
            // the method only logs at the end and returns.
            if (settings.captureEnabled && sessionConfiguration instanceof OrxSessionConfigurationImpl && !((OrxSessionConfigurationImpl) sessionConfiguration).captureDisabled) {
                // Enrichment sources, in order: the supplier's attributes, an empty list, then the
                // statistics' view context when it is set.
                List enrichmentSources = CollectionsKt.createListBuilder();
                enrichmentSources.addAll((Collection) attributesProvider.invoke());
                enrichmentSources.addAll(noAttributes);
                ViewContext statisticsAttributes = ((SessionStatistics) eventDispatcher.processorOrStatistics).attributes;
                if (statisticsAttributes != null) {
                    enrichmentSources.add(new RumContextAttributesProvider(statisticsAttributes));
                }
                List builtSources = CollectionsKt.build(enrichmentSources);
                AttributeMap enrichmentAttributes = new AttributeMap(builtSources);
                // Protected sources, in order: the application id, then the caller's session
                // attributes.
                List protectedSources = CollectionsKt.createListBuilder();
                String applicationId = ((AgentConfig) eventDispatcher.storageOrConfig).applicationId;
                protectedSources.add(new RumContextAttributesProvider(applicationId));
                protectedSources.addAll(sessionAttributes);
                List builtProtected = CollectionsKt.build(protectedSources);
                AttributeMap protectedAttributes = new AttributeMap(builtProtected);
                ConcurrentLinkedQueue eventModifiers = (ConcurrentLinkedQueue) eventDispatcher.observerOrModifiers;
                Intrinsics.checkNotNullParameter(json, "rumEvent");
                Intrinsics.checkNotNullParameter(eventModifiers, "eventModifiers");
                Logger.debug("dtxEnrichment", "rum event: " + json);
                // The sorted map means enrichment attributes are applied in ascending key order.
                TreeMap map = enrichmentAttributes.toSortedMap();
                // All enrichment writes go to the result of JsonUtils.copy, not to json itself.
                JSONObject enriched = JsonUtils.copy(json);
                // Carries over an overridden_fields array already present in the event. Each
                // String entry becomes an attribute whose key is that name and whose value is
                // "unknown". Example: ["os", 5] yields one entry with key "os", and 5 is logged
                // and dropped.
                JSONArray array = enriched.optJSONArray("dt.support.api.overridden_fields");
                ArrayList overridden;
                if (array == null) {
                    overridden = new ArrayList<>();
                } else {
                    overridden = new ArrayList<>();
                    int length = array.length();
                    for (int index = 0; index < length; index++) {
                        if (array.get(index) instanceof String) {
                            String string = array.getString(index);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            overridden.add(new EnrichmentAttribute("unknown", string));
                        } else {
                            Logger.debug("dtxEnrichment",
                                    "dropped existing overridden_key because it was no String: " + array.get(index));
                        }
                    }
                }
                // Removed so the old marker is not treated as a normal field; the marker is
                // rebuilt after modifications.
                enriched.remove("dt.support.api.overridden_fields");
                // For each enrichment attribute, the event's own differing value is kept and the
                // enrichment value is skipped. A missing key, or one with an equal value, gets the
                // enrichment value.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    String key = (String) entry.getKey();
                    EnrichmentAttribute value = (EnrichmentAttribute) entry.getValue();
                    Object current = enriched.opt(key);
                    if (current != null) {
                        Object enrichmentValue = value.value;
                        String valueKey = value.key;
                        if (!current.equals(enrichmentValue)) {
                            Logger.debug("dtxEnrichment",
                                    "auto-enrichment value overwritten: " + value
                                    + " is overwritten with custom value: " + current);
                            // Only keys in reportedOverrideKeys are recorded. Example: the event
                            // has "a":"x" and enrichment offers "a":"y", so "x" stays, and the "y"
                            // attribute is recorded if "a" is listed.
                            if (AttributeRules.reportedOverrideKeys.contains(key)) {
                                // Linear search for an entry with the same key. position ends at
                                // the index of the first match, or at -1 when cursor runs past
                                // size without one.
                                int size = overridden.size();
                                int position = 0;
                                int cursor = 0;
                                while (true) {
                                    if (cursor >= size) {
                                        position = -1;
                                        break;
                                    }
                                    Object candidate = overridden.get(cursor);
                                    cursor++;
                                    if (((EnrichmentAttribute) candidate).key.equals(valueKey)) {
                                        break;
                                    }
                                    position++;
                                }
                                // An existing entry for the key is replaced in place, so each key
                                // appears at most once from this step.
                                if (position >= 0) {
                                    Logger.debug("dtxEnrichment",
                                            "key '" + valueKey + "' already in overridden keys list. Replacing it.");
                                    overridden.set(position, value);
                                } else {
                                    overridden.add(value);
                                }
                            }
                            continue;
                        }
                    }
                    enriched.put(key, value.value);
                }
                // Protected attributes are put unconditionally, so they overwrite both the
                // caller's values and enrichment values for the same key.
                for (Map.Entry entry : (Set<Map.Entry>) protectedAttributes.toSortedMap().entrySet()) {
                    String key = (String) entry.getKey();
                    EnrichmentAttribute value = (EnrichmentAttribute) entry.getValue();
                    if (enriched.has(key)) {
                        Logger.debug("dtxEnrichment",
                                "protected attribute integration: encountered key '" + key
                                + "' which is protected and will be overwritten with " + value);
                    }
                    enriched.put(key, value.value);
                }
                EnrichedJsonContainer enrichedEvent = new EnrichedJsonContainer(overridden, enriched);
                // Trims every String value longer than 5000 characters to its first 5000. Example:
                // a 6200-character value keeps 5000. The stack trace is skipped here because it is
                // trimmed later against the byte budget.
                Iterator<String> iterator = enriched.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (Intrinsics.areEqual(key, "exception.stack_trace")) {
                        continue;
                    }
                    Object value = enriched.get(key);
                    if (value instanceof String) {
                        String text = (String) value;
                        if (text.length() > 5000) {
                            Logger.debug("dtxEnrichment",
                                    "sanitation: value of key '" + key
                                    + "' is too long and thus is trimmed; original length: " + text.length()
                                    + "; ");
                            enriched.put(key, StringsKt.take(text, 5000));
                        }
                    }
                }
                Logger.debug("dtxEnrichment",
                        "rum event after basic enrichment: overridden attributes: " + overridden + "; event: " + enriched);
                JSONObject event = enrichedEvent.enrichedJson;
                // With an empty modifier queue the container stays as built, and the merge below
                // is skipped.
                if (!eventModifiers.isEmpty()) {
                    Logger.debug("dtxEnrichment", "apply modifications: with " + eventModifiers.size() + " modifier(s)");
                    // The merge compares the event against this copy: keys missing from the copy
                    // count as removed, and new or changed keys count as additions or overwrites.
                    JSONObject modified = JsonUtils.copy(event);
                    Iterator modifierIterator = eventModifiers.iterator();
                    Intrinsics.checkNotNullExpressionValue(modifierIterator, "iterator(...)");
                    if (modifierIterator.hasNext()) {
                        if (modifierIterator.next() != null) {
                            throw new ClassCastException();
                        }
                        try {
                            throw null;
                        } catch (Exception exception) {
                            throw null;
                        }
                    }
                    // When the event has session properties, the session_properties. prefix is the
                    // one that may be changed; otherwise the event_properties. prefix is.
                    boolean sessionProperties = JsonUtils.isTrue("characteristics.has_session_properties", event);
                    List overriddenAfter = CollectionsKt.toMutableList(enrichedEvent.overriddenAttributes);
                    ArrayList droppedKeys = new ArrayList<>();
                    ArrayList droppedCustomKeys = new ArrayList<>();
                    // Overwrites must match the property rule or extraAllowedKeys, have a
                    // supported type and be at most 5000 long. Additions must match the property
                    // rule only, and also pass the key name and key length rules.
                    KeyRule propertyRule = sessionProperties ? AttributeRules.sessionPropertyKeys : AttributeRules.eventPropertyKeys;
                    KeyRule[] overwriteRules = {propertyRule, AttributeRules.extraAllowedKeys};
                    AnyOfMatcher overwriteMatcher = new AnyOfMatcher(8, overwriteRules);
                    KeyRule valueTypes = AttributeRules.supportedValueTypes;
                    AttributeValidator[] overwriteValidators = {overwriteMatcher, valueTypes, new MaxLengthValidator(5000, 0)};
                    KeyRule[] addRules = {propertyRule};
                    AnyOfMatcher addMatcher = new AnyOfMatcher(8, addRules);
                    MaxLengthValidator addLength = new MaxLengthValidator(5000, 0);
                    AttributeValidator[] addValidators = {addMatcher, AttributeRules.keyNameRule, AttributeRules.keyLengthRule, valueTypes, addLength};
                    ArrayList removed = new ArrayList<>();
                    ArrayList removedKeys = new ArrayList<>();
                    Iterator<String> originalKeys = event.keys();
                    Intrinsics.checkNotNullExpressionValue(originalKeys, "keys(...)");
                    // Removal is accepted only for keys with the active prefix, and their old
                    // values join the overridden list. Other missing keys stay in the event and
                    // are only logged.
                    while (originalKeys.hasNext()) {
                        String key = originalKeys.next();
                        if (!modified.has(key)) {
                            Intrinsics.checkNotNull(key);
                            if (sessionProperties ? StringUtils.startsWith(key, "session_properties.") : StringUtils.startsWith(key, "event_properties.")) {
                                Object value = event.get(key);
                                Intrinsics.checkNotNullExpressionValue(value, "get(...)");
                                removed.add(new EnrichmentAttribute(value, key));
                                removedKeys.add(key);
                                Logger.debug("dtxEnrichment",
                                        "merge modifications: attribute '" + key + "' has been removed by event modifier");
                            } else {
                                Logger.debug("dtxEnrichment",
                                        "merge modifications: removing of protected attribute '" + key
                                        + "' is not allowed and thus ignored");
                            }
                        }
                    }
                    // Keys are removed after the scan rather than while iterating event.keys().
                    int removedCount = removedKeys.size();
                    int removedIndex = 0;
                    while (removedIndex < removedCount) {
                        Object key = removedKeys.get(removedIndex);
                        removedIndex++;
                        event.remove((String) key);
                    }
                    overriddenAfter.addAll(removed);
                    // Sorting the modified keys means the cap of 50 additions is applied in
                    // alphabetical key order.
                    Iterator<String> modifiedKeys = modified.keys();
                    Intrinsics.checkNotNullExpressionValue(modifiedKeys, "keys(...)");
                    Sequence keySequence = SequencesKt.asSequence(modifiedKeys);
                    ArrayList sortedKeys = new ArrayList<>();
                    for (Iterator keyIterator = keySequence.iterator(); keyIterator.hasNext();) {
                        Object key = keyIterator.next();
                        sortedKeys.add(key);
                    }
                    CollectionsKt.sort(sortedKeys);
                    int keyCount = sortedKeys.size();
                    int keyIndex = 0;
                    int added = 0;
                    while (keyIndex < keyCount) {
                        Object keyObject = sortedKeys.get(keyIndex);
                        keyIndex++;
                        String key = (String) keyObject;
                        Object rawValue = modified.get(key);
                        Intrinsics.checkNotNullExpressionValue(rawValue, "get(...)");
                        Object value = JsonUtils.normalize(rawValue);
                        Intrinsics.checkNotNull(key);
                        EnrichmentAttribute attribute = new EnrichmentAttribute(value, key);
                        // Only successful additions count toward the cap. Example: if 52 new keys
                        // all pass validation, the first 50 in sorted order are added and the last
                        // two are dropped.
                        if (!event.has(key)) {
                            if (added >= 50) {
                                Logger.debug("dtxEnrichment",
                                        "merge modifications: adding more than 50 attributes using event modifiers is not allowed; dropping: '"
                                        + key + "'");
                                // Dropped keys with a custom prefix go to droppedCustomKeys and
                                // all others to droppedKeys. The two lists set separate flags on
                                // the event below.
                                if (!StringUtils.startsWith(key, "event_properties.") && !StringUtils.startsWith(key, "session_properties.")) {
                                    droppedKeys.add(key);
                                } else {
                                    droppedCustomKeys.add(key);
                                }
                            } else {
                                EnrichmentAttribute validated = ValidationChain.validate(attribute, addValidators);
                                if (validated != null) {
                                    Intrinsics.checkNotNullExpressionValue(event.put(validated.key, validated.value), "put(...)");
                                    added++;
                                } else if (!StringUtils.startsWith(key, "event_properties.") && !StringUtils.startsWith(key, "session_properties.")) {
                                    droppedKeys.add(key);
                                } else {
                                    droppedCustomKeys.add(key);
                                }
                            }
                        } else if (!Intrinsics.areEqual(event.get(key), value)) {
                            List sizeLimitedKeys = AttributeRules.sizeLimitedKeys;
                            AttributeValidator[] validators;
                            choose: {
                                notLimited: {
                                    // When sizeLimitedKeys is empty, or the key is not in it, the
                                    // general overwrite validators are used.
                                    if (sizeLimitedKeys == null || !sizeLimitedKeys.isEmpty()) {
                                        Iterator limitedIterator = sizeLimitedKeys.iterator();
                                        do {
                                            if (!limitedIterator.hasNext()) {
                                                break notLimited;
                                            }
                                        } while (!Intrinsics.areEqual((String) limitedIterator.next(), key));
                                        // Such values may not grow beyond their current length.
                                        int currentLength = event.get(key).toString().length();
                                        // Example: a current value "abcd" gives this key a length
                                        // limit of 4 instead of 5000.
                                        KeyRule[] limitedRules = {propertyRule, AttributeRules.extraAllowedKeys};
                                        AnyOfMatcher limitedMatcher = new AnyOfMatcher(8, limitedRules);
                                        MaxLengthValidator limitedLength = new MaxLengthValidator(currentLength, 0);
                                        validators = new AttributeValidator[]{limitedMatcher, AttributeRules.supportedValueTypes, limitedLength};
                                        break choose;
                                    }
                                }
                                validators = overwriteValidators;
                            }
                            // An accepted overwrite records the previous value as an overridden
                            // attribute, so the original stays visible in overridden_fields.
                            EnrichmentAttribute validated = ValidationChain.validate(attribute, validators);
                            if (validated != null) {
                                Object previous = event.get(key);
                                Intrinsics.checkNotNullExpressionValue(previous, "get(...)");
                                EnrichmentAttribute previousEntry = new EnrichmentAttribute(previous, key);
                                Intrinsics.checkNotNullExpressionValue(event.put(validated.key, validated.value), "put(...)");
                                overriddenAfter.add(previousEntry);
                                Logger.debug("dtxEnrichment",
                                        "merge modifications: attribute '" + key + "' is overwritten by " + validated);
                            } else if (!StringUtils.startsWith(key, "event_properties.") && !StringUtils.startsWith(key, "session_properties.")) {
                                droppedKeys.add(key);
                            } else {
                                droppedCustomKeys.add(key);
                            }
                        }
                    }
                    if (!droppedCustomKeys.isEmpty()) {
                        event.put("dt.support.api.has_dropped_custom_properties", true);
                    }
                    if (!droppedKeys.isEmpty()) {
                        event.put("dt.support.api.has_dropped_properties", true);
                    }
                    // The container is rebuilt with the merged event and the extended overridden
                    // list.
                    enrichedEvent = new EnrichedJsonContainer(overriddenAfter, event);
                }
                JSONObject finalEvent = enrichedEvent.enrichedJson;
                List overriddenAttributes = enrichedEvent.overriddenAttributes;
                Logger.debug("dtxEnrichment",
                        "rum event after modifications: overridden attributes: " + overriddenAttributes + "; event: " + finalEvent);
                // Any overridden_fields now in the event is discarded. It is rebuilt only from the
                // collected attributes, and only when the list is non-empty.
                if (finalEvent.remove("dt.support.api.overridden_fields") != null) {
                    Logger.debug("dtxEnrichment",
                            "protected attribute integration: encountered key 'dt.support.api.overridden_fields' which is protected and will be removed");
                }
                // Example: overridden attributes with keys "a" and "b" produce the marker
                // ["a","b"].
                if (!overriddenAttributes.isEmpty()) {
                    int capacity = CollectionsKt.collectionSizeOrDefault(overriddenAttributes, 10);
                    ArrayList overriddenKeys = new ArrayList<>(capacity);
                    Iterator overriddenIterator = overriddenAttributes.iterator();
                    while (overriddenIterator.hasNext()) {
                        overriddenKeys.add(((EnrichmentAttribute) overriddenIterator.next()).key);
                    }
                    finalEvent = finalEvent.put("dt.support.api.overridden_fields", new JSONArray(overriddenKeys));
                    Intrinsics.checkNotNull(finalEvent);
                }
                // Keeps the has_event_properties flag consistent with the event's contents, either
                // adding it or removing it.
                if (JsonUtils.hasEventProperties(finalEvent) && !JsonUtils.isTrue("characteristics.has_event_properties", finalEvent)) {
                    finalEvent.put("characteristics.has_event_properties", true);
                } else if (JsonUtils.isTrue("characteristics.has_event_properties", finalEvent) && !JsonUtils.hasEventProperties(finalEvent)) {
                    finalEvent.remove("characteristics.has_event_properties");
                }
                Logger.debug("dtxEnrichment", "rum event after full enrichment: " + finalEvent);
                // Recording and the accept decision happen under the throttler's lock, so
                // concurrent callers cannot interleave between the two steps.
                EventThrottler throttler = (EventThrottler) eventDispatcher.componentsOrThrottler;
                ReentrantLock lock = throttler.lock;
                lock.lock();
                boolean accepted;
                try {
                    accepted = throttler.accept(EventThrottler.record(throttler.history, finalEvent));
                } finally {
                    lock.unlock();
                }
                // A throttled event returns here, before the statistics are updated, so dropped
                // events are not counted.
                if (!accepted) {
                    Logger.debug("dtxDispatchingEvents", "event is dropped by throttling");
                    return;
                }
                SessionStatistics statistics = (SessionStatistics) eventDispatcher.processorOrStatistics;
                boolean hasRequest = finalEvent.optBoolean("characteristics.has_request");
                boolean hasError = finalEvent.optBoolean("characteristics.has_error");
                boolean hasException = finalEvent.optBoolean("characteristics.has_exception");
                boolean hasFailedRequest = finalEvent.optBoolean("characteristics.has_failed_request");
                // A missing status code becomes -1, which falls into the last branch below.
                int statusCode = finalEvent.optInt("http.response.status_code", -1);
                // Once an event with has_crash is seen, crashed stays true for the rest of the
                // session.
                statistics.crashed = statistics.crashed || finalEvent.optBoolean("characteristics.has_crash");
                if (hasException) {
                    statistics.exceptionCount++;
                }
                if (hasError) {
                    statistics.errorCount++;
                }
                // Examples: 404 counts as a client error and 503 as a server error. A 200 with
                // has_failed_request counts as a failed request. A missing code with
                // has_failed_request or has_exception counts as another failed request.
                if (hasRequest) {
                    if (400 <= statusCode && statusCode < 500) {
                        statistics.clientErrorCount++;
                    } else if (500 <= statusCode && statusCode < 600) {
                        statistics.serverErrorCount++;
                    } else if (statusCode >= 0 && statusCode < 400 || 600 <= statusCode && statusCode <= Integer.MAX_VALUE) {
                        if (hasFailedRequest) {
                            statistics.failedRequestCount++;
                        }
                    } else if (hasFailedRequest || hasException) {
                        statistics.otherFailedRequestCount++;
                    }
                }
                // The handler gets the byte length and string of whichever serialized form finally
                // passes the limits.
                AcceptedEventHandler sink = new AcceptedEventHandler(eventDispatcher, startTime);
                // Events without a crash, ANR or exception are measured in UTF-8 bytes against
                // maxEventSizeKb times 1024. Example: 64 KB allows 65536 bytes, and a larger event
                // is dropped without trimming.
                if (!JsonUtils.isTrue("characteristics.has_crash", finalEvent) && !JsonUtils.isTrue("characteristics.has_anr", finalEvent)
                        && !JsonUtils.isTrue("characteristics.has_exception", finalEvent)) {
                    String rumEventString = finalEvent.toString();
                    Intrinsics.checkNotNullExpressionValue(rumEventString, "toString(...)");
                    byte[] bytes = rumEventString.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    int length = bytes.length;
                    long maxEventSize = settings.maxEventSizeKb * 1024L;
                    if (length <= maxEventSize) {
                        sink.invoke(length, rumEventString);
                        return;
                    }
                    Logger.debug("dtxDispatchingEvents",
                            "event is dropped because it is too big: " + length + " bytes (max: " + maxEventSize + " bytes)");
                    return;
                }
                // Crash, ANR and exception events are limited by the beacon size minus the 39-byte
                // envelope. Example: 100 KB allows 102400 - 39 = 102361 bytes.
                Charset charset = Charsets.UTF_8;
                byte[] bytes = "{\"data_version\":1,\"data\":{\"events\":[".getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                int length = bytes.length;
                byte[] bytes1 = "]}}".getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes1, "getBytes(...)");
                int envelopeLength = length + bytes1.length;
                int maxPayload = settings.maxBeaconSizeKb * 1024 - envelopeLength;
                // The exception message is trimmed to 5000 characters before the event is
                // measured.
                if (finalEvent.has("exception.message")) {
                    String message = finalEvent.getString("exception.message");
                    if (message.length() > 5000) {
                        finalEvent.put("exception.message", StringsKt.take(message, 5000));
                        Logger.debug("dtxDispatchingEvents", "trimmed exception message to 5000 characters");
                    }
                }
                String rumEventString = finalEvent.toString();
                Intrinsics.checkNotNullExpressionValue(rumEventString, "toString(...)");
                byte[] bytes2 = rumEventString.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
                int eventLength = bytes2.length;
                // A crash, ANR or exception event without a stack trace is dropped, even when it
                // would fit the payload.
                if (!finalEvent.has("exception.stack_trace")) {
                    Logger.debug("dtxDispatchingEvents",
                            "encountered crash/anr/exception event without stacktrace, dropping event");
                    return;
                }
                if (eventLength <= maxPayload) {
                    sink.invoke(eventLength, rumEventString);
                    return;
                }
                // The stack trace loses exactly the overshoot in bytes. Example: an event of
                // 102500 bytes against a budget of 102361 is 139 bytes over, so a 20000-byte trace
                // keeps its first 19861 bytes.
                String stackTrace = finalEvent.getString("exception.stack_trace");
                Intrinsics.checkNotNullExpressionValue(stackTrace, "getString(...)");
                byte[] bytes3 = stackTrace.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes3, "getBytes(...)");
                int stackTraceLength = bytes3.length;
                byte[] trimmedBytes = ArraysKt.copyOfRange(bytes3, 0, stackTraceLength - (eventLength - maxPayload));
                // Decoding as UTF-8 turns an incomplete multi-byte sequence at the cut into
                // U+FFFD.
                String decoded = new String(trimmedBytes, charset);
                int last = decoded.length() - 1;
                CharSequence sequence;
                // Drops replacement characters left by a multi-byte character that was cut off.
                trim: {
                    // Walks back from the end while the character is U+FFFD. If every character is
                    // U+FFFD, the trace becomes empty.
                    if (last >= 0) {
                        while (true) {
                            int previous = last - 1;
                            if (decoded.charAt(last) != '\ufffd') {
                                sequence = decoded.subSequence(0, last + 1);
                                break trim;
                            }
                            if (previous < 0) {
                                break;
                            }
                            last = previous;
                        }
                    }
                    sequence = "";
                }
                String trimmed = sequence.toString();
                // The trimmed trace replaces the old one, and the event is serialized again so the
                // handler receives the new length.
                finalEvent.put("exception.stack_trace", trimmed);
                Charset utf8 = Charsets.UTF_8;
                byte[] bytes4 = trimmed.getBytes(utf8);
                Intrinsics.checkNotNullExpressionValue(bytes4, "getBytes(...)");
                Logger.debug("dtxDispatchingEvents",
                        "trimmed stacktrace to a length of " + bytes4.length + " bytes (original: " + stackTraceLength
                        + " bytes)");
                String trimmedEvent = finalEvent.toString();
                Intrinsics.checkNotNullExpressionValue(trimmedEvent, "toString(...)");
                byte[] bytes5 = trimmedEvent.getBytes(utf8);
                Intrinsics.checkNotNullExpressionValue(bytes5, "getBytes(...)");
                sink.invoke(bytes5.length, trimmedEvent);
                return;
            }
            // Reached only when the capture gate rejects the event; the log includes the settings
            // that caused it.
            Logger.debug("dtxDispatchingEvents", "event not dispatched because capture is off: " + settings);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Needs the processor form, because it casts taskOrExecutor to HttpRequest. It writes
     * start_time and duration into the caller's eventJSON, then queues a SessionEndCoroutine with
     * the same start time on the executor.
     */
    public void dispatchTimedEvent(JSONObject eventJSON, long startTime, long duration, EventContext sessionInformationMetrics, boolean apiReported) {
        try {
            Intrinsics.checkNotNullParameter(sessionInformationMetrics, "sessionInformationMetrics");
            // An empty event context means there is no session, so nothing is written to the
            // event.
            if (sessionInformationMetrics.equals(EventContext.empty)) {
                Logger.debug("dtxDispatchingEvents", "session is null, discarding event");
                return;
            }
            eventJSON.put("start_time", startTime);
            eventJSON.put("duration", duration);
            // Sets is_api_reported to true when apiReported is true, and removes the key
            // otherwise, so a stale flag left in the JSON is cleared.
            if (apiReported) {
                eventJSON.put("characteristics.is_api_reported", true);
            } else {
                eventJSON.remove("characteristics.is_api_reported");
            }
            ((HttpRequest) taskOrExecutor).enqueue(new SessionEndCoroutine(this, eventJSON, startTime, sessionInformationMetrics, null, 0));
        } catch (Throwable thrown) {
            // JSONException from put is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Validates the event without changing it, then queues it like dispatchTimedEvent. start_time
     * is read as a long, and duration is only checked.
     */
    public void dispatchJsonEvent(JSONObject jsonObject, EventContext sessionInformationMetrics) {
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        Intrinsics.checkNotNullParameter(sessionInformationMetrics, "sessionInformationMetrics");
        if (sessionInformationMetrics.equals(EventContext.empty)) {
            Logger.debug("dtxDispatchingEvents", "session is null, discarding event");
            return;
        }
        Object startTime = jsonObject.opt("start_time");
        Object duration = jsonObject.opt("duration");
        // Only Long or Integer values pass. Example: 1.5, or the string "123", is rejected and the
        // event is logged and dropped.
        if (!(startTime instanceof Long) && !(startTime instanceof Integer)) {
            Logger.debug("dtxDispatchingEvents", "The given JSON event must have a valid start_time! json: " + jsonObject);
            return;
        }
        if (!(duration instanceof Long) && !(duration instanceof Integer)) {
            Logger.debug("dtxDispatchingEvents", "The given JSON event must have a valid duration! json: " + jsonObject);
            return;
        }
        ((HttpRequest) taskOrExecutor).enqueue(new SessionEndCoroutine(this, jsonObject, ((Number) startTime).longValue(), sessionInformationMetrics, null, 0));
    }

    /**
     * Runs enrichAndDispatch on the calling thread instead of queuing it. A null context falls
     * back to the registry's current session.
     */
    public void dispatchInSession(JSONObject eventJSON, EventContext sessionMetricsOrNull) {
        try {
            if (sessionMetricsOrNull == null) {
                sessionMetricsOrNull = Closer.currentSession(SessionRegistry.instance);
            }
            if (Intrinsics.areEqual(sessionMetricsOrNull, EventContext.empty)) {
                Logger.debug("dtxDispatchingEvents", "session is null, discarding event");
                return;
            }
            // getLong throws JSONException when start_time is missing or not numeric, and it is
            // rethrown unchanged. Flags 48 make enrichAndDispatch supply its own extra attributes,
            // and the session context becomes a protected attribute.
            enrichAndDispatch(this, eventJSON, eventJSON.getLong("start_time"), CollectionsKt.listOf(new RumContextAttributesProvider(sessionMetricsOrNull)), null, 48);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the processor form, which stores the given collaborators in the shared untyped
     * fields. The agent form creates it and shares its scope, statistics, sender, configuration
     * holder, throttler and executor.
     */
    public EventDispatcher(AgentConfig agentConfig, TimeSource timeSource, EventStore eventStore, SessionInformationProvider sessionInfoProvider, CoroutineScope scope, SessionStatistics statistics, EventSender eventSender, ConfigurationHolder configurationHolder, EventThrottler throttler, HttpRequest executor,
            DownloaderPlugin plugin) {
        storageOrConfig = agentConfig;
        communicationOrStore = eventStore;
        this.sessionInfoProvider = sessionInfoProvider;
        this.scope = scope;
        processorOrStatistics = statistics;
        this.listenersOrEventSender = eventSender;
        sessionManagerOrConfigHolder = configurationHolder;
        this.componentsOrThrottler = throttler;
        taskOrExecutor = executor;
        // The modifier queue starts empty, so enrichAndDispatch skips the modification merge until
        // something is added to it.
        observerOrModifiers = new ConcurrentLinkedQueue<>();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
