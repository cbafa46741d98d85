package app.security.check;

import android.content.Context;
import embedding.EngineBinding;

/** Holds the application context that the plugin binding hands over. */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(EngineBinding binding) {
        this.context = binding.applicationContext;
    }
}
