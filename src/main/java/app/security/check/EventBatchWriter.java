/*
 * Holds what a batch writer needs, namely endpoint, event store, envelope length and time source,
 * with no writing logic of its own.
 */
package app.security.check;

import reporting.BeaconEndpoint;
import reporting.EventStore;
import timing.TimeSource;

/** Writes stored events into beacon batches that fit the envelope. */
public final class EventBatchWriter {
    public final BeaconEndpoint endpoint;
    public final EventStore eventStore;
    public final int envelopeLength;
    public final TimeSource timeSource;

    /**
     * Each argument is stored as given, and none is checked for null.
     */
    public EventBatchWriter(BeaconEndpoint endpoint, EventStore eventStore, int envelopeLength, TimeSource timeSource) {
        this.endpoint = endpoint;
        this.eventStore = eventStore;
        this.envelopeLength = envelopeLength;
        this.timeSource = timeSource;
    }
}
