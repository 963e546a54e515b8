/*
 * Adds a fixed 16 dp vertical gap as a lazy list item.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.HomeSpacerItem() {
    // Reused through HomeScreenLambdas.spacerContent as a shared item lambda.
    Spacer(modifier = Modifier.height(16.dp))
}
