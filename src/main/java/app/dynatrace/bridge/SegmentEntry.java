/*
 * One callout table entry: an action's name-plus-hash-code key and its time after the preceding
 * entry.
 */
package app.dynatrace.bridge;

public final class SegmentEntry {
   public long remainingTime;
   public final String key;

   public SegmentEntry(Action action, long remainingTime) {
      this.key = action.name + action.hashCode();
      this.remainingTime = remainingTime;
   }
}
