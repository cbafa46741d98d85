package app.view;

/** The current view: its instance id and its detected and given names (either may be null). */
public final class ViewContext {
    public final String instanceId;
    public final String detectedName;
    public final String name;

    public ViewContext(String instanceId, String detectedName, String name) {
        this.instanceId = instanceId;
        this.detectedName = detectedName;
        this.name = name;
    }
}
