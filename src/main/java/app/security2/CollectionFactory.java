package app.security2;

import builders.MutableListBuilder;
import java.util.Collections;
import java.util.List;

/** List helpers of the enrichment code. */
public final class CollectionFactory {
    public static MutableListBuilder newListBuilder() {
        return new MutableListBuilder();
    }

    public static MutableListBuilder build(MutableListBuilder builder) {
        return builder;
    }

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}
