// Stand-in for the Flutter host's method-call result: the success answer to the Dart side.
package channel;

public interface Callback {
    void onResult(Object result);
}
