package app.dynatrace.bridge;

/** Kind of network connection reported for enrichment. */
public enum NetworkType {
    NONE, CELLULAR, WIFI, ETHERNET, OTHER
}
