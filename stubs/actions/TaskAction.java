// Stand-in for the work scheduler's merged database lambdas, told apart by kind.
package actions;

import android.database.sqlite.SQLiteDatabase;
import kotlin.jvm.functions.Function1;

public final class TaskAction implements Function1<Object, Object> {
    public final int kind;

    public TaskAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object database) {
        // TODO(work)
        throw new UnsupportedOperationException("invoke");
    }
}
