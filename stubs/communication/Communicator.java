// Stand-in for the agent library's communication state machine: its state (waiting at first) and the event loop
// that applies the posted events in their order.
package communication;

import app.download.EventSender;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public final class Communicator {
    public volatile Object state = WaitingState.INSTANCE;
    public final EventSender loop = new EventSender(this);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void post(CommEvent event) {
        executor.execute(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> loop.process(event, continuation));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }
}
