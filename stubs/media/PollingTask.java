// Stand-in for the media library's decoder task, polled until it has no more work.
package media;

public interface PollingTask {
    boolean poll() throws InterruptedException;
}
