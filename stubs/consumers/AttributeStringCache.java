// Stand-in for the agent library's configuration consumer.
package consumers;

public final class AttributeStringCache {
    public Object eventSender;
    public Object configurationProvider;
    public Object configurationPublisher;
    public Object agentConfig;
}
