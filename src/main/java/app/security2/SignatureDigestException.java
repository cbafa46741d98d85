package app.security2;

/** A signature digest could not be made. */
public final class SignatureDigestException extends Exception {
    public SignatureDigestException(String message) {
        super(message);
    }
}
