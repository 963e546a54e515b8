/*
 * Supplies an action icon on demand. Each invoke asks the delegate for its icon and passes it
 * through ActionIconProvider.resolve, and nothing is cached between calls.
 */
package app.scope;

import actions.ActionIconLambda;
import actions.ActionIconProvider;

import kotlin.jvm.functions.Function0;

public final class DelegateSupplier implements Function0 {
    public final ActionIconProvider delegate;

    public DelegateSupplier(ActionIconProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object invoke() {
        ActionIconLambda icon = this.delegate.getActionIcon();
        return ActionIconProvider.resolve(icon);
    }
}
