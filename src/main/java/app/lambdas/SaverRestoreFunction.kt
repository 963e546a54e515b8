/*
 * Implements two Function1 bodies chosen by kind. Kind 0 rebuilds an h1.n_2 from the two-element
 * list produced by SaverOrUserAgentFunction kind 0. Other kinds set field a of a W1.O_2 to false
 * and return Unit.
 */
package app.lambdas

import androidx.compose.ui.text.NonNullValueClassSaver
import kotlin.jvm.functions.Function1

/**
 * One-argument lambdas sharing one class; [kind] selects the body that runs.
 */
class SaverRestoreFunction(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                val list = p1 as List<*>
                val first = list[0]
                val saver = X0.l0_2.e
                // The key is null when the first entry is null, or when it equals false and the
                // saver is not a NonNullValueClassSaver; otherwise the saver's b function converts
                // it.
                val key: h1.n_2.a_2? = if ((first == false) && (saver as Any) !is NonNullValueClassSaver<*, *> || first == null) {
                    null
                } else {
                    (saver.b.invoke(first) as h1.n_2.a_2)
                }
                // A null key or flag makes the !! below throw NullPointerException, so both list
                // entries must restore to non-null values.
                val flag = list[1] as Boolean?
                h1.n_2(key!!.a, flag!!)
            }
            else -> {
                (p1 as W1.O_2).a = false
                Unit
            }
        }
    }
}
