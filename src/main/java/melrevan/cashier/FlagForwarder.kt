/*
 * Calls the owner's onEnabled hook only for true, then passes every flag on to the wrapped
 * callback, so the hook runs first.
 */
package melrevan.cashier

class FlagForwarder(
    private val owner: ConfigSource,
    private val callback: NullableBoolCallback
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        if (enabled) {
            owner.onEnabled()
        }
        callback.invoke(enabled)
    }
}
