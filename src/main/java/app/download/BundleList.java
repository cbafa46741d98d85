package app.download;

import kotlin.coroutines.Continuation;

/** A preferences store with versioned data; its suspend methods resume through the continuation classes beside it. */
public final class BundleList {
    public final StateHolder stateHolder = new StateHolder();

    /** The cached state of the data. */
    public static final class StateHolder {
        public volatile DataState state = new DataState();

        public DataState current() {
            return state;
        }
    }

    public static Object connect(BundleList list, Continuation continuation) {
        // TODO(store)
        throw new UnsupportedOperationException("connect");
    }

    public static Object resume(BundleList list, Continuation continuation) {
        // TODO(store)
        throw new UnsupportedOperationException("resume");
    }

    public Object start(Continuation continuation) {
        // TODO(store)
        throw new UnsupportedOperationException("start");
    }

    public static Object sync(BundleList list, Object message, Continuation continuation) {
        // TODO(store)
        throw new UnsupportedOperationException("sync");
    }

    public static Object refresh(BundleList list, boolean requireLock, Continuation continuation) {
        // TODO(store)
        throw new UnsupportedOperationException("refresh");
    }
}
