// Stand-in for the agent library's merged task lambdas, told apart by kind.
package tasks;

import communication.AgentCommunication;

public final class TaskWrapper {
    public final int kind;
    public final AgentCommunication communication;

    public TaskWrapper(int kind, AgentCommunication communication) {
        this.kind = kind;
        this.communication = communication;
    }
}
