// Stand-in for the work library's log tag of the network constraint controller.
package b2;

public final class k_2 {
    public static final String a = "NetworkRequestConstraintController";
}
