// Stand-in for the Kotlin runtime's empty list.
package collections;

import java.util.AbstractList;

public final class EmptyList extends AbstractList<Object> {
    public static final EmptyList instance = new EmptyList();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
