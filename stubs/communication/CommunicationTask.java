// Stand-in for the agent library's communication task; kind 1 ends the communication.
package communication;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class CommunicationTask implements Function2<Object, Object, Object> {
    public final AgentCommunication communication;
    public final int kind;

    public CommunicationTask(AgentCommunication communication, Continuation completion, int kind) {
        this.communication = communication;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        communication.state = CommunicationState.terminated;
        return Unit.INSTANCE;
    }
}
