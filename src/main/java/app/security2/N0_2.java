package app.security2;

/** Keys of the result store: r the install source is trusted, s a developer setting is on, t the signature has an issue. */
public enum N0_2 {
    r, s, t
}
