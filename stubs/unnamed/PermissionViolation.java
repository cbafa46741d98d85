// Stand-in for the serialization library's value adapter.
package unnamed;

public final class PermissionViolation {
}
