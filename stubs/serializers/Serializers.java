// Stand-in for the serialization library's internal helpers.
package serializers;

import descriptors.SerialDescriptorBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class Serializers {
    public static Object buildList(ArrayList items) {
        return Collections.unmodifiableList(items);
    }

    public static int hashCodeOf(SerialDescriptorBuilder descriptor, SerialDescriptor[] typeParameters) {
        return Objects.hash(descriptor.serialName, descriptor.kind, Arrays.hashCode(typeParameters));
    }
}
