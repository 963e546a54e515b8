/*
 * Turns the launcher's fillPayIntent into a function that takes an Intent and returns nothing.
 */
package melrevan.cashier

import android.content.Intent

class IntentLauncher(
    private val presenter: PayLauncher
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        presenter.fillPayIntent(intent)
    }
}
