// Stand-in for the agent library's communication states.
package communication;

public enum CommunicationState {
    running,
    disabled,
    terminated
}
