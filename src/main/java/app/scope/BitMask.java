/*
 * Models a kind bit mask with two fixed singletons: FullMask, which holds all kinds minus the
 * excluded ones, and EmptyMask, which selects nothing.
 */
package app.scope;

import org.jetbrains.annotations.NotNull;

public abstract class BitMask {
    @Override
    public final String toString() {
        // Prints the singleton's simple class name, such as FullMask.
        return this.getClass().getSimpleName();
    }

    public abstract int getBits();

    public static final class FullMask extends BitMask {
        @NotNull
        public static final FullMask INSTANCE = new FullMask();
        public static final int bits;

        static {
            int allKinds = KindMasks.allKindsMask;
            int excluded = KindMasks.excludedMask;
            int otherExcluded = KindMasks.otherExcludedMask;
            // Clears both excluded sets from the full set, so allKinds 0b1111, excluded 0b0001 and
            // otherExcluded 0b0100 give 0b1010.
            bits = ~(excluded | otherExcluded) & allKinds;
        }

        @Override
        public final int getBits() {
            return bits;
        }
    }

    public static final class EmptyMask extends BitMask {
        @NotNull
        public static final EmptyMask INSTANCE = new EmptyMask();

        @Override
        public final int getBits() {
            return 0;
        }
    }
}
