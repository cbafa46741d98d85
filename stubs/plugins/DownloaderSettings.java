// Stand-in for the agent library's connection settings (a type only here).
package plugins;

public final class DownloaderSettings {
}
