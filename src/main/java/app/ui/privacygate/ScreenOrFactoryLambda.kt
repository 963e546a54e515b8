/*
 * Dispatches on kind between two roles using unchecked casts. Kind 0 emits one layout node by
 * hand: it builds a modifier and a measure policy, checks composer.v(), and then either passes the
 * node constructor to composer.w or calls composer.B(). It writes the policy, the local map, a key
 * hash and the modifier into the node, places the localized summary text in the theme primary
 * color, and closes with composer.K(). Any other kind is a Koin factory that builds an
 * EmbyApiClient from three positional string parameters plus the scope's named OkHttpClient,
 * EmbyUserAgentProvider and Android context.
 */
package app.ui.privacygate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.H0_2
import androidx.compose.foundation.layout.u_2
import androidx.compose.material3.C5_2
import androidx.compose.material3.L5_2
import androidx.compose.material3.M5_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.ui.allmedia.ThemePrimaryColors
import com.garretec.mobile.ui.theme.ColorsAccessor
import composition.ComposeIllegalState
import composition.ComposerSetters
import kotlin.jvm.functions.Function2
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import res.StringIds
import resources.StringResources

// kind 0: privacy gate summary column; any other kind: Koin factory for EmbyApiClient.
class ScreenOrFactoryLambda(val kind: Int) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (kind) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // changed = 2 leaves 2 in the low bits and makes the second argument false; 0, 1
                // or 3 make it true.
                if (composer.D(changed and 1, (changed and 3) != 2)) {
                    val modifier = H0_2.f(Modifier, 18f)
                    val measurePolicy = u_2.a(Arrangement.g(12f), Alignment.Companion.m, composer, 6)
                    // The hash, locals and materialized modifier are read before composer.s(), and
                    // each one is written into the node by the setters below.
                    val keyHash = composer.y().hashCode()
                    val localMap = composer.A()
                    val materialized = androidx.compose.ui.f_2.c(composer, modifier)
                    val constructor = ComposeUiNode.Companion.b_4
                    // If composer.v() gives null, reportInvalidApplier runs and a
                    // NullPointerException is thrown, so none of the node calls below run.
                    if (composer.v() == null) {
                        ComposeIllegalState.reportInvalidApplier()
                        throw NullPointerException()
                    }
                    composer.s()
                    if (composer.n()) {
                        composer.w(constructor)
                    } else {
                        composer.B()
                    }
                    // The setters run in this order: measure policy, local map, key hash, the
                    // initialize step, then the modifier. Each one targets its own
                    // ComposeUiNode.Companion member.
                    ComposerSetters.set(composer, measurePolicy, ComposeUiNode.Companion.g_4)
                    ComposerSetters.set(composer, localMap, ComposeUiNode.Companion.f_4)
                    ComposerSetters.setHash(composer, keyHash, ComposeUiNode.Companion.i)
                    ComposerSetters.initialize(composer, ComposeUiNode.Companion.j)
                    ComposerSetters.set(composer, materialized, ComposeUiNode.Companion.d_4)
                    C5_2.b(
                        StringResources.stringResource(composer, StringIds.privacy_gate_summary), null,
                        ThemePrimaryColors.getPrimaryColor(ColorsAccessor, composer),
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.L(M5_2.a_5) as L5_2).k,
                        composer, 0, 0, 65530
                    )
                    // composer.K() is reached only on the branch that called composer.s(), after
                    // the text has been placed.
                    composer.K()
                } else {
                    composer.x()
                }
                Unit
            }
            else -> {
                val `$this$factory` = p1 as Scope
                val it = p2 as ParametersHolder
                // Parameters are read by position, so the caller must supply url, apiKey and
                // userId as Strings in exactly this order.
                val url = it.elementAt<String>(0, String::class)
                val apiKey = it.elementAt<String>(1, String::class)
                val userId = it.elementAt<String>(2, String::class)
                // The OkHttpClient is resolved under the embyOkHttpClient qualifier rather than
                // the unqualified binding, while the user agent provider is resolved unqualified.
                EmbyApiClient(
                    url,
                    apiKey,
                    userId,
                    `$this$factory`.get<OkHttpClient>(OkHttpClient::class, named("embyOkHttpClient"), null),
                    `$this$factory`.get<EmbyUserAgentProvider>(EmbyUserAgentProvider::class, null, null),
                    `$this$factory`.androidContext()
                )
            }
        }
    }
}
