// Stand-in for the Kotlin runtime's asSequence over an iterator.
package sequences;

import java.util.Iterator;

public final class SequenceFactory {
    public static ItemSequence fromIterator(Iterator iterator) {
        return new SingleUseSequence(iterator);
    }
}
