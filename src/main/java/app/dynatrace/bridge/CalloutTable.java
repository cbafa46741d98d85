/*
 * Keeps action segments in a delta queue, keyed by action name plus hash code. `timeout` holds the
 * time before the first entry, and each entry holds the time after the entry before it. Every
 * method except toString locks `segments` while it reads or changes the queue and `timeout`.
 */
package app.dynatrace.bridge;

import java.util.ArrayList;
import logging.Logger;

public final class CalloutTable {
   public static final String TAG;
   public long baseTime;
   public long timeout;
   public ArrayList segments = new ArrayList();
   static {
      boolean debug = DebugFlags.enabled;
      TAG = "dtxCalloutTable";
   }

   // Entries store the time relative to the previous entry.
   public final void addSegment(ActionSegment segment) {
      if(segment != null) {
         if(DebugFlags.enabled) {
            Logger.debug(TAG, String.format("Add segment %s (id=%d pid=%d) currTimeout=%s", new Object[]{segment.name + segment.hashCode(), Long.valueOf(segment.id), Long.valueOf(segment.parentId), Long.valueOf(this.timeout)}));
         }

         synchronized(this.segments) {
            // Example: remaining times [3,4] sit at offsets 3 and 7, and delay is 5. At i=0, 3<5,
            // so delay becomes 2. At i=1, 4>=2, so that entry becomes 2 and the new one goes in
            // before it, giving [3,2,2] with the offsets kept.
            long delay = this.baseTime - this.timeout;

            int i;
            for(i = 0; i < this.segments.size(); ++i) {
               if(((SegmentEntry)this.segments.get(i)).remainingTime >= delay) {
                  ((SegmentEntry)this.segments.get(i)).remainingTime -= delay;
                  this.segments.add(i, new SegmentEntry(segment, delay));
                  return;
               }

               delay -= ((SegmentEntry)this.segments.get(i)).remainingTime;
            }

            // When delay passes every entry, the segment goes at the end with the leftover delay.
            this.segments.add(new SegmentEntry(segment, delay));
         }
      }

   }

   /**
    * Sets timeout to baseTime only when the queue is empty and timeout is still zero.
    */
   public final void initTimeoutIfEmpty() {
      synchronized(this.segments) {
         if(this.segments.size() <= 0) {
            if(this.timeout == 0L) {
               this.timeout = this.baseTime;
            }
         }
      }
   }

   public final void updateBaseTime(long baseTime) {
      synchronized(this.segments) {
         if(baseTime != this.baseTime) {
            this.baseTime = baseTime;
            // Only a lower base changes timeout. The cut moves onto the first entry so that later
            // offsets hold. Example: timeout 10 and base 6 add 4 to the first entry and set
            // timeout to 6.
            if(this.timeout > baseTime) {
               if(this.segments.size() > 0) {
                  SegmentEntry first = (SegmentEntry)this.segments.get(0);
                  first.remainingTime += this.timeout - baseTime;
               }

               this.timeout = baseTime;
            }
         }
      }
   }

   public final void clear() {
      synchronized(this.segments) {
         this.segments.clear();
         this.timeout = 0L;
      }
   }

   public final void removeSegment(Action action) {
      if(action != null) {
         // Matches by name plus hash code, so only the first entry with an equal key is removed.
         String key = action.name + action.hashCode();
         synchronized(this.segments) {
            int i = 0;

            while(true) {
               if(i >= this.segments.size()) {
                  return;
               }

               if(((SegmentEntry)this.segments.get(i)).key.equals(key)) {
                  // The removed time goes to the successor so that later entries keep their
                  // offsets. A removed last entry passes its time to timeout only when timeout is
                  // zero.
                  if(i + 1 < this.segments.size()) {
                     SegmentEntry next = (SegmentEntry)this.segments.get(i + 1);
                     next.remainingTime += ((SegmentEntry)this.segments.get(i)).remainingTime;
                  } else if(this.timeout == 0L) {
                     this.timeout = ((SegmentEntry)this.segments.get(i)).remainingTime;
                  }

                  this.segments.remove(i);
                  return;
               }

               ++i;
            }
         }
      }

   }

   @Override
   public final String toString() {
      // Reads without the lock and gives the form "timeout;r1;r2;".
      ArrayList entries = this.segments;
      String text = this.timeout + ";";

      for(int i = 0; i < entries.size(); ++i) {
         text = text + ((SegmentEntry)entries.get(i)).remainingTime + ";";
      }

      return text;
   }
}
