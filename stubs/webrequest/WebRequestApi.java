// Stand-in for the monitoring agent library's implementation of the Dart side's WebRequestApi.
package webrequest;

public final class WebRequestApi {
    public final int kind;

    public WebRequestApi(int kind) {
        this.kind = kind;
    }
}
