// Stand-in for the agent library's application-id provider.
package identity;

public final class AppIdProvider {
    public final String applicationId;

    public AppIdProvider(String applicationId) {
        this.applicationId = applicationId;
    }
}
