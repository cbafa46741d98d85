package app.dynatrace.bridge;

import java.util.ArrayList;

/** A user action opened from the Dart side; finished once it has been left or cancelled. */
public class Action {
    public String name;
    public boolean finished;
    public long startTime;
    public long endTime;
    /** The ActionRecords and EventRecords reported in this action. */
    public final ArrayList<Object> records = new ArrayList<>();
}
