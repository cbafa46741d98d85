// Stand-in for a serialization library's collection serializer over one element serializer.
package serializers;

public final class JsonSerializer {
    public final ActionSegment element;

    public JsonSerializer(ActionSegment element) {
        this.element = element;
    }
}
