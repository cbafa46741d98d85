// Stand-in for the work library's network constraint controller (a type only here).
package O7;

public final class c_2 {
}
