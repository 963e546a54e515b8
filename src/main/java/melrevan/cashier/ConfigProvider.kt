/*
 * Supplies the optional settings from the launcher's pay context, or null when the settings are
 * absent.
 */
package melrevan.cashier

import app.guide2.AppConfig

class ConfigProvider(
    private val presenter: PayLauncher
) : () -> AppConfig? {
    override fun invoke(): AppConfig? {
        return presenter.payContext.settings()?.optSettings
    }
}
