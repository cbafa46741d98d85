// Stand-in for the Kotlin runtime's list builder.
package builders;

import java.util.ArrayList;

public final class MutableListBuilder extends ArrayList<Object> {
}
