// Stand-in for the Kotlin runtime's Function0 under the name the code calls.
package functions;

public interface Supplier {
    Object compute();
}
