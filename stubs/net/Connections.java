// Stand-in for the agent library's hook that prepares each URL connection before use.
package net;

import java.net.URLConnection;

public final class Connections {
    public static void prepare(URLConnection connection) {
        // the stand-in has nothing to instrument
    }
}
