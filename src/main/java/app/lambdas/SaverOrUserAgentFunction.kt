/*
 * Implements two Function2 bodies chosen by kind. Kind 0 saves a style value into a two-element
 * list whose layout SaverRestoreFunction kind 0 reads back. Other kinds build a user-agent
 * provider from AppSettings resolved in a Koin scope.
 */
package app.lambdas

import androidx.compose.runtime.saveable.SaverScope
import app.settings.AppSettings
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Two-argument lambdas sharing one class; [kind] selects the body that runs.
 */
class SaverOrUserAgentFunction(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (kind) {
            0 -> {
                val scope = p1 as SaverScope
                val style = p2 as h1.n_2
                val value = style.a
                // Index 0 holds the a value saved through the X0.l0_2.e saver, and index 1 holds b
                // unchanged.
                listOf(androidx.compose.ui.text.i_2.a(h1.n_2.a_2(value), X0.l0_2.e, scope), style.b)
            }
            else -> {
                val scope = p1 as Scope
                EmbyUserAgentProvider(scope.get<AppSettings>(AppSettings::class, null, null))
            }
        }
    }
}
