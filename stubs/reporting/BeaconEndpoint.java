// Stand-in for the agent library's beacon endpoint: application id and beacon url.
package reporting;

public final class BeaconEndpoint {
    public final String applicationId;
    public final String beaconUrl;

    public BeaconEndpoint(String applicationId, String beaconUrl) {
        this.applicationId = applicationId;
        this.beaconUrl = beaconUrl;
    }
}
