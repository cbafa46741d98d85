/*
 * Applies posted events to a communicator's state once each event's delay has passed. process is a
 * suspending call in continuation-passing form. Its first entry stores the event in current and
 * starts the delay. A resumed entry goes straight to applying the action, so current is the only
 * thing linking the two entries.
 */
package app.download;

import communication.CommEvent;
import communication.CommunicationState;
import communication.Communicator;
import communication.DisableAction;
import communication.StartAction;
import communication.WaitingState;
import communication.WakeAction;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.DelayKt;

/** The communicator's event loop: applies one posted event to its state after the event's delay. */
public final class EventSender {
    public final Communicator communicator;
    /** The event being applied; process keeps no locals across its delay. */
    private CommEvent current;

    public EventSender(Communicator communicator) {
        this.communicator = communicator;
    }

    public Object process(Object message, Continuation continuation) {
        ProcessContinuation cont;
        // A ProcessContinuation with its sign bit set is a resumption of this call, so it is
        // reused and the bit is cleared to get its label back. Otherwise a fresh continuation
        // wraps the caller's.
        if (continuation instanceof ProcessContinuation && (((ProcessContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            cont = (ProcessContinuation) continuation;
            cont.label -= Integer.MIN_VALUE;
        } else {
            cont = new ProcessContinuation(this, continuation);
        }
        if (cont.label == 0) {
            current = (CommEvent) message;
            cont.label = 1;
            // When delay suspends, the suspension marker is passed up to the caller, and the
            // action is applied later on the resumed call.
            if (DelayKt.delay(current.delay, cont) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        } else {
            // Rethrows a failure delivered to the resumption, such as a cancelled delay, before
            // any state changes.
            ResultKt.throwOnFailure(cont.result);
        }
        Object action = current.action;
        if (action instanceof StartAction) {
            communicator.state = CommunicationState.running;
        } else if (action instanceof WakeAction) {
            // A wake only restarts a communicator that is waiting and changes nothing in any other
            // state. Actions of any other type leave the state as it is.
            if (communicator.state == WaitingState.INSTANCE) {
                communicator.state = CommunicationState.running;
            }
        } else if (action instanceof DisableAction) {
            communicator.state = CommunicationState.disabled;
        }
        return Unit.INSTANCE;
    }
}
