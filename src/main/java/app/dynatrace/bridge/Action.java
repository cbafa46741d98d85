package app.dynatrace.bridge;

/** A user action opened from the Dart side; finished once it has been left or cancelled. */
public class Action {
    public String name;
    public boolean finished;
}
