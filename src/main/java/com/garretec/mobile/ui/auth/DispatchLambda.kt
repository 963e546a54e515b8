/*
 * Picks one of three actions by kind and casts both the incoming value and the stored target to
 * match. Kind 0 writes a String into a state, kind 1 calls the function held in a state, and any
 * other kind adds serial descriptor elements.
 */
package com.garretec.mobile.ui.auth

import N7.h_2
import androidx.compose.runtime.MutableState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

class DispatchLambda(
    private val kind: Int,
    private val target: Any
) : (Any) -> Unit {

     /**
      * A value or target whose type does not match the kind fails at the cast.
      */
     override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val s = value as String
                (target as MutableState<String>).value = s
            }
            1 -> {
                val f = value as Float
                (target as MutableState<(Float) -> Unit>).value(f)
            }
            else -> {
                val builder = value as ClassSerialDescriptorBuilder
                val defs = (target as h_2<Any>).e
                // Each entry becomes one element named by its key, in the map's iteration order.
                for (e in defs.entries) {
                    builder.element(e.key as String, (e.value as KSerializer<*>).descriptor)
                }
            }
        }
    }
}
