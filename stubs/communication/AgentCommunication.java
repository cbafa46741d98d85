// Stand-in for the agent library's beacon communication: its scope and state.
package communication;

import app.security.check.EventBatchWriter;
import consumers.AttributeStringCache;
import hardware.DeviceHelper;
import kotlinx.coroutines.CoroutineScope;
import reporting.ReportBuilder;

public final class AgentCommunication {
    public final ReportBuilder mapper;
    public final EventBatchWriter writer;
    public final QueueWorker sender;
    public final AttributeStringCache configuration;
    public final CoroutineScope scope;
    public final DeviceHelper deviceHelper;
    public volatile CommunicationState state = CommunicationState.running;

    public AgentCommunication(ReportBuilder mapper, EventBatchWriter writer, QueueWorker sender, AttributeStringCache configuration, CoroutineScope scope, DeviceHelper deviceHelper) {
        this.mapper = mapper;
        this.writer = writer;
        this.sender = sender;
        this.configuration = configuration;
        this.scope = scope;
        this.deviceHelper = deviceHelper;
    }
}
