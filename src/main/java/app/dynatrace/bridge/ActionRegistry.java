/*
 * Keeps a Vector of actions in the shared thread-local `actions`, which is built with a bound of
 * 5, and removes finished actions from the Vector that the calling thread gets from it, while
 * holding the class lock.
 */
package app.dynatrace.bridge;

import java.util.Collection;
import java.util.Vector;
import threading.BoundedThreadLocal;

public abstract class ActionRegistry {
   public static final String threadLocalName = "dtxActionThreadLocal";
   public static final BoundedThreadLocal actions;
   static {
      boolean debug = DebugFlags.enabled;
      actions = new BoundedThreadLocal(5);
   }

   // Removes finished actions from the current thread's action list.
   public static final synchronized void clearFinished() {
      // The copy fixes the loop bound at the starting size. Removals shrink the live Vector, so a
      // later index can run past its end.
      Vector snapshot = new Vector((Collection)actions.get());

      for(int i = 0; i < snapshot.size(); ++i) {
         Action action;
         try {
            action = (ActionSegment)((Vector)actions.get()).get(i);
         } catch (ArrayIndexOutOfBoundsException e) {
            break;
         }

         if(action != null && action.finished) {
            ((Vector)actions.get()).remove(action);
            // The next action now stands at this index.
            --i;
         }
      }

      snapshot.clear();
   }
}
