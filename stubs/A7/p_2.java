// Stand-in for the Kotlin runtime's Function2 under an obfuscated name: i is invoke.
package A7;

import kotlin.jvm.functions.Function2;

public interface p_2 extends Function2<Object, Object, Object> {
    Object i(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return i(first, second);
    }
}
