/*
 * Builds settings UI pieces in Compose: a padded column that groups rows, and a capsule slider
 * whose fill grows with the value and whose row text changes color where the fill ends.
 * LabeledSlider keeps a local pending value so that drags, double taps and accessibility progress
 * actions show at once. Each of these goes through updateSliderValue, which ticks haptics on step
 * changes and reports to the caller. SliderRange supplies the fraction and step math, and
 * SettingsRowContent lays out the icon, title and value text. Two formatters at the end turn a
 * multiplier into text.
 */
package com.garretec.mobile.ui.settings.design

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.settings.SettingsIcon
import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange

@Composable
fun SettingsSection(
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        content()
    }
}

/**
 * The value text on the right comes from format. onValueChange fires on every step change, and
 * onValueChangeFinished fires when a drag stops, on a double tap and on an accessibility progress
 * action. The caller is expected to pass the new value back so the pending override can be
 * dropped.
 */
@Composable
fun LabeledSlider(
    label: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    stepSize: Float,
    defaultValue: Float,
    format: (Float) -> String,
    onValueChangeFinished: (Float) -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int? = null,
    icon: ImageVector? = null,
    compact: Boolean = false,
    enabled: Boolean = true,
    onValueChange: (Float) -> Unit = {},
) {
    val cornerRadius = if (compact) 12.dp else 16.dp
    val shape = RoundedCornerShape(cornerRadius)
    val colors = currentSettingsDesignColors()
    val localHaptic = LocalHapticFeedback.current
    val localDensity = LocalDensity.current

    // Both callbacks are held as State, so the drag lambda and gesture handlers, which are
    // remembered once, still call the latest callbacks passed in.
    val onValueChangeUpdated = rememberUpdatedState(onValueChange)
    val valueChangeUpdated = rememberUpdatedState(onValueChangeFinished)

    // Holds the capsule's width in pixels, set by onSizeChanged. It stays 0 until the first
    // layout, and drag deltas are ignored while it is 0.
    val trackWidth = remember { mutableIntStateOf(0) }
    val dragging = remember { mutableStateOf(false) }
    // Holds the value shown while the caller has not yet passed back a new one; null means the
    // given value is shown.
    val pendingValue = remember { mutableStateOf<Float?>(null) }
    // Holds the unsnapped finger position as a 0..1 fraction, kept across drag callbacks so small
    // deltas add up even when each one alone stays inside a single step.
    val dragFraction = remember { mutableFloatStateOf(0f) }

    // Drop the local override once the caller's value has caught up
    LaunchedEffect(value) {
        // The pending value is kept while a drag is running, so a caller update in the middle of a
        // drag does not make the display jump back.
        if (!dragging.value) pendingValue.value = null
    }

    val displayValue = pendingValue.value ?: value
    val fraction = SliderRange.fractionOf(displayValue, range)
    // snap makes the fill follow the finger without lag during a drag; other changes, such as a
    // double-tap reset, ease in over 180ms.
    val fillSpec: FiniteAnimationSpec<Float> = if (dragging.value) snap() else tween(180)
    val animatedFill = animateFloatAsState(fraction, fillSpec, label = "capsuleFill")
    val animatedColor = animateColorAsState(
        if (dragging.value) colors.sliderFillActive else colors.sliderFill,
        tween(150),
        label = "capsuleColor",
    )
    val markerFraction = SliderRange.fractionOf(defaultValue, range)
    // Smallest fill width, so the filled capsule never gets narrower than its rounded ends
    val handleWidth = with(localDensity) { (if (compact) 30.dp else 36.dp).toPx() }

    // Deltas arrive only between onDragStarted, which seeds dragFraction from the shown value so
    // the drag continues from where the fill is, and onDragStopped, which commits the pending
    // value, or value if no step was crossed.
    val draggableState = rememberDraggableState { delta ->
        val width = trackWidth.intValue
        if (width > 0) {
            // delta is in pixels, so dividing by the width turns it into a fraction: on a 300px
            // track, a 30px move adds 0.1.
            dragFraction.floatValue = (dragFraction.floatValue + delta / width).coerceIn(0f, 1f)
            val snapped = SliderRange.snapToStep(dragFraction.floatValue, range, stepSize)
            // Only a change of the snapped value calls back, so moving within one step sends
            // nothing.
            if (snapped != (pendingValue.value ?: value)) {
                updateSliderValue(
                    false, value, stepSize, range, snapped,
                    localHaptic, pendingValue, onValueChangeUpdated, valueChangeUpdated,
                )
            }
        }
    }

    // clip comes before background and the drawBehind fill, so both are kept inside the rounded
    // capsule.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(if (compact) 44.dp else 56.dp)
            .clip(shape)
            .background(colors.sliderBase)
            .alpha(if (enabled) 1f else 0.4f)
            .onSizeChanged { trackWidth.intValue = it.width }
            .semantics(mergeDescendants = true) {
                contentDescription = label
                stateDescription = format(displayValue)
                if (!enabled) disabled()
                // Accessibility services set a target value, which is mapped to a fraction,
                // snapped and committed at once; returning true reports the action as handled.
                setProgress { target ->
                    val snapped = SliderRange.snapToStep(SliderRange.fractionOf(target, range), range, stepSize)
                    updateSliderValue(
                        true, value, stepSize, range, snapped,
                        localHaptic, pendingValue, onValueChangeUpdated, valueChangeUpdated,
                    )
                    true
                }
            }
            .pointerInput(enabled, range, stepSize, defaultValue) {
                // The keys restart this block when enabled, range, step or default change; while
                // disabled it returns at once, so no double tap is detected.
                if (enabled) {
                    // Double tap resets to the default value
                    detectTapGestures(onDoubleTap = {
                        updateSliderValue(
                            true, value, stepSize, range, defaultValue,
                            localHaptic, pendingValue, onValueChangeUpdated, valueChangeUpdated,
                        )
                    })
                }
            }
            .draggable(
                state = draggableState,
                orientation = Orientation.Horizontal,
                enabled = enabled,
                onDragStarted = {
                    dragging.value = true
                    dragFraction.floatValue = SliderRange.fractionOf(pendingValue.value ?: value, range)
                },
                onDragStopped = {
                    dragging.value = false
                    valueChangeUpdated.value(pendingValue.value ?: value)
                },
            )
            .drawBehind {
                // The fill starts at handleWidth rather than 0 and spans the rest by the animated
                // fraction: a width of 300px, a handleWidth of 108px and a fraction of 0.5 give
                // 108 + 96 = 204px.
                val fillWidth = handleWidth + (size.width - handleWidth) * animatedFill.value
                drawRoundRect(
                    color = animatedColor.value,
                    size = Size(fillWidth, size.height),
                    cornerRadius = CornerRadius(cornerRadius.toPx()),
                )
            },
    ) {
        // Marker at the default value
        Box(
            modifier = Modifier.fillMaxSize().drawBehind {
                // The line is placed at the default's fraction of the full width and inset from
                // top and bottom by the same 12dp or 16dp used for the corner radius.
                val x = size.width * markerFraction
                val inset = (if (compact) 12.dp else 16.dp).toPx()
                drawLine(
                    color = colors.textPrimary.copy(alpha = 0.3f),
                    start = Offset(x, inset),
                    end = Offset(x, size.height - inset),
                    strokeWidth = 2.dp.toPx(),
                )
            },
        )
        // compact fills SettingsRowContent's enabled slot, where it selects the tighter text size
        // and spacing.
        SettingsRowContent(label, format(displayValue), iconRes, icon, compact, colors.textPrimary)
        // Same row again, drawn only over the filled part in the contrasting color
        Box(
            modifier = Modifier.fillMaxSize().drawWithContent {
                // The clip edge uses the same formula as the fill in drawBehind, so the text
                // switches to sliderOnFill exactly where the capsule fill ends.
                clipRect(right = handleWidth + (size.width - handleWidth) * animatedFill.value) {
                    this@drawWithContent.drawContent()
                }
            },
        ) {
            SettingsRowContent(label, format(displayValue), iconRes, icon, compact, colors.sliderOnFill)
        }
    }
}

/**
 * Shared by drag, double tap and accessibility. commit is false for drag steps, whose final report
 * comes from onDragStopped, and true for the one-shot actions.
 */
private fun updateSliderValue(
    commit: Boolean,
    value: Float,
    stepSize: Float,
    range: ClosedFloatingPointRange<Float>,
    newValue: Float,
    haptic: HapticFeedback,
    pendingValue: MutableState<Float?>,
    onValueChange: State<(Float) -> Unit>,
    onValueChangeFinished: State<(Float) -> Unit>,
) {
    // Compares against what is shown rather than the caller's value, so the ticks follow the
    // display.
    val current = pendingValue.value ?: value
    // Tick once whenever the value moves into another step
    if (SliderRange.stepIndexOf(newValue, range, stepSize) != SliderRange.stepIndexOf(current, range, stepSize)) {
        // With range 0..2 and step 0.1, moving from 1.0 (index 10) to 1.1 (index 11) ticks, while
        // a double tap to the value already shown does not.
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }
    // pending is set before the callbacks, so the UI shows the new value even if the caller never
    // updates value.
    pendingValue.value = newValue
    onValueChange.value(newValue)
    if (commit) {
        onValueChangeFinished.value(newValue)
    }
}

/**
 * Here enabled true selects 14sp text, 14dp end padding and 8dp gaps, and false gives 15sp, 16dp
 * and 10dp. icon wins over iconRes when both are given, and with neither no icon is shown.
 */
@Composable
internal fun SettingsRowContent(
    title: String,
    subtitle: String,
    @DrawableRes iconRes: Int?,
    icon: ImageVector?,
    enabled: Boolean,
    color: Color,
) {
    val labelSize = if (enabled) 14.sp else 15.sp

    Row(
        modifier = Modifier.fillMaxSize().padding(
            start = 12.dp,
            end = if (enabled) 14.dp else 16.dp,
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(if (enabled) 8.dp else 10.dp),
    ) {
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = color,
            )
        } else if (iconRes != null) {
            SettingsIcon(iconRes = iconRes)
        }
        // weight(1f) makes the title take the leftover width and ellipsize, keeping the value text
        // on the right at its full width.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = color,
            fontSize = labelSize,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Text(
            text = subtitle,
            color = color,
            fontSize = labelSize,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}


/**
 * Rounds to two decimals and appends x: 1.234 becomes 123, then 1.23, giving "1.23x"; 1f gives
 * "1.0x" because of Float's toString.
 */
val multiplierFormat: (Float) -> String = { v: Float -> "${(v * 100f).roundToInt() / 100f}x" }

/**
 * Returns a formatter that shows the value times 100 as a whole number: 1.234 becomes 123.4, then
 * "123" through roundToInt.
 */
internal fun createDefaultMultiplier(): (Float) -> String {
    val scale = 100f
    return { v: Float -> (v * scale).roundToInt().toString() }
}
