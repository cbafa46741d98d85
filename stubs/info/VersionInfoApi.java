// Stand-in for the monitoring agent library's implementation of the Dart side's FlutterVersionInfoApi.
package info;

public final class VersionInfoApi {
    public final int kind;

    public VersionInfoApi(int kind) {
        this.kind = kind;
    }
}
