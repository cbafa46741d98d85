// Stand-in for the Flutter engine's plugin contract: the engine attaches and detaches a plugin.
package embedding;

public interface EnginePlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
