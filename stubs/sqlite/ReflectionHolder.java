// Stand-in for the SQLite library's holder of lazily resolved framework methods.
package sqlite;

import app.share.plugin.ObjectFactory;
import kotlin.LazyKt;

public final class ReflectionHolder {
    /** The lazily resolved SQLiteDatabase.getThreadSession method, or null where it is missing. */
    public static final Object beginTransactionMethod = LazyKt.lazy(() -> new ObjectFactory(1).invoke());
}
