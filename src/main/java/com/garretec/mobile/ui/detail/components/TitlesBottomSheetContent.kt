package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.garretec.mobile.ui.allmedia.ThemePrimaryColors
import com.garretec.mobile.ui.theme.ColorsAccessor
import lists.ListContentLambda
import res.Strings

/**
 * Sheet body: a header with the title count, a divider, then the list of titles.
 */
class TitlesBottomSheetContent(
    val titles: List<Any>
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        if (composer.D(changed and 1, (changed and 0x11) != 16)) {
            val companion = Modifier.a_2.b
            // Width fraction 1.0, horizontal inset 16 and a 24 value as the last inset; all other
            // insets are 0.
            val modifier = androidx.compose.foundation.layout.H0_2.j(
                androidx.compose.foundation.layout.H0_2.h(16f, 0.0f, 2,
                    androidx.compose.foundation.layout.W0_2.e(companion, 1.0f)),
                0.0f, 0.0f, 0.0f, 24f, 7
            )
            val measurePolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.c, Alignment.a_2.m, composer, 0)
            val compositeKeyHash = composer.y().hashCode()
            val localMap = composer.A()
            val materializedModifier = androidx.compose.ui.f_2.c(composer, modifier)
            // 发出 Column 的布局节点
            val factory = ComposeUiNode.a_2.b_4
            // The node steps below rely on composer.v() being non-null; otherwise b0.j_2.b() runs
            // and a NullPointerException is thrown.
            if (composer.v() == null) {
                b0.j_2.b()
                throw NullPointerException()
            }
            // Everything from composer.s() to composer.K() belongs to this one node; keep the pair
            // and the order of the B1_2 writes together.
            composer.s()
            if (composer.n()) {
                composer.w(factory)
            } else {
                composer.B()
            }
            b0.B1_2.c(composer, measurePolicy, ComposeUiNode.a_2.g_4)
            b0.B1_2.c(composer, localMap, ComposeUiNode.a_2.f_4)
            b0.B1_2.a(composer, compositeKeyHash, ComposeUiNode.a_2.i)
            b0.B1_2.b(composer, ComposeUiNode.a_2.j)
            b0.B1_2.c(composer, materializedModifier, ComposeUiNode.a_2.d_4)
            // The count is formatted into the header string, e.g. three titles pass 3.
            val title = S0.e_2.a(Strings.detail_titles_dialog_title, arrayOf<Any>(titles.size), composer)
            val titleColor = ThemePrimaryColors.getTextPrimary(ColorsAccessor, composer)
            val fontSize = j1.u_2.c(18)
            val fontWeight = androidx.compose.ui.text.font.i_2.i
            // Shared by the header's vertical inset, the gap between list items and the list
            // content padding.
            val spacing = 12f
            C5_2.b(title, androidx.compose.foundation.layout.H0_2.h(0.0f, spacing, 1, companion), titleColor, fontSize,
                fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 199728, 0, 131024)
            androidx.compose.material3.S0_2.b(null, 0.0f,
                v0.i0_2.c(0.3f, ColorsAccessor.getCurrent(composer).getTextPrimary()), composer, 0, 3)
            // 420 is the only size bound given to the list; width fraction is 1.0.
            val listModifier = androidx.compose.foundation.layout.W0_2.i(0.0f, 420f, 1,
                androidx.compose.foundation.layout.W0_2.e(companion, 1.0f))
            val arrangement = Arrangement.g(spacing)
            val contentPadding = androidx.compose.foundation.layout.H0_2.a(1, 0.0f, spacing)
            val titlesChanged = composer.m(titles)
            var listContent = composer.g()
            // The list content is rebuilt when composer.m(titles) is true or the slot holds
            // Composer.a_2.a; otherwise the stored one is reused.
            if (titlesChanged || listContent === Composer.a_2.a) {
                listContent = ListContentLambda(1, titles)
                composer.F(listContent)
            }
            z.d_2.a(listModifier, null, contentPadding, arrangement, null, null, false, null,
                listContent as (LazyListScope) -> Unit, composer, 24966, 490)
            composer.K()
        } else {
            composer.x()
        }
    }
}
