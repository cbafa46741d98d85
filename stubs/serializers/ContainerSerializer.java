// Stand-in for a serialization library's collection serializer over one element serializer.
package serializers;

public final class ContainerSerializer {
    public final ActionSegment element;

    public ContainerSerializer(ActionSegment element) {
        this.element = element;
    }
}
