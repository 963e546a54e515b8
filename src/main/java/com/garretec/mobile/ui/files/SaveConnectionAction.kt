/*
 * Collects the WebDAV connection form fields and hands them to the view model to save.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SaveConnectionAction(
    private val viewModel: SourceManagerViewModel,
    private val displayName: MutableState<String>,
    private val protocol: MutableState<String>,
    private val host: MutableState<String>,
    private val port: MutableState<String>,
    private val path: MutableState<String>,
    private val username: MutableState<String>,
    private val password: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Values are read when the action runs, not when it is built, so the latest text in each
        // field is used.
        val dn = displayName.value
        val pr = protocol.value
        val ho = host.value
        val po = port.value
        val pa = path.value
        val un = username.value
        val pw = password.value
        // The argument order (host, port, name, protocol, path, user, password) differs from the
        // constructor order and must match saveWebDavSource's parameters, because swapping two
        // same-typed strings would not fail to compile.
        viewModel.saveWebDavSource(ho, po, dn, pr, pa, un, pw)
    }
}
