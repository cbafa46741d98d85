// Stand-in for a compiled lambda of the serialization library, told apart by its id.
package flow;

public final class IndexedSupplier {
    public final int id;

    public IndexedSupplier(int id) {
        this.id = id;
    }
}
