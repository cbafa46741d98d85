/*
 * Runs one of two loops on its own thread, chosen by `kind`: 0 for an EventSender and 1 for a
 * PollingTask. The sender loop waits on this thread object. After each wake-up it checks whether a
 * network is available and passes the result to EventSender.onNetworkState, until the sender's
 * running flag reads false. The polling loop calls poll until poll returns false.
 */
package app.dynatrace.bridge;

import agent.AgentContext;
import android.net.NetworkInfo;
import logging.Logger;
import media.PollingTask;

public final class TaskThread extends Thread {
    public final int kind;
    public final Object target;

    public TaskThread(EventSender sender) {
        super("dtxEventSenderThread");
        this.kind = 0;
        this.target = sender;
        boolean debug = DebugFlags.enabled;
    }

    public TaskThread(PollingTask task) {
        super("ExoPlayer:SimpleDecoder");
        this.kind = 1;
        this.target = task;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((EventSender) this.target).running = true;
                try {
                    boolean keepRunning;
                    do {
                        EventSender sender;
                        synchronized (this) {
                            if (!((EventSender) this.target).running) {
                                return;
                            }

                            // Each pass needs a notify on this thread object. Running is read
                            // after waking, so a false value still lets one more network report go
                            // out before the loop ends.
                            this.wait();
                            sender = (EventSender) this.target;
                            keepRunning = sender.running;
                        }

                        NetworkInfo info = AgentContext.getInstance().getActiveNetworkInfo();
                        boolean connected;
                        // A network counts as usable if it exists and is either available or
                        // connected.
                        if (info != null && (info.isAvailable() || info.isConnected())) {
                            connected = true;
                        } else {
                            connected = false;
                        }

                        if (!connected && DebugFlags.enabled) {
                            Logger.warning(AgentContext.TAG, "Network connection is not available");
                        }

                        EventSender.onNetworkState(sender, connected);
                    } while (keepRunning);
                } catch (InterruptedException e) {
                    // interrupted: the thread ends
                } catch (Exception e) {
                    if (DebugFlags.enabled) {
                        Logger.error(EventSender.TAG, e.getMessage(), e);
                    }
                }

                return;
            default:
                PollingTask task = (PollingTask) this.target;
                try {
                    while (task.poll()) {
                    }
                } catch (InterruptedException e) {
                    // Interruption becomes an unchecked exception, which ends the polling thread.
                    throw new IllegalStateException(e);
                }

                return;
        }
    }
}
