package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.garretec.mobile.ui.auth.ThemeColorAccessor
import com.garretec.mobile.ui.theme.ColorsAccessor
import app.media.RichKeyword
import resources.StringResources
import restart.DetailKeywordsRestart
import timber.log.Timber
import java.util.Locale

/**
 * Overskrift plus keywords som chips i en FlowRow.
 * Tomme navne springes over, dubletter (uden hensyn til store/små bogstaver) flettes,
 * og højst 24 vises.
 */
@Composable
fun renderKeywords(
    keywords: List<RichKeyword>,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
) {
    val `$composer` = composer.q(-1774718780)
    val `$changed` = (if (`$composer`.m(keywords)) 4 else 2) or changed or 0x30
    val mod: Modifier?
    if (`$composer`.D(`$changed` and 1, (`$changed` and 0x13) != 18)) {
        val screenModifier = Modifier
        // An empty list returns before anything is emitted, after registering EmptyKeywordsRestart
        // on the restart scope.
        if (keywords.isEmpty()) {
            val emptyScope = `$composer`.Y()
            if (emptyScope != null) {
                emptyScope.d = EmptyKeywordsRestart(keywords, changed)
            }
            return
        }
        val cap = 24
        // Example: ["Drama", " ", "drama", "Crime"] gives ["Drama", "Crime"]. Blank names are
        // dropped, the first spelling of a case-insensitive duplicate wins, and at most 24 remain.
        // Locale.ROOT keeps the lowercasing independent of the device language.
        val shown = keywords
            .filter { keyword -> !keyword.name.isBlank() }
            .distinctBy { keyword -> keyword.name.lowercase(Locale.ROOT) }
            .take(cap)

        // The name lambda is stored in the composer on first composition and reused afterwards, so
        // later recompositions get the same instance.
        var nameOf = `$composer`.g()
        if (nameOf === Composer.Empty) {
            nameOf = { keyword: RichKeyword -> keyword.name }
            `$composer`.F(nameOf)
        }
        val nameTransform = nameOf as (RichKeyword) -> CharSequence
        // Logs at most 8 names, and joinToString appends "..." when there are more.
        Timber.i(
            "[DetailKeywords] render total=%d display=%d names=%s",
            keywords.size,
            shown.size,
            shown.joinToString(limit = 8, transform = nameTransform),
        )
        // A non-empty input can still filter down to nothing, for example when every name is
        // blank. In that case nothing is drawn either.
        if (shown.isEmpty()) {
            val hiddenScope = `$composer`.Y()
            if (hiddenScope != null) {
                hiddenScope.d = HiddenKeywordsRestart(keywords, changed)
            }
            return
        }

        // Kolonne i fuld bredde: overskrift over chip-rækken.
        val columnModifier = androidx.compose.foundation.layout.W0_2.e(screenModifier, 1.0f)
        val measurePolicy = androidx.compose.foundation.layout.u_2.a(
            Arrangement.c,
            Alignment.a_2.m,
            `$composer`,
            0,
        )
        val compositeKeyHash = `$composer`.T.hashCode()
        val localMap = `$composer`.R()
        val materializedModifier = androidx.compose.ui.f_2.c(`$composer`, columnModifier)
        val nodeConstructor = ComposeUiNode.a_2.b_4
        `$composer`.s()
        if (`$composer`.S) {
            `$composer`.w(nodeConstructor)
        } else {
            `$composer`.B()
        }
        b0.B1_2.c(`$composer`, measurePolicy, ComposeUiNode.a_2.g_4)
        b0.B1_2.c(`$composer`, localMap, ComposeUiNode.a_2.f_4)
        b0.B1_2.a(`$composer`, compositeKeyHash, ComposeUiNode.a_2.i)
        b0.B1_2.b(`$composer`, ComposeUiNode.a_2.j)
        b0.B1_2.c(`$composer`, materializedModifier, ComposeUiNode.a_2.d_4)

        val title = S0.e_2.b(`$composer`, StringResources.detail_keywords)
        val textColor = ThemeColorAccessor.themeColor(ColorsAccessor, `$composer`)
        val titleSize = j1.u_2.c(18)
        val titleWeight = androidx.compose.ui.text.font.i_2.i
        val padding = 16f
        val titleModifier = androidx.compose.foundation.layout.H0_2.j(
            screenModifier,
            padding,
            0.0f,
            padding,
            10f,
            2,
        )
        // In this branch mod is the plain Modifier. The modifier argument is only carried forward
        // when composition is skipped.
        mod = screenModifier
        C5_2.b(
            title,
            titleModifier,
            textColor,
            titleSize,
            titleWeight,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            `$composer`,
            199728,
            0,
            131024,
        )

        // Chips reuse the title's 16 padding value, and both arrangement slots get the same 8
        // spacing.
        val chipsModifier = androidx.compose.foundation.layout.H0_2.h(padding, 0.0f, 2, mod)
        val spacedBy = 8f
        val keywordChipsContent = KeywordChipsContent(shown)
        androidx.compose.foundation.layout.M_2.b(
            chipsModifier,
            Arrangement.g(spacedBy),
            Arrangement.g(spacedBy),
            null,
            0,
            0,
            i0.i_2.c(1182526879, keywordChipsContent, `$composer`),
            `$composer`,
            1573302,
            56,
        )
        `$composer`.W(true)
    } else {
        `$composer`.x()
        mod = modifier
    }
    // The restart lambda captures keywords, mod and the original changed flags, so a rerun gets
    // the same inputs.
    val endRestartGroup = `$composer`.Y()
    if (endRestartGroup != null) {
        endRestartGroup.d = DetailKeywordsRestart(keywords, mod, changed)
    }
}
