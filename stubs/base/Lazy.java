// Stand-in for the Kotlin runtime's synchronized lazy value over a supplier.
package base;

import functions.Supplier;
import kotlin.LazyKt;

public final class Lazy implements kotlin.Lazy<Object> {
    private final kotlin.Lazy<Object> value;

    public Lazy(Supplier initializer) {
        this.value = LazyKt.lazy(initializer::compute);
    }

    @Override
    public Object getValue() {
        return value.getValue();
    }

    @Override
    public boolean isInitialized() {
        return value.isInitialized();
    }
}
