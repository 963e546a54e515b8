/*
 * Implements three Function1 bodies selected by kind. Kind 0 formats an item as a half-open range,
 * and kind 1 picks a content transition from the current navigation route. Every other kind acts
 * as a Boolean predicate on an image's URL.
 */
package app.lambdas

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.Transition
import com.garretec.tv.data.api.FanartImage
import kotlin.jvm.functions.Function1

/**
 * One-argument lambdas sharing one class; [kind] selects the body that runs.
 */
class DispatchFunction(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // For b = 2 and c = 5 the result is "[2, 5)".
                val item = p1 as X0.m_2
                "[${item.b}, ${item.c})"
            }
            1 -> {
                val segment: Transition.Segment<*> = p1 as AnimatedContentTransitionScope<*>
                // A null route skips the detail check and falls through to the default transition.
                val route = (segment.a() as androidx.navigation.d_2).b.g
                // Routes containing "detail" use the dedicated transition, others a 700 ms default
                val transition: q.i0_2? = if (route != null && kotlin.text.s_2.w(route, "detail", false)) {
                    q.h0_2.a
                } else {
                    null
                }
                transition ?: q.L_2.b(r.l_2.d(700, 0, null, 6), 2)
            }
            else -> {
                // Kinds 2 and above all run this branch; a URL made only of spaces yields false.
                val url = (p1 as FanartImage).url
                url.isNotBlank()
            }
        }
    }
}
