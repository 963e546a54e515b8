/*
 * Passes a config source kind and an optional uninstalled-app handle to the launcher's fallback,
 * then hides the loading timer if one is set.
 */
package melrevan.cashier

import app.guide2.AppUninstalledHandle

class ConfigSourceHandler(
    private val presenter: PayLauncher
) : (ConfigSource.Kind2, AppUninstalledHandle?) -> Unit {
    override fun invoke(configSource: ConfigSource.Kind2, handle: AppUninstalledHandle?) {
        presenter.openUninstalledFallback(configSource, handle)
        presenter.loadingTimer?.hide()
    }
}
