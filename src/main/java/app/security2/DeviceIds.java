package app.security2;

import android.content.Context;
import android.provider.Settings;

/** The device's id, or null where it has none. */
public final class DeviceIds {
    public static String read(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
