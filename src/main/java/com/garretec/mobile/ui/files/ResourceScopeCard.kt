/*
 * Draws one selectable row for a ResourceLibraryScopeEntity, with a two-line text column on the
 * left and a checkbox on the right. When the entity's locatorValue is blank, both lines show fixed
 * strings in place of displayName and displayPath. The checkbox mirrors selected and passes each
 * toggle's new value to onClick. The card keeps no state of its own, so the box only changes after
 * the caller sends the new value back through selected.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity

class ResourceScopeCard(
    val selected: Boolean,
    val onClick: (Boolean) -> Unit,
    val scopeEntity: ResourceLibraryScopeEntity,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width the checkbox leaves, which keeps the
            // checkbox at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                // A blank locator stands for every folder of the source.
                Text(
                    text = if (scopeEntity.locatorValue.isBlank()) "\u6240\u6709\u6587\u4ef6\u5939" else scopeEntity.displayName,
                    color = ColorsAccessor.currentPalette().textPrimary,
                )
                // This line uses the same blank test as the title, so both lines switch together.
                // isBlank also treats a whitespace-only locator such as "  " as blank.
                Text(
                    text = if (scopeEntity.locatorValue.isBlank()) "\u5f53\u524d\u6765\u6e90\u4e0b\u7684\u6240\u6709\u6587\u4ef6\u5939" else scopeEntity.displayPath,
                    color = ColorsAccessor.currentPalette().textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Every colour is read from the current palette at composition, so the box follows
            // palette changes when the row recomposes.
            Checkbox(
                checked = selected,
                onCheckedChange = onClick,
                colors = CheckboxDefaults.colors(
                    checkedColor = ColorsAccessor.currentPalette().accent,
                    checkmarkColor = ColorsAccessor.currentPalette().onAccent,
                    uncheckedColor = ColorsAccessor.currentPalette().textSecondary,
                ),
            )
        }
    }
}
