package app.security2;

import android.util.Log;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Merged class: over a scope it is the serial event executor, which runs the enqueued blocks one
 * at a time in their order, off the caller's thread; as a beacon or crash request it carries the
 * url and its payload lines.
 */
public final class HttpRequest {
    public Object url;
    public Object payloads;
    public final CoroutineScope scope;
    private final ExecutorService executor;

    public HttpRequest(CoroutineScope scope) {
        this.scope = scope;
        this.executor = Executors.newSingleThreadExecutor();
    }

    public HttpRequest(String url) {
        this.url = url;
        this.payloads = new ArrayList<String>();
        this.scope = null;
        this.executor = null;
    }

    public void enqueue(Function1 block) {
        executor.execute(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (unusedScope, continuation) -> block.invoke(continuation));
            } catch (Throwable e) {
                // one failing block does not stop the blocks after it
                Log.w("HttpRequest", "queued block failed", e);
            }
        });
    }
}
