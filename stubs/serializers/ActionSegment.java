// Stand-in for the serialization library's element serializer object.
package serializers;

public final class ActionSegment {
    public static final ActionSegment INSTANCE = new ActionSegment();
}
