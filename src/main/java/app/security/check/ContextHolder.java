package app.security.check;

import android.content.Context;
import app.callback.ContextCallback;
import app.security2.AppOptions;
import app.security2.SourceConfig;
import embedding.EngineBinding;

/**
 * Merged class: the application context that the plugin binding hands over, or the security
 * SDK's source, context callback, app id and options.
 */
public final class ContextHolder {
    public final Context context;
    public final SourceConfig source;
    public final ContextCallback callback;
    public final String appId;
    public final Object options;

    public ContextHolder(EngineBinding binding) {
        this.context = binding.applicationContext;
        this.source = null;
        this.callback = null;
        this.appId = null;
        this.options = null;
    }

    public ContextHolder(SourceConfig source, ContextCallback callback, String appId, AppOptions options) {
        this.context = null;
        this.source = source;
        this.callback = callback;
        this.appId = appId;
        this.options = options;
    }
}
