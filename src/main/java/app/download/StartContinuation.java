/*
 * Resumption frame for BundleList.start, an instance method, so re-entry calls start on the owner
 * with this frame.
 */
package app.download;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartContinuation extends ContinuationImpl {
    public int I$0;
    public BundleList L$0;
    public int label;
    public final BundleList owner;
    public Object result;

    public StartContinuation(BundleList bundleList, ContinuationImpl continuation) {
        super(continuation);
        this.owner = bundleList;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags the frame as resuming.
        this.label = this.label | Integer.MIN_VALUE;
        return this.owner.start(this);
    }
}
