// Stand-in for the serialization library's class-descriptor builder.
package builders;

import java.util.ArrayList;

public final class ClassDescriptorBuilder {
    public final String serialName;
    public final ArrayList elementNames = new ArrayList();

    public ClassDescriptorBuilder(String serialName) {
        this.serialName = serialName;
    }
}
