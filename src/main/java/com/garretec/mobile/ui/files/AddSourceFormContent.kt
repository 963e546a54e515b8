/*
 * Builds the scrolling form for adding a media source. The chosen form depends on the source type
 * string. The SMB form and the manual form write the picked path into pathState and empty
 * selectionState. The Baidu and Guangya forms start a login through the view model with the given
 * Context and then call onConnect. Every type ends with the same help hint. The form state is
 * passed down as its current value, so callers own the MutableState holders.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.help.HelpHint
import com.garretec.mobile.ui.help.HelpTopic
import com.garretec.mobile.ui.layout.LayoutTokens
import com.garretec.mobile.ui.layout.responsiveDp

/** Shows the add form for the given source type, followed by a help link. */
@Composable
private fun AddSourceFormContent(
    padding: PaddingValues,
    sourceType: String,
    callbacks: SourceManagerViewModel,
    context: Context,
    onConnect: () -> Unit,
    formState: MutableState<AddSourceUiState>,
    pathState: MutableState<String>,
    selectionState: MutableState<List<DiscoveredDirectory>>,
) {
    // imePadding comes before verticalScroll, so the keyboard inset shrinks the scroll viewport.
    // The horizontal and 16.dp paddings come after it, so they scroll with the content.
    val modifier =
        Modifier
            .fillMaxSize()
            .padding(padding)
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = responsiveDp(LayoutTokens.screenHorizontalPadding))
            .padding(16.dp)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Any type other than the three listed strings falls through to the manual form.
        when (sourceType) {
            "smb" ->
                SmbAddForm(callbacks, formState.value) { path ->
                    pathState.value = path
                    // A new path drops the directories selected under the old one, so no selection
                    // carries over to a different path.
                    selectionState.value = emptyList()
                }
            "baidupan" ->
                BaiduAddForm {
                    callbacks.startBaiduLogin(context)
                    // onConnect runs right after the login call returns, without waiting for the
                    // login to finish.
                    onConnect()
                }
            "guangyapan" ->
                GuangyaAddForm {
                    callbacks.startGuangyaLogin(context)
                    onConnect()
                }
            else ->
                ManualAddSource(callbacks, formState.value) { path ->
                    pathState.value = path
                    selectionState.value = emptyList()
                }
        }
        // The screen key follows the source type; "smb", for example, gives "add_source_smb".
        HelpHint(
            text = stringResource(R.string.help_add_form_link),
            topicKey = HelpTopic.ADD_FAILED,
            screenKey = "add_source_$sourceType",
        )
    }
}
