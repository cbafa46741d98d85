// Stand-in for the agent library's stored pair of values.
package storage;

public final class StoredPair {
    public final Object first;
    public final Object second;

    public StoredPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
