/*
 * Returns the unexpected-page classifier from the optional settings, or a new default
 * PageClassifier when the settings or that config are missing.
 */
package melrevan.cashier

import app.guide2.PageClassifier

class ExtraConfigProvider(
    private val presenter: PayLauncher
) : () -> PageClassifier {
    override fun invoke(): PageClassifier {
        return presenter.payContext.settings()?.optSettings?.unexpectedPageConfig ?: PageClassifier()
    }
}
