package app.security;

import androidx.work.impl.WorkDatabase;
import kotlin.jvm.functions.Function1;

/** Merged work-database queries, told apart by kind: kind 13 lists the unfinished work ids with a tag. */
public final class EventSender implements Function1<Object, Object> {
    public final String argument;
    public final int kind;

    public EventSender(String argument, int kind) {
        this.argument = argument;
        this.kind = kind;
    }

    public Object apply(WorkDatabase database) {
        // TODO(work)
        throw new UnsupportedOperationException("apply");
    }

    @Override
    public Object invoke(Object database) {
        // TODO(work)
        throw new UnsupportedOperationException("invoke");
    }
}
