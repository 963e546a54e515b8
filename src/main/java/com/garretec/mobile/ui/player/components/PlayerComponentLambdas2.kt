/*
 * Holds two prebuilt composable lambdas for a subtitle settings panel: a white title text, and a
 * list item that stacks labeled sliders for size, position and delay. Each lambda is created once
 * as a private object field and returned unchanged by its public getter.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object PlayerComponentLambdas2 {
    private val lambda1508813695: @Composable () -> Unit = {
        Text(text = "Subtitle Settings", color = Color.White)
    }

    val composableLambda: @Composable () -> Unit
        get() = lambda1508813695

    /**
     * LazyItemScope is the receiver, so this lambda can be passed straight in as an item's content
     * in a lazy list.
     */
    private val lambda1411654160: @Composable LazyItemScope.() -> Unit = {
        Column(modifier = Modifier.fillMaxWidth().padding(10.dp)) {
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp)) {
                Text("Size", color = Color.White, modifier = Modifier.width(60.dp))
                // Weight 1f gives the slider whatever width is left after the 60 dp label and the
                // 30 dp value text, so all three fit on one line.
                Slider(value = 20f, onValueChange = {}, valueRange = 10f..40f, modifier = Modifier.weight(1f))
                Text("20", color = Color.White, modifier = Modifier.width(30.dp), textAlign = TextAlign.End)
            }
            Text("Position", color = Color.White, fontSize = 12.sp)
            Slider(value = 80f, onValueChange = {}, valueRange = 0f..100f, modifier = Modifier.fillMaxWidth())
            Text("Delay (sec)", color = Color.White, fontSize = 12.sp)
            // The range runs from -10 to 10, so a value of 0 puts the thumb at the midpoint.
            Slider(value = 0f, onValueChange = {}, valueRange = -10f..10f, modifier = Modifier.fillMaxWidth())
        }
    }

    val itemLambda: @Composable LazyItemScope.() -> Unit
        get() = lambda1411654160
}
