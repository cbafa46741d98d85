/*
 * Resumption frame for BundleList.resume; the BundleList and Mutex slots are not written here and
 * carry state between suspensions of resume.
 */
package app.download;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ResumeContinuation extends ContinuationImpl {
    public int label;
    public BundleList L$0;
    public Mutex L$1;
    public final BundleList owner;
    public Object result;

    public ResumeContinuation(BundleList bundleList, ContinuationImpl continuation) {
        super(continuation);
        this.owner = bundleList;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks the frame as being resumed.
        this.label = this.label | Integer.MIN_VALUE;
        return BundleList.resume(this.owner, this);
    }
}
