// Stand-in for the Kotlin runtime's Function1 under an obfuscated name: b is invoke.
package A7;

import kotlin.jvm.functions.Function1;

public interface l_2 extends Function1<Object, Object> {
    Object b(Object argument);

    @Override
    default Object invoke(Object argument) {
        return b(argument);
    }
}
