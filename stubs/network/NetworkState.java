// Stand-in for the agent library's connectivity event.
package network;

public final class NetworkState {
    public final boolean connected;

    public NetworkState(boolean connected) {
        this.connected = connected;
    }

    @Override
    public String toString() {
        return connected ? "connected" : "disconnected";
    }
}
