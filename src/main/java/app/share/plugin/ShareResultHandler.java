/*
 * Listens for activity results and forwards the stored share result to a callback at most once,
 * for one request code.
 */
package app.share.plugin;

import channel.Callback;

import registry.ActivityResultListener;

import android.content.Intent;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ShareResultHandler implements ActivityResultListener {
    public Callback callback;
    /**
     * Flipped once by compareAndSet below; it must be set before a matching result arrives.
     */
    public AtomicBoolean completed;

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 22643) {
            String receivedTarget = SharePlusPendingIntent.result;
            // Only the first result is delivered to the callback
            if (this.completed.compareAndSet(false, true)) {
                Callback callback = this.callback;
                if (callback != null) {
                    callback.onResult(receivedTarget);
                    this.callback = null;
                }
            }
            // A matching request code is reported as handled even after the result was delivered;
            // any other code returns false.
            return true;
        }
        return false;
    }
}
