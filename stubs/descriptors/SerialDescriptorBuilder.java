// Stand-in for the serialization library's built descriptor.
package descriptors;

import builders.ClassDescriptorBuilder;
import java.util.List;
import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Unlike the library's, this is no SerialDescriptor and reads no elements from the builder.
 */
public final class SerialDescriptorBuilder {
    public final String serialName;
    public final SerialKind kind;
    public final int elementsCount;
    public final List typeParameters;
    public final ClassDescriptorBuilder builder;
    public final SerialDescriptor[] parameterDescriptors;

    public SerialDescriptorBuilder(String serialName, SerialKind kind, int elementsCount, List typeParameters, ClassDescriptorBuilder builder) {
        this.serialName = serialName;
        this.kind = kind;
        this.elementsCount = elementsCount;
        this.typeParameters = typeParameters;
        this.builder = builder;
        this.parameterDescriptors = (SerialDescriptor[]) typeParameters.toArray(new SerialDescriptor[0]);
    }
}
