package app.dynatrace.bridge;

/** Features that the data-collection level may allow. */
public enum P {
    EVENT_API
}
