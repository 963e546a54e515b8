/*
 * Lays out the disclaimer card as one padded column: a centered accent title, a secondary-colored
 * intro, a scrollable block of three clauses, and a row with two equal-width buttons. The
 * composable only renders and forwards clicks, so what agreeing or disagreeing does is decided by
 * the caller through onAgree and onDisagree. All text comes from string resources except the two
 * button labels, which are literals.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor

// Disclaimer card body: title, intro, scrollable clauses and the two action buttons side by side
@Composable
internal fun ColumnScope.DisclaimerCardContent(
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
) {
    // The 24 dp padding applies on every side, and spacedBy(16.dp) puts 16 dp between each pair of
    // direct children but none before the title or after the button row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.disclaimer_title),
            fontSize = 20.sp,
            color = ColorsAccessor.currentPalette().accent,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )

        val currentPalette = ColorsAccessor.currentPalette()
        Text(
            text = stringResource(R.string.disclaimer_intro),
            fontSize = 14.sp,
            color = currentPalette.textSecondary,
            modifier = Modifier.fillMaxWidth(),
        )

        // Only this inner column scrolls, so long clause text does not push the buttons away;
        // because padding comes after verticalScroll in the chain, the 8 dp vertical padding lies
        // inside the scrolled content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(stringResource(R.string.disclaimer_clause_1), color = ColorsAccessor.currentPalette().textSecondary, fontSize = 14.sp, lineHeight = 22.sp)
            Text(stringResource(R.string.disclaimer_clause_2), color = ColorsAccessor.currentPalette().textSecondary, fontSize = 14.sp, lineHeight = 22.sp)
            Text(stringResource(R.string.disclaimer_clause_3), color = ColorsAccessor.currentPalette().textSecondary, fontSize = 14.sp, lineHeight = 22.sp)
        }

        // Together with the outer 16 dp spacing on both sides of it, this spacer makes the gap
        // between the clauses and the buttons 16 + 8 + 16 = 40 dp, against 16 dp between the other
        // children.
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) on both buttons splits the row width equally once the 12 dp gap is taken
            // out, so on a 300 dp row each button is 144 dp wide.
            Button(
                onClick = onAgree,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ColorsAccessor.currentPalette().surfaceVariant,
                ),
            ) {
                Text("我已阅读并同意以上声明", color = ColorsAccessor.currentPalette().accent)
            }
            // Colors are inverted against the first button: accent is the container here, and the
            // label keeps the button's default content color instead of accent.
            Button(
                onClick = onDisagree,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ColorsAccessor.currentPalette().accent,
                ),
            ) {
                Text("我不同意")
            }
        }
    }
}
