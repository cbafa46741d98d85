/*
 * Resumption frame for EventSender.process: each resume stores the result, flags the frame and
 * re-enters process with a null first argument.
 */
package app.download;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public int label;
    public final EventSender owner;
    public Object result;

    public ProcessContinuation(EventSender sender, Continuation continuation) {
        super(continuation);
        this.owner = sender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the frame as being resumed, not new.
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}
