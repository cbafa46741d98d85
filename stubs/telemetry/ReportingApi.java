// Stand-in for the monitoring agent library's implementation of the Dart side's ErrorApi and ThirdGenApi.
package telemetry;

public final class ReportingApi {
    public final int kind;

    public ReportingApi(int kind) {
        this.kind = kind;
    }
}
