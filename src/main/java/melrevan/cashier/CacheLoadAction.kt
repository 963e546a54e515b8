/*
 * Runs the launcher's uninstalled-app fallback with the cached config source kind and the handle
 * from the current settings (null when settings are absent), then hides the loading timer if one
 * exists.
 */
package melrevan.cashier

class CacheLoadAction(
    private val presenter: PayLauncher
) : () -> Unit {
    override fun invoke() {
        val launcher = presenter
        launcher.openUninstalledFallback(
            ConfigSource.Kind2.CACHE,
            launcher.payContext.settings()?.appUninstalledHandle
        )
        launcher.loadingTimer?.hide()
    }
}
