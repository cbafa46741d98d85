// Stand-in for the work scheduler's configuration (a type only here).
package runtime;

public final class IndexMixer {
}
