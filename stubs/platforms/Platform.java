// Stand-in for the agent library's platforms.
package platforms;

public enum Platform {
    ANDROID,
    FLUTTER,
    REACT_NATIVE,
    MAUI
}
