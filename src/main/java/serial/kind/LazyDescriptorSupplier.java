/*
 * Lazily computes one of two values chosen by kind: a hash for a descriptor, or whether a list
 * state's stored count is positive. The source object must match that kind.
 */
package serial.kind;

import descriptors.DescriptorHashing;

import kotlin.jvm.functions.Function0;

import lists.ListItemsState;

public final class LazyDescriptorSupplier implements Function0 {
    public final int kind;
    public final Object source;

    public LazyDescriptorSupplier(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                // The hash covers the descriptor together with its typeParameterDescriptors; a
                // source that is not a DescriptorImpl throws ClassCastException.
                return DescriptorHashing.hashCodeOf((DescriptorImpl) this.source, ((DescriptorImpl) this.source).typeParameterDescriptors);
            default:
                // The result is a Boolean, for example 0 gives false and 3 gives true. Negative
                // values also give false.
                return ((ListItemsState) this.source).valueState.getIntValue() > 0;
        }
    }
}
