/*
 * Wraps another supplier of a MemberScope and strips one FocusStatus layer from what that supplier
 * yields.
 */
package app.scope;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

public final class ScopeUnwrapSupplier implements Function0 {
    public final Function0 supplier;

    public ScopeUnwrapSupplier(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object invoke() {
        MemberScope scope = (MemberScope) this.supplier.invoke();
        // Only one layer is removed, and a result that is not a MemberScope fails the cast.
        return scope instanceof FocusStatus ? ((FocusStatus) scope).getInnerScope() : scope;
    }
}
