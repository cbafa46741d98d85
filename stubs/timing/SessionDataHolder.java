// Stand-in for the agent library's session data holder.
package timing;

public final class SessionDataHolder {
    public final int kind;

    public SessionDataHolder(int kind) {
        this.kind = kind;
    }
}
