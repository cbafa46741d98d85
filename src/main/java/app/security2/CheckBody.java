package app.security2;

/** The body of a security check. */
public interface CheckBody {
    CheckResult run();
}
