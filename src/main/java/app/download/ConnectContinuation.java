/*
 * Resumption frame for BundleList.connect: each resume stores the incoming result, flags the frame
 * and calls connect again with it.
 */
package app.download;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ConnectContinuation extends ContinuationImpl {
    public int label;
    public BundleList L$0;
    public Mutex L$1;
    public final BundleList owner;
    public Object result;

    public ConnectContinuation(BundleList bundleList, ContinuationImpl continuation) {
        super(continuation);
        this.owner = bundleList;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this frame as one being resumed rather than a new
        // call.
        this.label = this.label | Integer.MIN_VALUE;
        return BundleList.connect(this.owner, this);
    }
}
