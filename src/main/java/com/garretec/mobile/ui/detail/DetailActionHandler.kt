package com.garretec.mobile.ui.detail

import androidx.compose.runtime.MutableState
import com.garretec.mobile.domain.detail.version.VersionSwitchEntry

/**
 * Handler for detail actions: version selection or updating a string state.
 * Uses an Int as discriminator for the action type.
 */
class DetailActionHandler(
    private val kind: Int,
    private val target: Any,
) : (String) -> Unit {
    override fun invoke(internalKey: String) {
        // Kind 0 needs a DetailViewModel target. Any other kind needs a MutableState<String?>. A
        // mismatched target throws ClassCastException on each call.
        when (kind) {
            0 -> {
                val vm = target as DetailViewModel
                vm.selectVersion(internalKey, VersionSwitchEntry.FILE_SECTION)
            }
            else -> {
                // The generic type is not checked at runtime, so only the MutableState part of
                // this cast is enforced.
                val st = target as MutableState<String?>
                st.value = internalKey
            }
        }
    }
}
