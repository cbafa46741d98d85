// Stand-in for the Room library's shared statement: its SQL and database.
package common;

import storage.LocalDatabase;

public final class Query {
    public final LocalDatabase database;
    private final String sql;

    public Query(LocalDatabase database, String sql) {
        this.database = database;
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
