/*
 * Shows an app-update prompt as a bottom sheet inside a full-screen dialog, built from the fields
 * of an AppUpdateInfo. UpdateDialog fades in a dark backdrop and springs the sheet up from the
 * bottom on first composition. UpdateSheet stacks a decorative animated header, a title,
 * scrollable release notes and the action buttons. The forced flag picks the colors, icon and
 * title, and it decides whether the buttons for later and for skipping this version appear. The
 * update button calls onDismiss and then opens the install URL; the skip button calls
 * onSkipVersion and then onDismiss.
 */
package com.garretec.mobile.ui.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garretec.tv.update.AppUpdateInfo
import com.garretec.mobile.R

@Composable
fun UpdateDialog(
    updateInfo: AppUpdateInfo,
    onDismiss: () -> Unit,
    onSkipVersion: () -> Unit,
) {
    // The context is read here during composition because LocalContext is only readable in a
    // composable; the update click lambda uses it later.
    val context = LocalContext.current
    // Starts false and is set true after the first composition, so both animations below run from
    // 0 to 1 instead of starting at their targets.
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { visible = true }
    // Goes from 0 to 1 over 280 ms and scales the backdrop's black alpha, so the dim reaches 0.6
    // at the end.
    val dimAlpha by
        animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec = tween(durationMillis = 280),
            label = "dim",
        )
    // Drives the slide-up. The damping ratio below 1 lets the value briefly pass 1, so the sheet
    // can overshoot its resting place slightly before settling. The low stiffness makes the motion
    // slow.
    val progress by
        animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec = spring(dampingRatio = 0.9f, stiffness = 82f),
            label = "sheet",
        )

    // The dialog cannot be dismissed by back press or outside taps; only the sheet's buttons close it.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        // BottomCenter alignment pins the sheet to the bottom edge of the screen.
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f * dimAlpha)),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The sheet is shifted down by (1 - progress) times its own height. At progress 0 it
            // sits fully below its resting place, and at 0.5 it is half its height lower. The
            // shift is a draw-time transform, so layout size is unchanged.
            Box(modifier = Modifier.graphicsLayer { translationY = (1f - progress) * size.height }) {
                // onDismiss runs before the install URL opens. Skipping this version is the sheet's
                // second "later" button.
                UpdateSheet(
                    updateInfo = updateInfo,
                    onUpdate = {
                        onDismiss()
                        OpenInstallUrlAction(context, updateInfo).invoke()
                    },
                    onDismiss = onDismiss,
                    onLater = onSkipVersion,
                )
            }
        }
    }
}

/**
 * Stateless. It reads forced once and passes it to the header, title and actions, and it hands the
 * three callbacks unchanged to UpdateActions.
 */
@Composable
fun UpdateSheet(updateInfo: AppUpdateInfo, onUpdate: () -> Unit, onDismiss: () -> Unit, onLater: () -> Unit) {
    val forced = updateInfo.forced
    // Shadow comes before clip so the shadow is drawn outside the rounded corners. Clip comes
    // before background so the gradient gets the 30dp corners. The bottom padding leaves space
    // under the buttons.
    Column(
        modifier =
            Modifier.fillMaxWidth()
                .shadow(30.dp, RoundedCornerShape(30.dp))
                .clip(RoundedCornerShape(30.dp))
                .background(Brush.verticalGradient(listOf(Color(0xFF211F24), Color(0xFF0F0E11))))
                .border(width = 1.dp, color = Color.White.copy(alpha = 0.1f), shape = RoundedCornerShape(30.dp))
                .padding(bottom = 28.dp),
    ) {
        // The header spans the full sheet width, while the text column below is inset by 24dp.
        ProgressSection(forced = forced)
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            UpdateTitle(updateInfo = updateInfo, forced = forced)
            UpdateSummary(updateInfo = updateInfo)
            UpdateActions(
                forced = forced,
                onUpdate = onUpdate,
                onDismiss = onDismiss,
                onLater = onLater,
            )
        }
    }
}

/**
 * Layers, back to front: a gradient fill, a sliding strip of five poster cards, a row of small
 * bars near the bottom, and the blurred glows from LoadingSkeleton drawn on top.
 */
@Composable
fun UpdateArtwork(forced: Boolean) {
    // With Restart, the offset moves linearly from 0 to -120 over 10 seconds and then jumps back
    // to 0. The strip drifts 120dp left and snaps back.
    val transition = rememberInfiniteTransition(label = "artwork")
    val offset by
        transition.animateFloat(
            initialValue = 0f,
            targetValue = -120f,
            animationSpec = infiniteRepeatable(animation = tween(durationMillis = 10_000, easing = LinearEasing), repeatMode = RepeatMode.Restart),
            label = "shift",
        )
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier =
                Modifier.fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            listOf(Color(0xFF33201B), Color(0xFF121012)),
                        ),
                    ),
        )
        // Poster strip slides horizontally with the infinite transition.
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp).offset { IntOffset(offset.dp.roundToPx(), 0) },
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Indexes posterGradients from 0 to 4, so that list needs at least five entries or
            // this throws IndexOutOfBoundsException.
            repeat(5) { index -> PosterCard(posterGradients[index], index) }
        }
        // The negative y offset lifts the bars 14dp above the bottom edge of the header.
        Row(
            modifier = Modifier.align(Alignment.BottomCenter).offset { IntOffset(0, (-14).dp.roundToPx()) },
            horizontalArrangement = Arrangement.spacedBy(7.dp),
        ) {
            // Twelve 22dp bars with 7dp gaps make a row 12*22 + 11*7 = 341dp wide.
            repeat(12) {
                Box(modifier = Modifier.size(22.dp, 12.dp).clip(RoundedCornerShape(3.dp)).background(Color.White.copy(alpha = 0.18f)))
            }
        }
        // Declared last, so its glows draw over the posters and bars.
        LoadingSkeleton(forced = forced)
    }
}

/**
 * The rotation (index*17 % 11) - 5 gives a fixed tilt between -5 and 5 degrees: index 0 → -5, 1 →
 * 1, 2 → -4, 3 → 2, 4 → -3. graphicsLayer comes before shadow and clip, so both rotate with the
 * card. Even indexes show FlashOn and odd ones LiveTv.
 */
@Composable
fun PosterCard(colors: List<Color>, index: Int) {
    Box(
        modifier =
            Modifier.size(68.dp, 96.dp)
                .graphicsLayer { rotationZ = ((index * 17) % 11 - 5).toFloat() }
                .shadow(10.dp, RoundedCornerShape(12.dp))
                .clip(RoundedCornerShape(12.dp))
                .background(Brush.linearGradient(colors)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Two faint bars at the bottom left stand in for text lines on the card.
        Column(
            modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            Box(modifier = Modifier.size(28.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(Color.White.copy(alpha = 0.42f)))
            Box(modifier = Modifier.size(46.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(Color.White.copy(alpha = 0.22f)))
        }
        Icon(
            imageVector = if (index % 2 == 0) Icons.Default.FlashOn else Icons.Default.LiveTv,
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center).size(20.dp),
            tint = Color.White.copy(alpha = 0.34f),
        )
    }
}

/**
 * A 122dp header whose top corners match the sheet's 30dp radius. The clip keeps the sliding
 * posters and offset glows inside the header.
 */
@Composable
fun ProgressSection(forced: Boolean) {
    val shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
    Box(
        modifier = Modifier.fillMaxWidth().height(122.dp).clip(shape),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn first, so the handle and the fade strip declared after it render on top.
        UpdateArtwork(forced = forced)
        // Drag handle at the top of the sheet.
        Box(
            modifier =
                Modifier.align(Alignment.TopCenter)
                    .padding(top = 10.dp)
                    .size(42.dp, 5.dp)
                    .clip(RoundedCornerShape(2.5.dp))
                    .background(Color.White.copy(alpha = 0.34f)),
        )
        // Fades the artwork into the sheet background.
        Box(
            modifier =
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(38.dp)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xFF1A171C).copy(alpha = 0.88f)))),
        )
    }
}

/**
 * Two translucent circles placed partly outside the header: one shifted 48dp left and 64dp up, one
 * 220dp right and 20dp up. The parent clip cuts off what falls outside. The colored glow is a
 * stronger red when forced.
 */
@Composable
fun LoadingSkeleton(forced: Boolean) {
    val glow = if (forced) Color(0xFFFF3B30) else Color(0xFFFF3D6B)
    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier =
                Modifier.size(160.dp)
                    .offset { IntOffset((-48).dp.roundToPx(), (-64).dp.roundToPx()) }
                    .background(glow.copy(alpha = 0.18f), CircleShape)
                    .blur(34.dp),
        )
        Box(
            modifier =
                Modifier.size(120.dp)
                    .offset { IntOffset(220.dp.roundToPx(), (-20).dp.roundToPx()) }
                    .background(Color.White.copy(alpha = 0.08f), CircleShape)
                    .blur(28.dp),
        )
    }
}

/**
 * Normalizes the version for the non-forced title. " v2.1 " trims to "v2.1", loses leading v/V to
 * become "2.1", and is shown as "v2.1". A null or blank name becomes "-" and is shown as "-". The
 * forced title does not use the version.
 */
@Composable
fun UpdateTitle(updateInfo: AppUpdateInfo, forced: Boolean) {
    val accent = if (forced) Color(0xFFFF9146) else Color(0xFFFF7398)
    val versionName = updateInfo.versionName?.takeIf { !it.isBlank() } ?: "-"
    val trimmedVersion = versionName.trim().trimStart('v', 'V')
    val versionText = if (trimmedVersion != "-") "v$trimmedVersion" else trimmedVersion
    val title = if (forced) stringResource(R.string.update_forced_title) else stringResource(R.string.update_version_ready_title, versionText)
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(
            imageVector = if (forced) Icons.Default.Warning else Icons.Default.AutoAwesome,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = accent,
        )
        Text(text = title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun UpdateSummary(updateInfo: AppUpdateInfo) {
    val forced = updateInfo.forced
    // The two bracketed marker strings are removed before trimming. If nothing is left, a default
    // summary resource is shown, chosen by forced.
    val notes = updateInfo.updateDescription.orEmpty().replace("[测试]", "").replace("【测试】", "").trim().ifEmpty {
        if (forced) stringResource(R.string.update_forced_summary) else stringResource(R.string.update_summary_default)
    }
    // Height is capped at 222dp; longer notes scroll vertically inside the box.
    Box(
        modifier =
            Modifier.fillMaxWidth()
                .heightIn(max = 222.dp)
                .verticalScroll(rememberScrollState(), true)
                .clip(RoundedCornerShape(18.dp))
                .background(Color.White.copy(alpha = 0.055f))
                .border(width = 1.dp, color = Color.White.copy(alpha = 0.075f), shape = RoundedCornerShape(18.dp))
                .padding(16.dp),
        contentAlignment = Alignment.TopStart,
    ) { Text(text = notes, color = Color.White.copy(alpha = 0.76f), fontSize = 15.sp, lineHeight = 21.sp) }
}

/**
 * When forced, only the update button shows, with an explanatory line under it. Otherwise two text
 * buttons follow: one that only dismisses, and one that skips the version.
 */
@Composable
fun UpdateActions(forced: Boolean, onUpdate: () -> Unit, onDismiss: () -> Unit, onLater: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        UpdateButton(text = stringResource(R.string.update_now), onClick = onUpdate)
        if (forced) {
            Text(text = stringResource(R.string.update_forced_message), modifier = Modifier.fillMaxWidth(), color = Color.White.copy(alpha = 0.58f), fontSize = 13.sp, textAlign = TextAlign.Center)
        } else {
            // Only closes the sheet; it does not record a skip.
            TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth().height(46.dp)) {
                Text(text = stringResource(R.string.update_later), color = Color.White, fontSize = 16.sp)
            }
            // onLater runs before onDismiss, so the skip is handled before the sheet is closed.
            TextButton(
                onClick = {
                    onLater()
                    onDismiss()
                },
                modifier = Modifier.fillMaxWidth().height(44.dp),
            ) { Text(text = stringResource(R.string.update_skip_version), color = Color.White.copy(alpha = 0.58f), fontSize = 15.sp) }
        }
    }
}

/**
 * A 56dp pill whose 28dp radius equals half its height, so both ends are fully round. clickable
 * comes after clip, so the touch ripple stays inside the rounded shape.
 */
@Composable
fun UpdateButton(text: String, onClick: () -> Unit) {
    Box(
        modifier =
            Modifier.fillMaxWidth()
                .height(56.dp)
                .shadow(18.dp, RoundedCornerShape(28.dp))
                .clip(RoundedCornerShape(28.dp))
                .background(Color.White.copy(alpha = 0.16f))
                .border(width = 0.7.dp, color = Color.White.copy(alpha = 0.3f), shape = RoundedCornerShape(28.dp))
                .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Glossy highlight over the button surface.
        Box(
            modifier =
                Modifier.fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            listOf(Color.White.copy(alpha = 0.26f), Color.White.copy(alpha = 0.06f), Color.Transparent),
                        ),
                    ),
        )
        // Declared after the highlight box, so the label draws above the gloss.
        Text(text = text, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
    }
}

// Start and end colors of the five poster cards in the artwork strip.
private val posterGradients =
    listOf(
        listOf(Color(0xFFCC1F4D), Color(0xFF26141F)),
        listOf(Color(0xFF1A7399), Color(0xFF0F1A33)),
        listOf(Color(0xFFF27B38), Color(0xFF381414)),
        listOf(Color(0xFF5946C7), Color(0xFF0D0D26)),
        listOf(Color(0xFFB8142E), Color(0xFF1A0F14)),
    )
