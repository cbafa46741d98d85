package app.security2;

/** The body of a security check. */
public interface f0_2 {
    CheckResult run();
}
