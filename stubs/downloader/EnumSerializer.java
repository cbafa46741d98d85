// Stand-in for the serialization library's enum serializer, with the lambdas that give its values.
package downloader;

import flow.IndexedSupplier;

public final class EnumSerializer {
    public final String serialName;
    public final IndexedSupplier values;
    public final IndexedSupplier annotations;

    public EnumSerializer(String serialName, IndexedSupplier values, IndexedSupplier annotations) {
        this.serialName = serialName;
        this.values = values;
        this.annotations = annotations;
    }
}
