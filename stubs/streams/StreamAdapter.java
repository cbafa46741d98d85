// Stand-in for the generated stream-handler wrapper: hands listen and cancel on to the stream's component.
package streams;

import components.PluginComponent;

public final class StreamAdapter {
    public final PluginComponent component;

    public StreamAdapter(PluginComponent component) {
        this.component = component;
    }

    public void onListen(Object arguments, Object sink) {
        component.onListen(arguments, sink);
    }

    public void onCancel(Object arguments) {
        component.onCancel(arguments);
    }
}
