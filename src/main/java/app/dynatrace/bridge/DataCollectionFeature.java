package app.dynatrace.bridge;

/** Features that the data-collection level may allow. */
public enum DataCollectionFeature {
    EVENT_API
}
