package app.tasks;

import kotlin.jvm.functions.Function1;

/** Maps an element to the text it is stored as: kind 14 gives an enum constant's name, else its string form. */
public final class SelectorFunction implements Function1 {
    public final int kind;

    public SelectorFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object element) {
        return element instanceof Enum ? ((Enum) element).name() : String.valueOf(element);
    }
}
