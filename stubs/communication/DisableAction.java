// Stand-in for the agent library's communication DisableAction singleton.
package communication;

public final class DisableAction {
    public static final DisableAction INSTANCE = new DisableAction();
}
