/*
 * Resumption frame for BundleList.sync: each resume stores the result, flags the frame and
 * re-enters sync with a null second argument, while the deferred slot carries state across
 * suspensions.
 */
package app.download;

import kotlinx.coroutines.CompletableDeferred;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public int label;
    public BundleList L$0;
    public Object L$1;
    public CompletableDeferred L$2;
    public final BundleList owner;
    public Object result;

    public SyncContinuation(BundleList bundleList, ContinuationImpl continuation) {
        super(continuation);
        this.owner = bundleList;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume.
        this.label = this.label | Integer.MIN_VALUE;
        return BundleList.sync(this.owner, null, this);
    }
}
