// Stand-in for the agent library's session configuration.
package sessionconfig;

import app.download2.SessionConfiguration;

public final class OrxSessionConfigurationImpl implements SessionConfiguration {
    public final boolean captureDisabled;

    public OrxSessionConfigurationImpl(boolean captureDisabled) {
        this.captureDisabled = captureDisabled;
    }
}
