/*
 * Groups the descriptor kinds for composite serial types: class, list, map and object. Each nested
 * kind extends StructureKind and exposes a shared static INSTANCE for reuse and comparison.
 */
package serial.kind;

import org.jetbrains.annotations.NotNull;

public abstract class StructureKind extends DescriptorKind {

    public static final class ClassKind extends StructureKind {
        @NotNull
        public static final ClassKind INSTANCE = new ClassKind();
    }

    public static final class ListKind extends StructureKind {
        @NotNull
        public static final ListKind INSTANCE = new ListKind();
    }

    public static final class MapKind extends StructureKind {
        @NotNull
        public static final MapKind INSTANCE = new MapKind();
    }

    /**
     * ObjectKind sits beside ClassKind as a separate structure kind, so code that checks the kind
     * treats the two differently.
     */
    public static final class ObjectKind extends StructureKind {
        @NotNull
        public static final ObjectKind INSTANCE = new ObjectKind();
    }
}
