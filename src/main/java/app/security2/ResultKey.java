package app.security2;

/** Keys of the result store: r the install source is trusted, s a developer setting is on, t the signature has an issue. */
public enum ResultKey {
    r, s, t
}
