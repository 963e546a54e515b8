/*
 * Wraps the launcher's fillPayIntent as an Intent-taking function; LaunchCallbackFirst uses it to
 * fill its retry intent.
 */
package melrevan.cashier

import android.content.Intent

class IntentSetup(
    private val presenter: PayLauncher
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        presenter.fillPayIntent(intent)
    }
}
