package app.security2;

import android.content.Context;
import kotlin.jvm.functions.Function0;

/** Loads the system information behind the sensor and display checks, on first use. */
public final class SystemInfoLoader implements Function0<Object> {
    public final Context context;

    public SystemInfoLoader(Context context) {
        this.context = context;
    }

    @Override
    public Object invoke() {
        // TODO(security-checks)
        throw new UnsupportedOperationException("invoke");
    }
}
