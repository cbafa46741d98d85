// Stand-in for the monitoring agent library's FlutterVersionInfoApi implementation: the native agent's version.
package info;

public final class VersionInfoApi {
    public static final String VERSION = "8.329.1.1014";
    public final int kind;

    public VersionInfoApi(int kind) {
        this.kind = kind;
    }

    public String getFlutterVersionInfo() {
        return VERSION;
    }
}
