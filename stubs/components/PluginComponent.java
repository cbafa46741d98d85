// Stand-in for the monitoring agent library's ActionApi implementation (kind 24) and configuration-stream component (kind 25).
package components;

public final class PluginComponent {
    public final int kind;
    public Object observer;
    public Object sink;

    public PluginComponent(int kind) {
        this.kind = kind;
    }

    public void onListen(Object arguments, Object sink) {
        // TODO(plugin)
    }

    public void onCancel(Object arguments) {
        // TODO(plugin)
    }
}
