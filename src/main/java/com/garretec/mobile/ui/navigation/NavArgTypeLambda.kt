/*
 * Acts as one of two functions picked by kind. Kind 0 marks a navigation argument as boolean and
 * returns Unit. Any other kind casts its input to OutgoingContent and returns the result of
 * ApplicationResponseFunctionsJvmKt.a.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import io.ktor.http.content.OutgoingContent
import io.ktor.server.response.ApplicationResponseFunctionsJvmKt

/** Nhieu lambda gop lai, chon theo kind. */
class NavArgTypeLambda(private val kind: Int) : (Any?) -> Any? {
    /**
     * Passing an input of the wrong type for the chosen kind throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.BoolType
            Unit
        }
        else -> ApplicationResponseFunctionsJvmKt.a(p1 as OutgoingContent)
    }
}
