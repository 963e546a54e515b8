/*
 * Marks serial descriptors as polymorphic, with one nested kind for open hierarchies and one for
 * sealed ones.
 */
package serial.kind;

import kotlinx.serialization.ExperimentalSerializationApi;

import org.jetbrains.annotations.NotNull;

@ExperimentalSerializationApi
public abstract class PolymorphicKind extends DescriptorKind {

    /**
     * INSTANCE is a shared instance that callers can reuse instead of creating a new one.
     */
    public static final class PolymorphicOpenKind extends PolymorphicKind {
        @NotNull
        public static final PolymorphicOpenKind INSTANCE = new PolymorphicOpenKind();
    }

    /**
     * Same pattern as the open kind, for sealed polymorphism.
     */
    public static final class PolymorphicSealedKind extends PolymorphicKind {
        @NotNull
        public static final PolymorphicSealedKind INSTANCE = new PolymorphicSealedKind();
    }
}
