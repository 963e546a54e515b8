package com.garretec.mobile.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.W0_2
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.M5_2
import androidx.compose.material3.Text
import androidx.compose.material3.V_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.e_2

import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun RetryPanel(label: String, onRetry: () -> Unit) {
    // Every colour below comes from this one palette, so the panel follows the current theme.
    val palette = ColorsAccessor.currentPalette()
    Box(
        modifier =
            t.q_2.b(
                W0_2.c,
                palette.background(),
                e_2.a,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Column(verticalArrangement = Arrangement.c, horizontalAlignment = Alignment.CenterHorizontally) {
            // A null description marks the icon decorative, so accessibility services read the
            // label text instead.
            Icon(U.n_2.a(), null, W0_2.m(Modifier, 64f), palette.onBackground())
            Spacer(W0_2.g(Modifier, 16f))
            Text(label, color = palette.onBackground(), style = M5_2.a_5.current.j)
            Spacer(W0_2.g(Modifier, 24f))
            // Tapping only calls onRetry; any state reset is left to the caller.
            Button(
                onClick = onRetry,
                colors =
                    V_2.a(
                        containerColor = palette.primary(),
                        contentColor = palette.onPrimary(),
                    ),
                content = RetryButtonComposables.RetryButtonLambda,
            )
        }
    }
}
