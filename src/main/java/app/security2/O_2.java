package app.security2;

/** A signature digest could not be made. */
public final class O_2 extends Exception {
    public O_2(String message) {
        super(message);
    }
}
