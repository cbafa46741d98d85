/*
 * Runs one of two read-only queries on WorkManager's tables, with argument as the tag. apply opens
 * the readable SQLite database of a WorkDatabase and hands it to invoke, which is also the
 * Function1 entry point and expects an SQLiteDatabase.
 */
package app.security;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import kotlin.jvm.functions.Function1;

/**
 * Merged work-database queries, told apart by kind: kind 13 lists the ids of the unfinished work
 * with a tag, any other kind the work items with a tag.
 */
public final class EventSender implements Function1<Object, Object> {
    public final String argument;
    public final int kind;

    public EventSender(String argument, int kind) {
        this.argument = argument;
        this.kind = kind;
    }

    public Object apply(WorkDatabase database) {
        return invoke(database.getOpenHelper().getReadableDatabase());
    }

    @Override
    public Object invoke(Object database) {
        SQLiteDatabase db = (SQLiteDatabase) database;
        // Under the WorkInfo.State ordering used further down, the excluded states 2, 3 and 5 are
        // SUCCEEDED, FAILED and CANCELLED.
        if (kind == 13) {
            List<String> ids = new ArrayList<>();
            // try-with-resources closes the cursor even if reading throws, and the tag is bound as
            // a parameter, so it needs no quoting.
            try (Cursor cursor = db.rawQuery("SELECT id FROM workspec WHERE state NOT IN (2,3,5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)", new String[]{argument})) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0));
                }
            }
            return ids;
        }
        List<WorkInfo> works = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM worktag WHERE tag=?)", new String[]{argument})) {
            while (cursor.moveToNext()) {
                // One extra query per work row collects all of its tags, not only the one that was
                // searched for.
                Set<String> tags = new HashSet<>();
                try (Cursor tagRows = db.rawQuery("SELECT tag FROM worktag WHERE work_spec_id=?", new String[]{cursor.getString(0)})) {
                    while (tagRows.moveToNext()) {
                        tags.add(tagRows.getString(0));
                    }
                }
                // The state column is used as an index into WorkInfo.State.values(), and the id
                // must parse as a UUID, or this line throws.
                works.add(new WorkInfo(UUID.fromString(cursor.getString(0)), tags, WorkInfo.State.values()[cursor.getInt(1)]));
            }
        }
        return works;
    }
}
