package app.ui.privacygate

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.StringResources
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.screenBackground
import privacy.PrivacyDocument

/**
 * Full-screen consent gate. The only ways out are onAgree and onDisagree. Opening a document
 * through onOpenDocument makes no decision, so the gate should still be there when the user
 * returns.
 */
@Composable
fun PrivacyGate(
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onOpenDocument: (PrivacyDocument) -> Unit
) {
    // Going back from the gate counts as declining.
    BackHandler(enabled = true) { onDisagree() }

    // Modifier order matters here. Inner padding comes before the background, so the palette
    // background stays inside the Scaffold insets. Scrolling comes before the 24/32 dp padding, so
    // that padding scrolls with the content instead of staying fixed.
    Scaffold(containerColor = ColorsAccessor.screenBackground) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(ColorsAccessor.currentPalette().background)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 32.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween
        ) {
            // Top group holding the title, message, card, hint and document links, spaced 16 dp
            // apart.
            Column(
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    text = stringResource(StringResources.privacy_gate_title),
                    color = ColorsAccessor.currentPalette().textPrimary,
                    style = MaterialTheme.typography.headlineSmall
                )

                Text(
                    text = stringResource(StringResources.privacy_gate_message),
                    color = ColorsAccessor.currentPalette().textSecondary,
                    style = MaterialTheme.typography.bodyLarge
                )

                Surface(
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                    shape = MaterialTheme.shapes.large,
                    color = ColorsAccessor.currentPalette().surface
                ) {
                    HorizontalDivider(color = ColorsAccessor.currentPalette().divider)
                }

                Text(
                    text = stringResource(StringResources.privacy_gate_links_hint),
                    color = ColorsAccessor.currentPalette().textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )

                val infoRowModifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                androidx.compose.foundation.layout.Row(
                    modifier = infoRowModifier,
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(12.dp)
                ) {
                    // Both document buttons use weight(1f), so they split the row width equally
                    // whatever their label lengths.
                    OutlinedButton(
                        onClick = { onOpenDocument(PrivacyDocument.PRIVACY_POLICY) },
                        modifier = androidx.compose.ui.Modifier.weight(1f)
                    ) {
                        Text(stringResource(StringResources.privacy_gate_view_privacy_policy))
                    }
                    OutlinedButton(
                        onClick = { onOpenDocument(PrivacyDocument.USER_AGREEMENT) },
                        modifier = androidx.compose.ui.Modifier.weight(1f)
                    ) {
                        Text(stringResource(StringResources.privacy_gate_view_user_agreement))
                    }
                }
            }

            // Inside verticalScroll the content is measured at its own height, so SpaceBetween has
            // no spare space to hand out. This fixed 32 dp gap is what separates the links from
            // the decision buttons.
            androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(32.dp))

            val finalColumnModifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
            androidx.compose.foundation.layout.Column(
                modifier = finalColumnModifier,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // onAgree is passed straight through, so every tap calls it. Any guard against
                // repeated taps belongs to the caller.
                Button(
                    onClick = onAgree,
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ColorsAccessor.currentPalette().accent,
                        contentColor = ColorsAccessor.currentPalette().onAccent
                    ),
                    contentPadding = PaddingValues(vertical = 14.dp)
                ) {
                    Text(stringResource(StringResources.privacy_gate_agree))
                }
                // Shares onDisagree with the system back gesture, so both exits leave the same
                // way.
                OutlinedButton(
                    onClick = onDisagree,
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = ColorsAccessor.currentPalette().textPrimary
                    ),
                    border = BorderStroke(1.dp, ColorsAccessor.currentPalette().divider),
                    contentPadding = PaddingValues(vertical = 14.dp)
                ) {
                    Text(stringResource(StringResources.privacy_gate_disagree))
                }
            }
        }
    }
}
