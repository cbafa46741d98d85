package app.dynatrace.bridge;

/** A user action with its own id and the id of its parent (0 at the top). */
public class ActionSegment extends Action {
    public long id;
    public long parentId;
}
