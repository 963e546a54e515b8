/*
 * Exposes the launcher's startSucceeded flag as a no-argument Boolean function.
 */
package melrevan.cashier

class FlagGetter(
    private val presenter: PayLauncher
) : () -> Boolean {
    override fun invoke(): Boolean {
        return presenter.startSucceeded
    }
}
