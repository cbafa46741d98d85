// Stand-in for the agent library's merged holder classes, told apart by their arguments.
package support;

import app.downloader.DownloaderPlugin;
import app.events.dispatch.EventDispatcher;
import factories.Factory;
import timing.TimeSource;

public final class Holder {
    public Object kind;
    public Object processor;
    public Object plugin;
    public Object timeSource;
    public Object factory;

    public Holder(int kind) {
        this.kind = kind;
    }

    public Holder(EventDispatcher processor, DownloaderPlugin plugin, TimeSource timeSource) {
        this.processor = processor;
        this.plugin = plugin;
        this.timeSource = timeSource;
    }

    public Holder(Factory factory) {
        this.factory = factory;
    }
}
