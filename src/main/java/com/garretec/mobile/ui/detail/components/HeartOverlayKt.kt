/*
 * Wraps content in a box that detects double taps itself and draws a short burst of heart icons at
 * the tap point, on top of the content. The pointer handler times consecutive tap releases, adds
 * randomised FloatingHeart entries to a shared state list, then calls onDoubleTap with the
 * position. HeartBurst renders each entry, runs its staggered animations and removes its own entry
 * from that list when done.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private val heartColors = listOf(
    Color(0xFFFF1744),
    Color(0xFFE91E63),
    Color(0xFFF44336),
    Color(0xFFFF5252),
    Color(0xFFFF4081),
    Color(0xFFFF80AB)
)

@Composable
fun DoubleTapHeartsOverlay(
    onDoubleTap: (Offset) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val hearts = remember { mutableStateListOf<FloatingHeart>() }
    // Release time of the last unmatched tap, where 0 means none is pending. It is read and
    // written only inside the gesture loop below.
    var lastTapUptime = remember { 0L }

    Box(
        modifier = modifier.pointerInput(Unit) {
            awaitEachGesture {
                // requireUnconsumed = false lets a tap count even when the wrapped content has
                // already consumed the down event.
                awaitFirstDown(requireUnconsumed = false)
                val upInTarget = waitForUpOrCancellation()
                // A cancelled tap returns null and is ignored, which leaves any pending first tap
                // in place.
                if (upInTarget == null) return@awaitEachGesture
                
                val now = upInTarget.uptimeMillis
                val prev = lastTapUptime
                // Example: releases at 1000 and 1250 ms differ by 250, which is within 300, so
                // they form a double tap. Resetting to 0 makes a third tap start a new pair.
                if (prev != 0L && now - prev <= 300L) {
                    lastTapUptime = 0L
                    
                    // Spawn a burst of hearts at the tap position
                    val burstCount = (3..6).random()
                    // Each heart waits it*40 ms before animating, so a burst of six starts its
                    // hearts from 0 to 200 ms.
                    repeat(burstCount) {
                        hearts += FloatingHeart(
                            id = System.nanoTime() + it,
                            startX = upInTarget.position.x,
                            startY = upInTarget.position.y,
                            offsetX = (-15..15).random().toFloat(),
                            rotation = (-25..25).random().toFloat(),
                            size = (24..32).random().toFloat(),
                            travelY = (120..180).random().dp.value,
                            delay = (it * 40).toLong(),
                            color = heartColors.random()
                        )
                    }
                    onDoubleTap(upInTarget.position)
                } else {
                    lastTapUptime = now
                }
            }
        }
    ) {
        content()
        // Hearts are drawn after content, so they appear above it. The key ties each HeartBurst's
        // animation state to its heart's id.
        hearts.forEach { h ->
            key(h.id) { HeartBurst(h) { hearts.remove(h) } }
        }
    }
}

@Composable
private fun HeartBurst(heart: FloatingHeart, onFinished: () -> Unit) {
    val scale = remember { Animatable(0f) }
    val alpha = remember { Animatable(0f) }
    val translateY = remember { Animatable(0f) }

    LaunchedEffect(heart.id) {
        // Small delay for staggered effect
        delay(heart.delay)
        
        // Pop in, overshooting slightly before settling
        launch { 
            scale.animateTo(1.2f, tween(120)) 
            scale.animateTo(1f, tween(80))
        }
        
        // Appear at once, then fade out
        launch { 
            alpha.snapTo(1f)
            delay(300)
            // The heart stays fully visible for 300 ms and has faded out by 600 ms.
            alpha.animateTo(0f, tween(300)) 
        }
        
        // Float upward
        launch { 
            translateY.animateTo(-heart.travelY, tween(600)) 
        }
        
        // The 650 ms wait outlasts all three 600 ms animations. onFinished then removes the entry,
        // which drops this composable, so each heart lives for its delay plus 650 ms.
        delay(650)
        onFinished()
    }

    Icon(
        imageVector = Icons.Filled.Favorite,
        contentDescription = null,
        modifier = Modifier
            .offset {
                // Example: a tap at x 200 px with offsetX 10 dp and size 28 dp, at density 2,
                // gives 200 + 20 − 28 = 192 px.
                IntOffset(
                    // The tap position (px) plus the heart's own sideways offset (dp), centred.
                    (heart.startX + heart.offsetX.dp.toPx() - heart.size.dp.toPx() / 2).roundToInt(),
                    (heart.startY + translateY.value.dp.toPx() - heart.size.dp.toPx() / 2).roundToInt()
                )
            }
            .size(heart.size.dp)
            .scale(scale.value)
            .alpha(alpha.value)
            .graphicsLayer {
                rotationZ = heart.rotation
            },
        tint = heart.color
    )
}
