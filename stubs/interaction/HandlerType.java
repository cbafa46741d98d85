// Stand-in for the agent library's user-interaction handler types.
package interaction;

public enum HandlerType {
    TOUCH
}
