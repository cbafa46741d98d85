package app.download;

/** A state of the store's data; the version counts the updates. */
public class DataState {
    public int version;
}
