// Stand-in for androidx.work's Operation: the future result of a scheduler request.
package androidx.work;

import java.util.concurrent.Future;

public final class Operation {
    public static final String SUCCESS = "SUCCESS";
    private final Future<String> result;

    public Operation(Future<String> result) {
        this.result = result;
    }

    public Future<String> getResult() {
        return result;
    }
}
