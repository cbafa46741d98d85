package app.initializer;

import android.content.Context;

import java.util.List;

/** A start-up component: created once by ComponentInitializer, after the classes it depends on. */
public interface ListenerHolder {
    Object create(Context context);

    List dependencies();
}
