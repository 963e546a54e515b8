/*
 * Groups the descriptor kinds for single-value serial types. Each of the nine nested classes, from
 * boolean to string, extends PrimitiveKind and exposes one shared static INSTANCE, so code can
 * tell kinds apart by subclass or by comparing against these instances.
 */
package serial.kind;

import org.jetbrains.annotations.NotNull;

/**
 * Any new primitive kind would follow the same shape: a final nested subclass holding a public
 * static INSTANCE.
 */
public abstract class PrimitiveKind extends DescriptorKind {

    public static final class BooleanKind extends PrimitiveKind {
        @NotNull
        public static final BooleanKind INSTANCE = new BooleanKind();
    }

    public static final class ByteKind extends PrimitiveKind {
        @NotNull
        public static final ByteKind INSTANCE = new ByteKind();
    }

    public static final class CharKind extends PrimitiveKind {
        @NotNull
        public static final CharKind INSTANCE = new CharKind();
    }

    public static final class DoubleKind extends PrimitiveKind {
        @NotNull
        public static final DoubleKind INSTANCE = new DoubleKind();
    }

    public static final class FloatKind extends PrimitiveKind {
        @NotNull
        public static final FloatKind INSTANCE = new FloatKind();
    }

    public static final class IntKind extends PrimitiveKind {
        @NotNull
        public static final IntKind INSTANCE = new IntKind();
    }

    public static final class LongKind extends PrimitiveKind {
        @NotNull
        public static final LongKind INSTANCE = new LongKind();
    }

    public static final class ShortKind extends PrimitiveKind {
        @NotNull
        public static final ShortKind INSTANCE = new ShortKind();
    }

    /**
     * String is classed here as a primitive kind alongside the numeric ones and char, not as a
     * structure.
     */
    public static final class StringKind extends PrimitiveKind {
        @NotNull
        public static final StringKind INSTANCE = new StringKind();
    }
}
