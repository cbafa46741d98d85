package app.download;

import lambdas.ContinuationBase;
import sync.Limiter;

public final class ResumeContinuation extends ContinuationBase {
    public int label;
    public BundleList L$0;
    public Limiter L$1;
    public final BundleList owner;
    public Object result;

    public ResumeContinuation(BundleList bundleList, ContinuationBase continuation) {
        super(continuation);
        this.owner = bundleList;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes on resume; the other bits of label are unchanged.
        this.label = this.label | Integer.MIN_VALUE;
        // Resumes by calling resume again with the same owner.
        return BundleList.resume(this.owner, this);
    }
}
