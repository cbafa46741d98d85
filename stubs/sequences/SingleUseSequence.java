// Stand-in for the Kotlin runtime's sequence that can be iterated once.
package sequences;

import java.util.Iterator;

public final class SingleUseSequence implements ItemSequence {
    private Iterator source;

    public SingleUseSequence(Iterator source) {
        this.source = source;
    }

    @Override
    public synchronized Iterator iterator() {
        if (source == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        Iterator iterator = source;
        source = null;
        return iterator;
    }
}
