package app.startup;

/** Thrown when a start-up component cannot be found or created. */
public final class ComponentInitializationException extends RuntimeException {
    public ComponentInitializationException(Throwable cause) {
        super(cause);
    }
}
