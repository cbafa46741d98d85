/*
 * Builds, on each invoke, a pair whose first element lists the sensors of every type and whose
 * second lists the displays, both read through the stored context's system services.
 */
package app.security2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import java.util.Arrays;
import java.util.Collections;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/** Loads the system information behind the sensor and display checks, on first use: the sensors and the displays. */
public final class SystemInfoLoader implements Function0<Object> {
    public final Context context;

    public SystemInfoLoader(Context context) {
        this.context = context;
    }

    @Override
    public Object invoke() {
        SensorManager sensors = context.getSystemService(SensorManager.class);
        DisplayManager displays = context.getSystemService(DisplayManager.class);
        // A missing service yields an empty list rather than null, so either side of the pair can
        // be iterated without a null check.
        return new Pair<>(sensors == null ? Collections.<Sensor>emptyList() : sensors.getSensorList(Sensor.TYPE_ALL),
                displays == null ? Collections.emptyList() : Arrays.asList(displays.getDisplays()));
    }
}
