/*
 * Reports true when the entrance activity is finishing or the launcher has already recorded a
 * successful start.
 */
package melrevan.cashier

class FinishedCheck(
    private val presenter: PayLauncher
) : () -> Boolean {
    override fun invoke(): Boolean {
        return presenter.host.getEntranceActivity().isFinishing || presenter.startSucceeded
    }
}
