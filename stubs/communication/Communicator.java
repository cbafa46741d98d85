// Stand-in for the agent library's communication state machine: its state and the events posted to it.
package communication;

public final class Communicator {
    public Object state;

    public void post(CommEvent event) {
        // TODO(plugin)
    }
}
