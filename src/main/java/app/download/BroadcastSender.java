package app.download;

/** The store's state while it holds data. */
public final class BroadcastSender extends DataState {
    public Object data;
}
