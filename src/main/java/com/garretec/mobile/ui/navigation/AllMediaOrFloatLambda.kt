package com.garretec.mobile.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/** Kind 0 opens all media of a type; otherwise stores a float in [target]. */
class AllMediaOrFloatLambda(private val kind: Int, private val target: Any) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        // target is a NavHostController for kind 0 and a MutableState<Float> otherwise; the float
        // branch returns Unit.
        0 -> (target as NavHostController).navigate("all_media/${value as String}")
        else -> { (target as MutableState<Float>).value = value as Float
            Unit }
    }
}
