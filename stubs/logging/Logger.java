// Stand-in for the agent library's log: hands each line on to android.util.Log.
package logging;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
