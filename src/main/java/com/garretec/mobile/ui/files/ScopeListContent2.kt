/*
 * Draws the scan-scope section of the file browser: a note when the whole library is in scope, one
 * row per scope with two buttons, and, when allowed, two full-width buttons below the rows.
 * Everything is read from uiState during composition, so any change to that MutableState redraws
 * the section. Clicks are not handled here. Each click builds a small action object from the view
 * model, the row's entity or the shared state holders passed to the constructor, and invokes it at
 * once. The busy flag disables the row buttons and hides the bottom ones.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garretec.mobile.di.AiScraperProvider
import com.garretec.mobile.ui.allmedia.onSurfaceColor
import com.garretec.mobile.ui.theme.SwitchEnabled
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity

internal class ScopeListContent2(
    private val rootState: MutableState<FileBrowserUiState?>,
    private val rootPath: String,
    private val uiState: MutableState<FileBrowserUiState>,
    private val callbacks: FilesViewModel,
    private val selectedState: MutableState<ResourceLibraryScopeEntity?>,
    private val confirmState: MutableState<Boolean>,
    private val dismissState: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // An entry with an empty locator value stands for the whole library
        val hasWholeLibrary = uiState.value.scanScopes.any { it.locatorValue.isEmpty() }
        // The note appears above the list only when at least one such whole-library entry exists.
        if (hasWholeLibrary) {
            Text(
                "当前会扫描整个资源库。子文件夹均显示为“已包含”；如需自定义范围，请先取消整个资源库范围，再在目录列表加入文件夹。",
                modifier = Modifier.padding(bottom = 12.dp),
                color = SwitchEnabled.onSurfaceColor(),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // With no scopes at all, a single placeholder line replaces the rows, and hasWholeLibrary
        // is false, so the bottom buttons can still appear.
        if (uiState.value.scanScopes.isEmpty()) {
            Text("暂无扫描范围")
        } else {
            Column {
                for (entity in uiState.value.scanScopes) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Order matters: the empty-locator check runs first, so an entity with
                        // locatorType "FOLDER_ID" but an empty locatorValue still gets the
                        // whole-library label. A "FOLDER_ID" entity with a locator shows
                        // displayName, and any other type shows displayPath.
                        val label = when {
                            entity.locatorValue.isEmpty() -> "整个资源库（默认）"
                            entity.locatorType == "FOLDER_ID" -> entity.displayName
                            else -> entity.displayPath
                        }
                        // weight(1f) gives the label whatever width the two buttons leave, and one
                        // ellipsized line keeps a long path from pushing those buttons off the
                        // row.
                        Text(
                            label,
                            modifier = Modifier.weight(1f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // Both row buttons read isScopeScanBusy during composition and stay
                        // disabled while a scope scan runs. This one hands the view model and the
                        // row's entity to ScopeRefreshAction.
                        TextButton(
                            onClick = {
                                ScopeRefreshAction(callbacks, entity).invoke()
                            },
                            enabled = !uiState.value.isScopeScanBusy,
                            content = FilesComposableSlots.slot4,
                        )
                        // Hands the row's entity and selectedState to AiScraperProvider, and
                        // CancelButtonContent4 builds this button's content separately for each
                        // entity.
                        TextButton(
                            onClick = {
                                AiScraperProvider(1, entity, selectedState).invoke()
                            },
                            enabled = !uiState.value.isScopeScanBusy,
                            content = CancelButtonContent4(entity),
                        )
                    }
                }
            }
        }
        // The two bottom buttons show only when no whole-library scope exists and no scan is busy;
        // either condition alone removes both of them.
        if (!hasWholeLibrary && !uiState.value.isScopeScanBusy) {
            Spacer(modifier = Modifier.height(12.dp))
            // The click passes confirmState, rootState and rootPath to ScopeIncludeRootAction.
            Button(
                onClick = { ScopeIncludeRootAction(confirmState, rootState, rootPath).invoke() },
                modifier = Modifier.fillMaxWidth(),
                content = FilesComposableSlots.CheckBoxContent,
            )
            // The click passes only dismissState to SetTrueAction.
            Button(
                onClick = { SetTrueAction(dismissState).invoke() },
                modifier = Modifier.fillMaxWidth(),
                content = FilesComposableSlots.BackHandlerContent,
            )
        }
    }
}
