/*
 * A composable body that renders the current person's name as text through C5_2.b, with its colour
 * taken from ThemePrimaryColors for the composition's theme. It ignores the
 * AnimatedVisibilityScope it is passed.
 */
package com.garretec.mobile.ui.person

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.allmedia.ThemePrimaryColors
import com.garretec.mobile.ui.theme.ColorsAccessor
import j1.u_2

class PersonNameHeader(
    val personState: MutableState<PersonDetailUiState>
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(p1: AnimatedVisibilityScope, p2: Composer, p3: Int) {
        // Reading value during composition makes the header recompose when a new state object is
        // set; a null person shows an empty string.
        val personState = personState.value
        // Single line, 18sp, ellipsized, in the theme's primary color
        C5_2.b(
            personState.person?.name ?: "",
            null,
            ThemePrimaryColors.getPrimaryColor(ColorsAccessor, p2),
            u_2.c(18),
            androidx.compose.ui.text.font.i_2.i,
            null,
            0L,
            null,
            null,
            0L,
            2,
            false,
            1,
            0,
            null,
            p2,
            199680,
            3120,
            120786
        )
    }
}
