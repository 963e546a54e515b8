/*
 * Wraps an optional Boolean callback so callers can invoke it without a null check; when the
 * callback is null, invoke does nothing.
 */
package melrevan.cashier

class NullableBoolCallback(
    private val callback: ((Boolean) -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        callback?.invoke(enabled)
    }
}
