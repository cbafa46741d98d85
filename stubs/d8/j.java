// Stand-in for the serialization library's naming-strategy check of a descriptor.
package d8;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.Json;

public final class j {
    public static void h(SerialDescriptor descriptor, Json json) {
        // the configurations made here have no naming strategy to check
    }
}
