/*
 * Lazily builds function descriptors for holder.classDescriptor each time it is invoked, so every
 * call produces fresh descriptors.
 */
package app.scope;

import builders.PaymentResponseUtilsKt;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;

public final class DescriptorListSupplier implements Function0 {
    public final ArrayDeque2 holder;

    public DescriptorListSupplier(ArrayDeque2 holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // The primary descriptor comes first and the secondary second, and r_2.i receives them in
        // that order.
        SimpleFunctionDescriptor[] functions = new SimpleFunctionDescriptor[]{PaymentResponseUtilsKt.createPrimaryFunction(this.holder.classDescriptor), PaymentResponseUtilsKt.createSecondaryFunction(this.holder.classDescriptor)};
        return kotlin.collections.r_2.i(functions);
    }
}
