// Stand-in for the Kotlin runtime's sequence.
package sequences;

import java.util.Iterator;

public interface ItemSequence {
    Iterator iterator();
}
