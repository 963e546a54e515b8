/*
 * Lazily supplies the holder's optional function descriptor, which is built only when
 * holder.hasExtraFunction is set and is made fresh on every invoke.
 */
package app.scope;

import builders.PaymentResponseUtilsKt;

import kotlin.collections.C_2;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;

public final class OptionalDescriptorSupplier implements Function0 {
    public final ArrayDeque2 holder;

    public OptionalDescriptorSupplier(ArrayDeque2 holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        Object result;
        // Without the extra function, the static C_2.a value is returned and no descriptor is
        // created.
        if (this.holder.hasExtraFunction) {
            SimpleFunctionDescriptor function = PaymentResponseUtilsKt.createOptionalFunction(this.holder.classDescriptor);
            result = kotlin.collections.r_2.k(function);
        } else {
            result = C_2.a;
        }

        return result;
    }
}
