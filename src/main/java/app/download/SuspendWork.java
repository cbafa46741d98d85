/*
 * Runs small two-argument suspend blocks: preference reads and writes, WorkManager queries and
 * cancellation, a content query, opening a URL connection, building a communication event,
 * bridging a Callable to a continuation, and running a launched block to completion on the
 * caller's thread. invoke calls create to get a fresh instance bound to its first argument, then
 * runs invokeSuspend on it. The label chosen at construction is copied through create and picks
 * the branch in all three methods. The payload carries the fixed input, while scope is either the
 * invoke argument or a second fixed input.
 */
package app.download;

import app.download2.BackgroundDownloader;
import app.security2.Monitor;
import app.tasks.SelectorFunction;
import app.tasks.SuspendTask;
import java.util.function.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import communication.CommEvent;
import communication.CommSettings;
import communication.DisableAction;
import communication.StartAction;
import communication.Timings;
import config.AgentState;
import config.ConfigResponse;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import coroutines.CoroutineUtils;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;
import coroutines.FailedState;
import coroutines.IncompleteState;
import coroutines.JobBase;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function2;
import kotlin.io.CloseableKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import logging.Logger;
import migration.KeySets;
import net.Connections;
import prefs.MutablePrefs;
import prefs.PrefKey;
import kotlin.ResultKt;
import runners.TaskRunnable;
import scheduling.PeriodicTask;
import storage.StoredPair;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import telemetry.settings.ConfigKeys;
import telemetry.settings.PairKeys;
import telemetry.settings.ServerConfig;
import time.TimeSpan;
import util.BitOps;
import androidx.work.Operation;
import androidx.work.WorkManager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// One class for several suspend blocks; label selects which block runs.
public final class SuspendWork extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Branch selector shared by invoke, create and invokeSuspend, and fixed for the instance's
     * life; values 0 to 11 have their own branch and anything else runs the default.
     */
    public final int label;
    /**
     * Fixed input of the block, cast to a branch-specific type each time it is read.
     */
    public final Object payload;
    /**
     * Per-run input: for labels 0-4, 10 and the default it is the invoke argument set by create;
     * for 5-9 and 11 it is a second fixed input from the four-argument constructor.
     */
    public Object scope;

    /**
     * Always label 12. The payload must be a SuspendLambda, because the cast happens here.
     */
    public SuspendWork(Function2 invocable, Continuation continuation) {
        super(2, continuation);
        this.label = 12;
        this.payload = (SuspendLambda) invocable;
    }

    /**
     * Used for labels whose block takes two fixed inputs; create makes a copy with the same scope
     * and payload.
     */
    public SuspendWork(Object scope, Object payload, Continuation continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.scope = scope;
        this.payload = payload;
    }

    /**
     * Leaves scope null; create sets it to the invoke argument right after construction.
     */
    public SuspendWork(Object payload, Continuation continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch casts its first argument to the type its block expects, so a wrong type
        // fails with ClassCastException before any work. Labels 2-5 and 11 return Unit instead of
        // the block's value; the others return the block's value.
        switch (this.label) {
            case 0:
                return ((SuspendWork) create((DataState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((SuspendWork) create((MutablePrefs) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                SuspendWork suspendWork1 = (SuspendWork) create((MutablePrefs) obj, (Continuation) obj2);
                Unit unit1 = Unit.INSTANCE;
                suspendWork1.invokeSuspend(unit1);
                return unit1;
            case 3:
                SuspendWork suspendWork2 = (SuspendWork) create((MutablePrefs) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                suspendWork2.invokeSuspend(unit2);
                return unit2;
            case 4:
                SuspendWork suspendWork3 = (SuspendWork) create((MutablePrefs) obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                suspendWork3.invokeSuspend(unit3);
                return unit3;
            case 5:
                SuspendWork suspendWork4 = (SuspendWork) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit4 = Unit.INSTANCE;
                suspendWork4.invokeSuspend(unit4);
                return unit4;
            case 6:
                return ((SuspendWork) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((SuspendWork) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((SuspendWork) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((SuspendWork) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((SuspendWork) create((ConfigResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 11:
                SuspendWork suspendWork5 = (SuspendWork) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit5 = Unit.INSTANCE;
                suspendWork5.invokeSuspend(unit5);
                return unit5;
            default:
                return ((SuspendWork) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds the fresh instance that invoke will run, copying label and payload; a wrong
        // payload type fails here with ClassCastException.
        switch (this.label) {
            case 0:
                SuspendWork suspendWork = new SuspendWork((DataState) this.payload, continuation, 0);
                suspendWork.scope = obj;
                return suspendWork;
            case 1:
                SuspendWork suspendWork2 = new SuspendWork((Set) this.payload, continuation, 1);
                suspendWork2.scope = obj;
                return suspendWork2;
            case 2:
                SuspendWork suspendWork3 = new SuspendWork((StoredPair) this.payload, continuation, 2);
                suspendWork3.scope = obj;
                return suspendWork3;
            case 3:
                SuspendWork suspendWork4 = new SuspendWork((ServerConfig) this.payload, continuation, 3);
                suspendWork4.scope = obj;
                return suspendWork4;
            case 4:
                SuspendWork suspendWork5 = new SuspendWork((List) this.payload, continuation, 4);
                suspendWork5.scope = obj;
                return suspendWork5;
            case 5:
                // Labels 5 to 9 and 11 copy both fixed inputs and ignore the argument, which
                // invoke uses only for its cast.
                return new SuspendWork((Monitor) this.scope, (Context) this.payload, continuation, 5);
            case 6:
                return new SuspendWork((WorkManager) this.scope, (String) this.payload, continuation, 6);
            case 7:
                return new SuspendWork((BackgroundDownloader) this.scope, (String) this.payload, continuation, 7);
            case 8:
                return new SuspendWork((Context) this.scope, (Uri) this.payload, continuation, 8);
            case 9:
                return new SuspendWork((URL) this.scope, (Proxy) this.payload, continuation, 9);
            case 10:
                SuspendWork suspendWork6 = new SuspendWork((CommSettings) this.payload, continuation, 10);
                suspendWork6.scope = obj;
                return suspendWork6;
            case 11:
                return new SuspendWork((Callable) this.scope, (Continuation) this.payload, continuation, 11);
            default:
                SuspendWork suspendWork7 = new SuspendWork((Function2) this.payload, continuation);
                suspendWork7.scope = obj;
                return suspendWork7;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            switch (this.label) {
                case 0:
                    CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
                    // throwOnFailure runs first in every branch, so a failed resume value surfaces
                    // before the block does any work.
                    ResultKt.throwOnFailure(obj);
                    DataState dataState = (DataState) this.scope;
                    // True only for a BroadcastSender whose version is not newer than the
                    // payload's: scope version 3 against payload 5 gives true, 6 against 5 gives
                    // false.
                    return dataState instanceof BroadcastSender && dataState.version <= ((DataState) this.payload).version;
                case 1:
                    CoroutineSingletons suspendState2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    MutablePrefs mutablePrefs = (MutablePrefs) this.scope;
                    // Collects the stored preference names so the payload's names can be checked
                    // with contains.
                    Iterable keySet = mutablePrefs.asMap().keySet();
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(keySet, 10));
                    Iterator it = keySet.iterator();
                    while (it.hasNext()) {
                        arrayList.add(((PrefKey) it.next()).name);
                    }
                    Set set = (Set) this.payload;
                    // The shared ALL set short-circuits to true by identity, without looking at
                    // the stored keys.
                    if (set == KeySets.ALL) {
                        return true;
                    }
                    // True as soon as any wanted name is absent: wanting {a, b} with only a stored
                    // gives true; an empty wanted set gives false.
                    if (set == null || !set.isEmpty()) {
                        Iterator it2 = set.iterator();
                        while (it2.hasNext()) {
                            if (!arrayList.contains((String) it2.next())) {
                                return true;
                            }
                        }
                    }
                    return false;
                case 2:
                    CoroutineSingletons suspendState3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    MutablePrefs mutablePrefs2 = (MutablePrefs) this.scope;
                    PrefKey firstKey = PairKeys.FIRST;
                    PrefKey key = PairKeys.FIRST;
                    StoredPair storedPair = (StoredPair) this.payload;
                    // Writes the pair's two values under the FIRST and SECOND pair keys of the
                    // preferences being edited.
                    mutablePrefs2.set(key, storedPair.first);
                    mutablePrefs2.set(PairKeys.SECOND, storedPair.second);
                    return Unit.INSTANCE;
                case 3:
                    CoroutineSingletons suspendState4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    MutablePrefs mutablePrefs3 = (MutablePrefs) this.scope;
                    PrefKey revisionKey = ConfigKeys.REVISION_KEY;
                    ServerConfig serverConfig = (ServerConfig) this.payload;
                    long revision = serverConfig.revision;
                    // Stores the revision as a Long and the two size limits as Integers.
                    mutablePrefs3.set(revisionKey, new Long(revision));
                    mutablePrefs3.set(ConfigKeys.MAX_BEACON_SIZE_KIB_KEY, new Integer(serverConfig.maxBeaconSizeKib));
                    mutablePrefs3.set(ConfigKeys.MAX_EVENT_SIZE_KIB_KEY, new Integer(serverConfig.maxEventSizeKib));
                    mutablePrefs3.set(ConfigKeys.CAPTURE_KEY, serverConfig.capture);
                    // The user-interaction capture list is stored as one comma-joined string with
                    // each item rendered through SelectorFunction(14); a limit of -1 means no
                    // truncation, so the "..." marker never appears.
                    mutablePrefs3.set(ConfigKeys.USER_INTERACTION_CAPTURE_KEY, CollectionsKt.joinToString((Iterable) serverConfig.userInteractionCapture, ",", "", "", -1, "...", new SelectorFunction(14)));
                    mutablePrefs3.set(ConfigKeys.TRACESTATE_KEY_PREFIX_KEY, serverConfig.tracestateKeyPrefix);
                    return Unit.INSTANCE;
                case 4:
                    MutablePrefs mutablePrefs4 = (MutablePrefs) this.scope;
                    CoroutineSingletons suspendState5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    List list = (List) this.payload;
                    // A null list clears every preference after checking the prefs are still
                    // mutable; otherwise only the named keys are removed, each name turned into a
                    // key by BitOps.keyOf.
                    if (list != null) {
                        Iterator it3 = list.iterator();
                        while (it3.hasNext()) {
                            mutablePrefs4.remove(BitOps.keyOf((String) it3.next()));
                        }
                    } else {
                        mutablePrefs4.checkMutable();
                        mutablePrefs4.preferencesMap.clear();
                    }
                    return Unit.INSTANCE;
                case 5:
                    CoroutineSingletons suspendState6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    Monitor monitor = (Monitor) this.scope;
                    Context context = (Context) this.payload;
                    PeriodicTask periodicTask = monitor.task;
                    // With a task present, a new single-thread scheduler is created on each run
                    // and runs the task every 60 seconds after a first 60-second wait; without
                    // one, an uninitialized-property exception is thrown.
                    if (periodicTask != null) {
                        TaskRunnable taskRunnable = new TaskRunnable(18, periodicTask, context);
                        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(taskRunnable, 60L, 60L, TimeUnit.SECONDS);
                        return Unit.INSTANCE;
                    }
                    byte[] bs = {-21, 95, -65, 57, 111, -114, 90, -76, -16};
                    Monitor.decode(bs, new byte[]{-90, 10, -31, 67, 35, -54, 75, -83, -125});
                    Charset charset = StandardCharsets.UTF_8;
                    Intrinsics.throwUninitializedPropertyAccessException(new String(bs, charset).intern());
                    throw null;
                case 6:
                    CoroutineSingletons suspendState7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    // Blocks the calling thread on the WorkManager future for work tagged
                    // "taskId=" plus the payload id.
                    return ((WorkManager) this.scope).getWorkInfosByTag("taskId=" + (String) this.payload).get();
                case 7:
                    String str2 = (String) this.payload;
                    CoroutineSingletons suspendState8 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    Context context2 = ((BackgroundDownloader) this.scope).applicationContext;
                    // Fails with an uninitialized-property exception when the downloader has no
                    // application context yet.
                    if (context2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                        throw null;
                    }
                    Operation operation = WorkManager.getInstance(context2).cancelAllWorkByTag("taskId=" + str2);
                    Object outcome = operation;
                    try {
                        // Waits for the cancellation to finish; the returned value is the
                        // operation's result or, if waiting throws, the boxed return value of the
                        // warning log call.
                        outcome = operation.getResult().get();
                    } catch (Throwable e10) {
                        int logged = Log.w("BackgroundDownloader", "Could not kill task wih id " + str2 + " in operation: " + outcome);
                        outcome = new Integer(logged);
                    }
                    return outcome;
                case 8:
                    CoroutineSingletons suspendState9 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    // Asks the content resolver for the "_data" column of the given URI; a null
                    // cursor yields null.
                    Cursor query = ((Context) this.scope).getContentResolver().query((Uri) this.payload, new String[]{"_data"}, null, null, null);
                    if (query != null) {
                        String string2 = null;
                        try {
                            // An empty cursor leaves the result null; a missing column throws from
                            // getColumnIndexOrThrow.
                            if (query.moveToFirst()) {
                                int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
                                string2 = query.getString(columnIndexOrThrow);
                            }
                        } catch (Throwable th) {
                            // On any error the cursor is closed by closeFinally and the error
                            // rethrown; on success it is closed below.
                            try {
                                throw th;
                            } finally {
                                CloseableKt.closeFinally(query, th);
                            }
                        }
                        query.close();
                        return string2;
                    }
                    return null;
                case 9:
                    CoroutineSingletons suspendState10 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    URL url = (URL) this.scope;
                    Proxy proxy = (Proxy) this.payload;
                    // A null proxy means a direct connection.
                    if (proxy == null) {
                        proxy = Proxy.NO_PROXY;
                    }
                    URLConnection openConnection = url.openConnection(proxy);
                    // The connection is configured by Connections.prepare before it is returned.
                    Connections.prepare(openConnection);
                    return openConnection;
                case 10:
                    CoroutineSingletons suspendState11 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    ConfigResponse response = (ConfigResponse) this.scope;
                    CommEvent event;
                    // Any agent state other than OFF builds a start event with zero delay carrying
                    // the response; OFF logs and builds a disable event delayed by DISABLE_DELAY.
                    if (!response.agentState.equals(AgentState.OFF)) {
                        int defaultSpan = TimeSpan.DEFAULT;
                        StartAction startAction = new StartAction();
                        event = new CommEvent(0L, startAction, response);
                    } else {
                        Logger.debug("dtxCommunication", "response handling: disable agent due to AgentState in config response");
                        long delay = Timings.DISABLE_DELAY;
                        DisableAction disableAction = DisableAction.INSTANCE;
                        event = new CommEvent(delay, disableAction, response);
                    }
                    return event;
                case 11:
                    Continuation callback = (Continuation) this.payload;
                    CoroutineSingletons suspendState12 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    try {
                        // Runs the callable here and hands its value or its exception to the
                        // waiting continuation, so a failure does not escape this block.
                        callback.resumeWith(((Callable) this.scope).call());
                    } catch (Throwable th2) {
                        callback.resumeWith(ResultKt.createFailure(th2));
                    }
                    return Unit.INSTANCE;
                default:
                    CoroutineSingletons suspendState13 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    // Requires an interceptor in the scope's context; checkNotNull throws if there
                    // is none.
                    CoroutineContext.Element element = ((CoroutineScope) this.scope).getCoroutineContext().get(ContinuationInterceptor.Key);
                    Intrinsics.checkNotNull(element);
                    ContinuationInterceptor interceptor = (ContinuationInterceptor) element;
                    Object result = interceptor;
                    // A fresh deferred with no parent, so its completion does not depend on any
                    // caller job.
                    CompletableDeferred job = CompletableDeferredKt.CompletableDeferred((Job) null);
                    CoroutineStart startMode = CoroutineStart.UNDISPATCHED;
                    SuspendLambda block = (SuspendLambda) this.payload;
                    // Launches the payload block, wrapped with the deferred, on GlobalScope with
                    // the same interceptor; UNDISPATCHED starts it on this thread at once, up to
                    // its first suspension.
                    DownloadBlock downloadBlock = new DownloadBlock(job, (Function2) block, null);
                    BuildersKt.launch(GlobalScope.INSTANCE, interceptor, startMode, downloadBlock);
                    // Repeats only when runBlocking is interrupted. Any other outcome returns
                    // runBlocking's value directly.
                    while (!job.isCompleted()) {
                        try {
                            // runBlocking drives a SuspendTask given the deferred, with the
                            // interceptor as its context.
                            result = BuildersKt.runBlocking(interceptor, new SuspendTask(job, null, 12));
                        } catch (InterruptedException unused) {
                            continue;
                        }
                        return result;
                    }
                    // Reached only if the deferred was already complete before the loop, for
                    // example when the undispatched block finished without suspending; the raw job
                    // state is then read directly.
                    Object jobState = JobBase.STATE.get(job);
                    if (jobState instanceof IncompleteState) {
                        throw new IllegalStateException("This job has not completed yet");
                    }
                    // A failed job rethrows its cause; any other final state is unboxed into the
                    // result.
                    if (jobState instanceof FailedState) {
                        throw ((FailedState) jobState).cause;
                    }
                    result = CoroutineUtils.unbox(jobState);
                    return result;
            }
        } catch (Throwable thrown) {
            // Every exception, checked ones included, leaves unwrapped through rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
