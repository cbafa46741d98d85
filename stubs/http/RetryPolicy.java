// Stand-in for the agent library's HTTP client.
package http;

public final class RetryPolicy {
    public final RetryBuilder builder;

    public RetryPolicy(RetryBuilder builder) {
        this.builder = builder;
    }
}
