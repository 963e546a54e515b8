package app.lambdas

import kotlin.jvm.functions.Function1

/**
 * One-argument lambdas sharing one class; [kind] selects the body that runs.
 */
class IntStateOrSlideFunction(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                val value = p1 as Int
                // Wraps the Int back into the value type that ApiOrValueFunction kind 0 unwraps.
                h1.n_2.a_2(value)
            }
            else -> {
                // Same transition shape as the 700 ms default in DispatchFunction, but 150 ms.
                q.L_2.b(r.l_2.d(150, 0, null, 6), 2)
            }
        }
    }
}
