// Stand-in for the serialization library's value-adapter constant.
package unnamed;

public final class NotificationHelper {
    public static final PermissionViolation valueCodec = new PermissionViolation();
}
