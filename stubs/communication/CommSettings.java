// Stand-in for the agent library's communication CommSettings: a marker the code only builds or passes on.
package communication;

public final class CommSettings {
}
