package melrevan.cashier

class CacheLoadAction(
    private val presenter: PayLauncher
) : () -> Unit {
    /**
     * Applies the cached uninstall config, then hides loading if a loadingState exists.
     */
    override fun invoke() {
        val launcher = presenter
        PayLauncher.handleUninstallConfig(
            launcher,
            ConfigSource.Kind2.CACHE,
            launcher.payContext.getRemoteConfig()?.appUninstalledHandle
        )
        launcher.loadingState?.hide()
    }
}
