/*
 * Exposes a getter that builds a new composable lambda on each access. The lambda draws the
 * auto-mirrored sort icon, tinted with the accent color and labelled with the sort-by string.
 */
package app.ui.mediasearch

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.accentColor
import com.garretec.mobile.ui.theme.ColorsAccessor

val sortIcon: @Composable () -> Unit
    get() = {
        Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = stringResource(R.string.lbl_sort_by), tint = ColorsAccessor.accentColor)
    }
