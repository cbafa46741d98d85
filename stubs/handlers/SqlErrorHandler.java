// Stand-in for the SQLite library's merged holder lambdas, told apart by kind.
package handlers;

public final class SqlErrorHandler {
    public final int kind;

    public SqlErrorHandler(int kind) {
        this.kind = kind;
    }
}
