/*
 * Wraps PlexSourceViewModel.connectManualServer as a two-string function value, passing URL and
 * name straight through.
 */
package com.garretec.mobile.ui.files

/**
 * 连接手动服务器（Action）。
 */
class ConnectManualServerAction(
    private val viewModel: PlexSourceViewModel
) : (String, String) -> Unit {
    override fun invoke(url: String, name: String) {
        viewModel.connectManualServer(url, name)
    }
}
