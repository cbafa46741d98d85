/*
 * Keeps a preference map in a JSON file and caches it as a versioned state. The state moves from
 * an unread DataState to a BroadcastSender holding the data, and each read or write adds one to
 * the version, until close installs FinalState for good. Writes go through sync under the limiter
 * mutex, which also guards the collector count kept by connect and resume. After a successful
 * write, sync announces it on updates, collected from the first connect until the count returns to
 * zero. start and refresh store a read failure in readError instead of throwing it.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import org.json.JSONObject;
import prefs.MutablePrefs;
import prefs.PrefKey;

/**
 * A preferences store with versioned data kept in a JSON file. Its suspend methods are written in
 * continuation style: ConnectContinuation, ResumeContinuation, StartContinuation and
 * SyncContinuation hold their state across a suspension and resume them.
 */
public final class BundleList {
    /** One update: the transform applied to the preferences, and the acknowledgement completed with the new data. */
    public static final class Update {
        /**
         * Gets preferences pre-filled with the stored data and changes them in place; sync ignores
         * its return value.
         */
        public final Function1<MutablePrefs, Object> transform;
        public final CompletableDeferred<Object> ack;

        public Update(Function1<MutablePrefs, Object> transform, CompletableDeferred<Object> ack) {
            this.transform = transform;
            this.ack = ack;
        }
    }

    /** The cached state of the data. */
    public static final class StateHolder {
        /**
         * Volatile so current() sees the latest state without the monitor; it starts as a plain
         * DataState at version 0, meaning nothing has been read.
         */
        public volatile DataState state = new DataState();

        public DataState current() {
            return state;
        }

        /** Replaces the state unless the store is closed: a closed store stays closed. */
        public synchronized void advance(DataState next) {
            // Checked and set under this object's monitor, the one close also locks, so an advance
            // racing close cannot overwrite FinalState.
            if (!(state instanceof FinalState)) {
                state = next;
            }
        }
    }

    public final StateHolder stateHolder = new StateHolder();
    public final File file;
    public final Mutex limiter = MutexKt.Mutex(false);
    /** One notification an applied update. */
    public final MutableSharedFlow<Object> updates = SharedFlowKt.MutableSharedFlow(0, 16, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    public int collectors;
    public Job collector;
    public Throwable readError;

    public BundleList(File file) {
        this.file = file;
    }

    /** The first collector starts collecting the update notifications, which refresh the store. */
    public static Object connect(BundleList list, Continuation continuation) {
        ConnectContinuation cont;
        // A continuation of this type with the top bit of label set means this call is being
        // resumed after suspending; the bit is removed and the saved label tells where to
        // continue. Any other continuation belongs to the caller and is wrapped in a new
        // ConnectContinuation.
        if (continuation instanceof ConnectContinuation && (((ConnectContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            cont = (ConnectContinuation) continuation;
            cont.label -= Integer.MIN_VALUE;
        } else {
            cont = new ConnectContinuation(list, (kotlin.coroutines.jvm.internal.ContinuationImpl) continuation);
        }
        if (cont.label == 0) {
            cont.L$0 = list;
            cont.L$1 = list.limiter;
            cont.label = 1;
            if (cont.L$1.lock(null, cont) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        } else {
            // On resumption the lock call's result is checked, so a cancellation while waiting is
            // rethrown here, before any work runs without the lock.
            ResultKt.throwOnFailure(cont.result);
        }
        BundleList owner = cont.L$0;
        try {
            // Only the step from 0 to 1 launches; e.g. a second connect makes the count 2 and
            // reuses the running job.
            if (++owner.collectors == 1) {
                owner.collector = BuildersKt.launch(owner.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, collecting) -> owner.updates.collect(new DispatchCallback(0, owner), (Continuation) collecting));
            }
        } finally {
            cont.L$1.unlock(null);
        }
        return Unit.INSTANCE;
    }

    /** The last collector stops the collection. */
    public static Object resume(BundleList list, Continuation continuation) {
        ResumeContinuation cont;
        if (continuation instanceof ResumeContinuation && (((ResumeContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            cont = (ResumeContinuation) continuation;
            cont.label -= Integer.MIN_VALUE;
        } else {
            cont = new ResumeContinuation(list, (kotlin.coroutines.jvm.internal.ContinuationImpl) continuation);
        }
        if (cont.label == 0) {
            cont.L$0 = list;
            cont.L$1 = list.limiter;
            cont.label = 1;
            if (cont.L$1.lock(null, cont) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        } else {
            ResultKt.throwOnFailure(cont.result);
        }
        BundleList owner = cont.L$0;
        try {
            // Cancels and clears the job only when the count returns exactly to 0, so the next
            // connect launches a new one.
            if (--owner.collectors == 0 && owner.collector != null) {
                owner.collector.cancel(null);
                owner.collector = null;
            }
        } finally {
            cont.L$1.unlock(null);
        }
        return Unit.INSTANCE;
    }

    /** Reads and initialises the data off the caller's thread; a failed read is kept as the read error. */
    public Object start(Continuation continuation) {
        StartContinuation cont;
        if (continuation instanceof StartContinuation && (((StartContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            cont = (StartContinuation) continuation;
            cont.label -= Integer.MIN_VALUE;
        } else {
            cont = new StartContinuation(this, (kotlin.coroutines.jvm.internal.ContinuationImpl) continuation);
        }
        Object data;
        if (cont.label == 0) {
            cont.L$0 = this;
            // Remembers the version before reading; the new state gets that plus one, e.g. 0
            // becomes 1 on the first read.
            cont.I$0 = stateHolder.current().version;
            cont.label = 1;
            // Reads on the IO dispatcher and returns an exception as the value instead of throwing
            // it, so it reaches the check below.
            data = BuildersKt.withContext(Dispatchers.getIO(), (scope, reading) -> {
                try {
                    return readData();
                } catch (Exception e) {
                    return e;
                }
            }, cont);
            if (data == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return data;
            }
        } else {
            data = cont.result;
        }
        BundleList owner = cont.L$0;
        // Rethrows a failure of the resumption itself, such as cancellation; this is distinct from
        // a read error returned as a value.
        ResultKt.throwOnFailure(data);
        if (data instanceof Throwable) {
            owner.readError = (Throwable) data;
            return Unit.INSTANCE;
        }
        BroadcastSender state = new BroadcastSender();
        state.data = data;
        state.version = cont.I$0 + 1;
        owner.stateHolder.advance(state);
        return Unit.INSTANCE;
    }

    /**
     * Applies an update under the lock, writes the data, announces it and completes the
     * acknowledgement; on a closed store the update fails, on one not yet read the file is read first.
     */
    public static Object sync(BundleList list, Object message, Continuation continuation) {
        SyncContinuation cont;
        if (continuation instanceof SyncContinuation && (((SyncContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            cont = (SyncContinuation) continuation;
            cont.label -= Integer.MIN_VALUE;
        } else {
            cont = new SyncContinuation(list, (kotlin.coroutines.jvm.internal.ContinuationImpl) continuation);
        }
        if (cont.label == 0) {
            cont.L$0 = list;
            cont.L$1 = message;
            cont.L$2 = ((Update) message).ack;
            cont.label = 1;
            if (list.limiter.lock(null, cont) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        } else {
            ResultKt.throwOnFailure(cont.result);
        }
        BundleList owner = cont.L$0;
        Map<String, Object> data;
        try {
            MutablePrefs prefs = new MutablePrefs();
            DataState current = owner.stateHolder.current();
            if (current instanceof FinalState) {
                throw new IllegalStateException("The store is closed");
            }
            // A store with data uses its cached map; one still at the plain DataState reads the
            // file here, and a missing file gives an empty map.
            Map<String, Object> stored = current instanceof BroadcastSender ? (Map<String, Object>) ((BroadcastSender) current).data : owner.readData();
            for (Map.Entry<String, Object> entry : stored.entrySet()) {
                prefs.set(new PrefKey(entry.getKey()), entry.getValue());
            }
            ((Update) cont.L$1).transform.invoke(prefs);
            data = new HashMap<>();
            for (Map.Entry<PrefKey, Object> entry : prefs.asMap().entrySet()) {
                data.put(entry.getKey().name, entry.getValue());
            }
            // The file is rewritten before the new state is cached, so a failed write leaves the
            // cache at the old data.
            owner.writeData(data);
            BroadcastSender state = new BroadcastSender();
            state.data = data;
            // Based on the version seen when the update began, e.g. 1 becomes 2.
            state.version = current.version + 1;
            owner.stateHolder.advance(state);
        } catch (Throwable e) {
            // Any failure here, whether a closed store, a bad read, a throwing transform or a
            // failed write, unlocks and fails the acknowledgement. sync then returns normally, so
            // its caller sees no exception.
            owner.limiter.unlock(null);
            cont.L$2.completeExceptionally(e);
            return Unit.INSTANCE;
        }
        owner.limiter.unlock(null);
        owner.updates.tryEmit(Unit.INSTANCE);
        cont.L$2.complete(data);
        return Unit.INSTANCE;
    }

    /** Re-reads the data, unless the store is closed; under the store's lock when asked. */
    public static Object refresh(BundleList list, boolean requireLock, Continuation continuation) {
        if (requireLock) {
            // With requireLock, the same refresh runs again without the flag inside runLocked on
            // the limiter, so the read and the state change happen while that lock is held.
            return StoreLockKt.runLocked(list.limiter, () -> refresh(list, false, continuation), continuation);
        }
        DataState current = list.stateHolder.current();
        if (current instanceof FinalState) {
            return Unit.INSTANCE;
        }
        try {
            BroadcastSender state = new BroadcastSender();
            state.data = list.readData();
            // One above the version seen just before this read, e.g. 2 becomes 3.
            state.version = current.version + 1;
            list.stateHolder.advance(state);
        } catch (Exception e) {
            list.readError = e;
        }
        return Unit.INSTANCE;
    }

    /** The store is final from now on. */
    public void close() {
        synchronized (stateHolder) {
            stateHolder.state = new FinalState();
        }
        // Cancelling the scope ends the collecting job; collectors and collector keep their
        // values.
        CoroutineScopeKt.cancel(scope, null);
    }

    Map<String, Object> readData() throws Exception {
        Map<String, Object> data = new HashMap<>();
        if (!file.exists()) {
            return data;
        }
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            data.put(key, json.get(key));
        }
        return data;
    }

    void writeData(Map<String, Object> data) throws Exception {
        // FileOutputStream truncates the file, so each write replaces all earlier content;
        // try-with-resources closes it even when the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new JSONObject(data).toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
