// Stand-in for the agent library's HTTP client builder (timeouts in milliseconds).
package http;

public final class RetryBuilder {
    public long connectTimeout;
    public long writeTimeout;
    public long readTimeout;
}
