// Stand-in for a library's value adapter.
package unnamed;

public final class PermissionViolation {
}
