// Stand-in for the security library's registration of its threat receiver and network callback.
package monitoring;

public final class Registration {
    public final Object context;
    public final Object connectivityManager;

    public Registration(Object context, Object connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
    }
}
