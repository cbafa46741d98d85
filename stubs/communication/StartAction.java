// Stand-in for the agent library's communication StartAction: a marker the code only builds or passes on.
package communication;

public final class StartAction {
}
