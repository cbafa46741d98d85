// Stand-in for the agent library's communication WaitingState singleton.
package communication;

public final class WaitingState {
    public static final WaitingState INSTANCE = new WaitingState();
}
