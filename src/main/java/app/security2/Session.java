/*
 * Reporting-client session with a static shared instance; the no-argument form leaves every field
 * null, and the four-argument form sets only the package name, storage, device id and version.
 */
package app.security2;

import retry.Backoff;

/** The reporting client's session, made once; the four-argument form is its header. */
public final class Session {
    /**
     * Plain static field shared across the process; nothing in this class assigns it.
     */
    public static Session instance;

    public String name;
    public String installId;
    public String token;
    public DeviceInfo device;
    public Session header;
    public AppConfig appConfig;
    public Backoff backoff;
    public String packageName;
    public Storage storage;
    public String deviceId;
    public String version;

    public Session() {
    }

    public Session(String packageName, Storage storage, String deviceId, String version) {
        this.packageName = packageName;
        this.storage = storage;
        this.deviceId = deviceId;
        this.version = version;
    }
}
