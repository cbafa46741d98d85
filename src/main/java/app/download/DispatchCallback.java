/*
 * Routes values from a collected flow to one of three handlers chosen by kind: refreshing a
 * BundleList, handing the value to a Consumer, or waking a Communicator on a network change. The
 * target's type must match kind, since it is cast without a check on each emission; a mismatch
 * throws ClassCastException.
 */
package app.download;

import java.util.function.Consumer;
import kotlin.jvm.internal.Intrinsics;
import communication.CommEvent;
import communication.Communicator;
import communication.WaitingState;
import communication.WakeAction;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import logging.Logger;
import network.NetworkState;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import time.TimeSpan;

public final class DispatchCallback implements FlowCollector {
    public final int kind;
    public final Object target;

    public DispatchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Kinds 0 and 1 are fixed cases; every other kind value takes the network-state branch.
        switch (this.kind) {
            case 0:
                Unit unit = (Unit) obj;
                BundleList bundleList = (BundleList) this.target;
                // Once the list reaches FinalState, emissions are ignored; otherwise refresh runs
                // with true, and a suspension marker is passed straight up so the collector
                // suspends.
                if (!(bundleList.stateHolder.current() instanceof FinalState)) {
                    Object snapshot = BundleList.refresh(bundleList, true, continuation);
                    if (snapshot == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return snapshot;
                    }
                }
                break;
            case 1:
                ((Consumer) this.target).accept(obj);
                break;
            default:
                NetworkState networkState = (NetworkState) obj;
                String valueOf = String.valueOf(networkState);
                Communicator communicator = (Communicator) this.target;
                Logger.debug("dtxCommunication", "communication woken up by network state change to " + valueOf + " while in communication state " + communicator.state);
                // Only a waiting communicator on a connected network is woken, by posting a
                // WakeAction event with zero delay; in any other case the change is only logged.
                if (Intrinsics.areEqual(communicator.state, WaitingState.INSTANCE) && networkState.connected) {
                    int defaultSpan = TimeSpan.DEFAULT;
                    WakeAction wakeAction = new WakeAction();
                    communicator.post(new CommEvent(0L, wakeAction, null));
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
