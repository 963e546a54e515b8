/*
 * Defers a scope computation to its owner: each invoke passes owner.b, null and 3 to
 * ResolutionScope.a_2.a and returns what owner.h makes of that result.
 */
package app.scope;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.ResolutionScope;

public final class ResolutionScopeSupplier implements Function0 {
    public final kotlin.reflect.jvm.internal.impl.resolve.scopes.d_2 owner;

    public ResolutionScopeSupplier(kotlin.reflect.jvm.internal.impl.resolve.scopes.d_2 owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return this.owner.h(ResolutionScope.a_2.a(this.owner.b, null, 3));
    }
}
