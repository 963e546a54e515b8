/*
 * Shows a titled section of a person's credits as either a grid of equal rows or one scrolling
 * row, sizing each card from the available width and a wide-layout check. PersonCreditsContent
 * reads the layout, draws the title and picks the branch. In the scrolling branch,
 * PersonCreditsRowContent passes the list's size and the key, content-type and item functions to
 * the LazyListScope. ItemKeyAdapter and ItemContentTypeAdapter turn a position into a credit
 * before applying CreditKey or CreditContentType. CreditItemContent draws each card, and clicks
 * reach onCreditClick through CreditClick.
 */
package com.garretec.mobile.ui.person.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.H0_2
import androidx.compose.foundation.layout.R0_2
import androidx.compose.foundation.layout.W0_2
import androidx.compose.foundation.layout.Z0_2
import androidx.compose.foundation.layout.r0_2
import androidx.compose.foundation.layout.u_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode

import b0.B1_2

import com.garretec.mobile.ui.allmedia.primaryTextColor
import com.garretec.mobile.ui.allmedia.updateCompositeKeyHash
import com.garretec.mobile.ui.layout.LayoutSpec
import com.garretec.mobile.ui.layout.adaptiveWidth
import com.garretec.mobile.ui.layout.layoutSpecLocal
import com.garretec.mobile.ui.theme.Colors
import com.garretec.tv.data.api.TmdbPersonCast

/**
 * multiRow chooses the grid over the single row, and credits is read in list order in both
 * branches.
 */
class PersonCreditsContent(
    val title: String,
    val multiRow: Boolean,
    val credits: List<TmdbPersonCast>,
    val onCreditClick: (TmdbPersonCast) -> Unit,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: BoxWithConstraintsScope,
        composer: Composer,
        changed: Int,
    ) {
        // When bits under mask 6 of changed are zero, 4 or 2 is added from composer.M(scope). The
        // body then runs when the low bit is set or the bits under 0x13 are not exactly 18.
        var dirty = changed
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.M(scope)) 4 else 2)
        }
        if (composer.D(dirty and 1, (dirty and 0x13) != 18)) {
            // maxW, the value from scope.e(), is the width the column and card-width formulas
            // below divide up.
            val maxW = scope.e()
            val layout: LayoutSpec = composer.L(layoutSpecLocal())
            val isPad = layout.isWide(layout.widthClass())
            // cardW is what adaptiveWidth returns for the given 110. It sizes cards and sets the
            // column count only when isPad is true.
            val cardW = adaptiveWidth("PersonCredits", 110, composer)
            val fillMaxW = W0_2.e(Modifier, 1.0f)
            val col = u_2.a(Arrangement.c, Alignment.a_2.m, composer, 0)
            val hashCode = composer.y().hashCode()
            val cl = composer.A()
            val col2 = androidx.compose.ui.f_2.c(composer, fillMaxW)
            val nodeFactory = ComposeUiNode.a_2.b_4
            if (composer.v() == null) {
                b0.j_2.b()
            }
            composer.s()
            if (composer.n()) {
                composer.w(nodeFactory)
            } else {
                composer.B()
            }
            val setMeasurePolicy = ComposeUiNode.a_2.g_4
            B1_2.c(composer, col, setMeasurePolicy)
            val setLocals = ComposeUiNode.a_2.f_4
            B1_2.c(composer, cl, setLocals)
            val setHash = ComposeUiNode.a_2.i
            B1_2.a(composer, hashCode, setHash)
            val applyNode = ComposeUiNode.a_2.j
            B1_2.b(composer, applyNode)
            val setModifier = ComposeUiNode.a_2.d_4
            B1_2.c(composer, col2, setModifier)
            val titleColor = primaryTextColor(Colors, composer)
            val fontSize = j1.u_2.c(18)
            val bold = androidx.compose.ui.text.font.i_2.i
            // The same 4f pads the title and the scrolling row's content, so both start at one
            // inset.
            val horizontalPadding = 4f
            val titleModifier = H0_2.h(horizontalPadding, 0.0f, 2, Modifier)
            C5_2.b(title, titleModifier, titleColor, fontSize, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 199728, 0,
                    131024)
            // The 12f gap is used for the spacer under the title, between cards in a row and in
            // both width formulas.
            val spacing = 12f
            Z0_2.a(composer, W0_2.g(Modifier, spacing))
            val empty = Composer.a_2.a
            if (multiRow) {
                // Grid: credits split into rows of a fixed number of columns
                composer.N(1562401835)
                val columns: Int
                if (isPad) {
                    // Each card takes cardW plus one gap, and the extra gap covers the last card,
                    // which has none after it. For example, maxW 800 and cardW 110 give 812/122 =
                    // 6.65, so 6 columns. A width narrower than one card still gives 1.
                    val perRow = ((maxW + spacing) / (cardW + spacing)).toInt()
                    columns = if (perRow < 1) 1 else perRow
                } else {
                    columns = 2
                }
                // On a phone, two cards and one gap fill the width: maxW 360 gives (360 - 12) / 2
                // = 174 per card.
                val itemWidth = if (!isPad) (maxW - spacing) / 2.0f else cardW
                // chunked(columns) keeps the order, and only the last row may be short: 5 credits
                // in 2 columns give rows of 2, 2 and 1.
                val rows = credits.chunked(columns)
                val fillMaxW3 = W0_2.e(Modifier, 1.0f)
                // Rows are 16 apart vertically, while cards inside a row are 12 apart.
                val rowsPolicy = u_2.a(Arrangement.g(16f), Alignment.a_2.m, composer, 6)
                val hashCode2 = composer.y().hashCode()
                val cl2 = composer.A()
                val col3 = androidx.compose.ui.f_2.c(composer, fillMaxW3)
                if (composer.v() == null) {
                    b0.j_2.b()
                }
                composer.s()
                if (composer.n()) {
                    composer.w(nodeFactory)
                } else {
                    composer.B()
                }
                B1_2.c(composer, rowsPolicy, setMeasurePolicy)
                B1_2.c(composer, cl2, setLocals)
                // The hash and the applyNode step go through one updateCompositeKeyHash call here,
                // where the outer column uses separate B1_2.a and B1_2.b calls.
                updateCompositeKeyHash(hashCode2, composer, setHash, composer, applyNode)
                B1_2.c(composer, col3, setModifier)
                composer.N(-1234702436)
                for (rowItems in rows) {
                    val fillMaxW4 = W0_2.e(Modifier, 1.0f)
                    val row = R0_2.a(Arrangement.g(spacing), Alignment.a_2.j, composer, 6)
                    val hashCode3 = composer.y().hashCode()
                    val cl3 = composer.A()
                    val row2 = androidx.compose.ui.f_2.c(composer, fillMaxW4)
                    val rowFactory = ComposeUiNode.a_2.b_4
                    if (composer.v() == null) {
                        b0.j_2.b()
                    }
                    composer.s()
                    if (composer.n()) {
                        composer.w(rowFactory)
                    } else {
                        composer.B()
                    }
                    B1_2.c(composer, row, ComposeUiNode.a_2.g_4)
                    B1_2.c(composer, cl3, ComposeUiNode.a_2.f_4)
                    B1_2.a(composer, hashCode3, ComposeUiNode.a_2.i)
                    B1_2.b(composer, ComposeUiNode.a_2.j)
                    B1_2.c(composer, row2, ComposeUiNode.a_2.d_4)
                    composer.N(-137365985)
                    for (cast in rowItems) {
                        val clickChanged = composer.M(onCreditClick) or composer.m(cast)
                        var remembered = composer.g()
                        // A new CreditClickAction is built and stored with composer.F only when
                        // clickChanged is true or composer.g() gave the empty marker. Otherwise
                        // the stored object is reused.
                        if (clickChanged || remembered === empty) {
                            remembered = CreditClickAction(0, onCreditClick, cast)
                            composer.F(remembered)
                        }
                        val onClick = remembered as () -> Unit
                        val cardModifier: Modifier
                        // On a pad, every card keeps its fixed itemWidth. On a phone, each card
                        // and the lone-item filler get the same r0_2(true, 1.0f) modifier.
                        if (isPad) {
                            cardModifier = Modifier
                        } else {
                            if (!(1.0f > 0.0)) {
                                y.a_2.a("invalid weight; must be greater than zero")
                            }
                            cardModifier = r0_2(true, if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f)
                        }
                        PersonCreditCard(cast, onClick, cardModifier, false, j1.g_2(itemWidth), composer, 3072, 0)
                    }
                    // Each composer.N in a row is followed by a composer.E, and composer.K comes
                    // after both. Either N key is used, so a row has the same call shape with or
                    // without a filler.
                    composer.E()
                    // A lone item in a phone row gets a filler so it keeps half the width
                    if (!isPad && rowItems.size == 1) {
                        composer.N(37147864)
                        if (!(1.0f > 0.0)) {
                            y.a_2.a("invalid weight; must be greater than zero")
                        }
                        Z0_2.a(composer, r0_2(true, if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f))
                    } else {
                        composer.N(32894230)
                    }
                    composer.E()
                    composer.K()
                }
                // E, K, E follow the reverse order of N(-1234702436), the column's composer.s and
                // N(1562401835).
                composer.E()
                composer.K()
                composer.E()
            } else {
                // Single horizontally scrolling row
                composer.N(1563787597)
                // On a phone the width holds 2.2 cards and 1.2 gaps, so part of a third card
                // shows. For maxW 360: (360 - 14.4) / 2.2 ≈ 157.1.
                val itemWidth = if (!isPad) (maxW - 1.2f * spacing) / 2.2f else cardW
                val fillMaxW2 = W0_2.e(Modifier, 1.0f)
                val contentPadding = H0_2.a(2, horizontalPadding, 0.0f)
                val itemSpacing = Arrangement.g(spacing)
                // The row builder is rebuilt only when credits, onCreditClick or itemWidth report
                // a change, or nothing was stored yet. A new item width therefore reaches every
                // item.
                val contentChanged = composer.m(credits) or composer.M(onCreditClick) or composer.h(itemWidth)
                var remembered = composer.g()
                if (contentChanged || remembered === empty) {
                    remembered = PersonCreditsRowContent(credits, onCreditClick, itemWidth)
                    composer.F(remembered)
                }
                z.d_2.b(fillMaxW2, null, contentPadding, itemSpacing, null, null, false, null, remembered as (LazyListScope) -> Unit, composer, 24966, 490)
                composer.E()
            }
            composer.K()
        } else {
            composer.x()
        }
    }
}

/**
 * Holds the values read when the scrolling row is built, and is kept between compositions until
 * one of them changes.
 */
class PersonCreditsRowContent(
    val credits: List<TmdbPersonCast>,
    val onCreditClick: (TmdbPersonCast) -> Unit,
    val itemWidth: Float,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val items = credits
        val key = CreditKey(items)
        val contentType = CreditContentType
        val size = items.size
        val keyAdapter = ItemKeyAdapter(key, items)
        val typeAdapter = ItemContentTypeAdapter(contentType, items)
        val itemContent = CreditItemContent(items, onCreditClick, itemWidth)
        // Each item is located by its index into the same credits list, so keys, types and content
        // always refer to the same entry.
        scope.f(size, keyAdapter, typeAdapter, i0.h_2(true, 802480018, itemContent) as (LazyItemScope, Int, Composer, Int) -> Unit)
    }
}

class CreditKey(val items: List<TmdbPersonCast>) : (TmdbPersonCast) -> Any {
    override fun invoke(cast: TmdbPersonCast): Any {
        // The key joins id, media_type and the position that indexOf finds, so two entries with
        // the same id and media type at different positions get different keys. indexOf returns
        // the first entry equal to cast, so entries that compare equal share a position and so a
        // key. Each call searches the list from the start.
        return cast.id.toString() + "_" + cast.media_type + "_" + items.indexOf(cast)
    }
}

/**
 * Every credit gets null, so all items share one content type.
 */
object CreditContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}

/**
 * index must be within items, since items[index] throws otherwise.
 */
class ItemKeyAdapter<T>(val key: (T) -> Any, val items: List<T>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

/**
 * Applies contentType to the credit at index, with the same bounds rule as ItemKeyAdapter.
 */
class ItemContentTypeAdapter<T>(val contentType: (T) -> Any?, val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

class CreditItemContent(
    val items: List<TmdbPersonCast>,
    val onCreditClick: (TmdbPersonCast) -> Unit,
    val itemWidth: Float,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * Bits under 0x30 gain 32 or 16 from composer.j(index), as scope does under mask 6. The body
     * runs when the low bit is set or the bits under 0x93 are not exactly 146.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composer.M(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.j(index)) 32 else 16)
        }
        if (composer.D(dirty and 1, (dirty and 0x93) != 146)) {
            val cast = items[index]
            composer.N(-1360056516)
            val clickChanged = composer.M(onCreditClick) or composer.m(cast)
            var remembered = composer.g()
            // The stored CreditClick is kept until onCreditClick or this credit reports a change,
            // so recomposition does not always build a new click object.
            if (clickChanged || remembered === Composer.a_2.a) {
                remembered = CreditClick(onCreditClick, cast)
                composer.F(remembered)
            }
            val onClick = remembered as () -> Unit
            // Cards here get no modifier, unlike phone grid cards, and take their width only from
            // itemWidth.
            PersonCreditCard(cast, onClick, null, false, j1.g_2(itemWidth), composer, 0, 12)
            composer.E()
        } else {
            composer.x()
        }
    }
}

/**
 * Binds one credit to the callback so a card can take a no-argument click handler.
 */
class CreditClick(
    val onCreditClick: (TmdbPersonCast) -> Unit,
    val credit: TmdbPersonCast,
) : () -> Unit {
    override fun invoke() {
        onCreditClick(credit)
    }
}
