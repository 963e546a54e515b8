/*
 * Draws the decoration around the inner text field of the Discover search bar: a fixed-height row
 * with a search icon, the text area and, when there is text, a clear button. The row fill switches
 * between the focused and unfocused colours based on the shared focus flag, which the caller
 * updates whenever focus changes.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.AppColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Clear

@Composable
fun SearchTextFieldContent(
    colors: AppColors,
    focusedState: MutableState<Boolean>,
    query: String,
    onClear: () -> Unit,
    placeholder: String,
    innerTextField: @Composable () -> Unit,
) {
    // Reading the state value here makes this decoration recompose whenever focus changes.
    val focused = focusedState.value
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(DiscoverDimens.Height)
            .background(if (focused) colors.fieldFocusedFill else colors.fieldFill)
            .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = stringResource(R.string.discover_search),
            modifier = Modifier.size(20.dp),
            tint = colors.fieldIcon,
        )
        // weight(1f) gives the text area all the width left over after the icon and the clear
        // button.
        Box(
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The placeholder sits in the same Box underneath the text field and shows only while
            // query is empty, so typing the first character removes it.
            if (query.isEmpty()) {
                Text(
                    text = placeholder,
                    color = colors.fieldPlaceholder,
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            innerTextField()
        }
        // The clear button appears only when there is text; it calls onClear and leaves changing
        // the query to the caller.
        if (query.isNotEmpty()) {
            IconButton(
                onClick = onClear,
                modifier = Modifier.size(24.dp),
            ) {
                Icon(
                    imageVector = Icons.Filled.Clear,
                    contentDescription = null,
                    tint = colors.fieldContent,
                )
            }
        }
    }
}
