// Stand-in for the Flutter host's method call: the method name and its arguments.
package channel;

public final class Payload {
    public final String method;
    public final Object args;

    public Payload(String method, Object args) {
        this.method = method;
        this.args = args;
    }
}
