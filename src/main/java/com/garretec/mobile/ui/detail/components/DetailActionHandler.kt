package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.garretec.mobile.ui.navigation.NavHelpers

// kind 0: an image painter state arrived, so the flag in target is raised;
// any other kind: the value is a genre id and target navigates to its listing.
class DetailActionHandler(
    val kind: Int,
    val target: Any,
) : Function1<Any?, Unit> {
    /**
     * For kind 0 the value is ignored; only the call itself matters.
     */
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (target as MutableState<Boolean>).value = true
            }
            else -> {
                // A null or non-String value throws ClassCastException here.
                val genreId = value as String
                (target as NavController).navigate("all_media/all?genreId=" + NavHelpers.encodeUrlComponent(genreId))
            }
        }
    }
}
