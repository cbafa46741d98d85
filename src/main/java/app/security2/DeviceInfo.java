package app.security2;

/** The device as the reporting client describes it. */
public final class DeviceInfo {
    public final String manufacturer;
    public final String model;
    public final int sdkInt;

    public DeviceInfo(String manufacturer, String model, int sdkInt) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.sdkInt = sdkInt;
    }
}
