package app.download;

/** The store's state once it is closed: no more reads or refreshes. */
public final class FinalState extends DataState {
}
