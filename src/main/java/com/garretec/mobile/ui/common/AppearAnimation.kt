/*
 * Sets the given flag to true in one step, without delay.
 */
package com.garretec.mobile.ui.common

import androidx.compose.runtime.MutableState

suspend fun AppearAnimation(appear: MutableState<Boolean>) {
    appear.value = true
}
