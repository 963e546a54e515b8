/*
 * Implements a three-argument function whose behavior is chosen by variant. Variant 0 takes a
 * Modifier and a Composer, remembers one state holder, then remembers a callback built from the
 * captured object and that state and another built from the Density and that state, and returns
 * the modifier combined with an element built from both callbacks. Any other variant takes the
 * Composer and an Int of flags and emits a full-width column holding a title, two rows of source
 * options and spacers, and every option's action is built from the captured one-argument callback.
 * Each remembered value is rebuilt only when its input changes or its slot still equals the empty
 * marker, so callbacks keep the same instance across recompositions.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.C5_2
import androidx.compose.material3.L5_2
import androidx.compose.material3.M5_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Density
import com.garretec.mobile.ui.allmedia.NodeUpdates
import com.garretec.mobile.ui.allmedia.ThemeColors
import com.garretec.mobile.ui.files.BaiduPanSourceAction
import com.garretec.mobile.ui.files.GuangyaPanSourceAction
import com.garretec.mobile.ui.files.Pan123SourceAction
import com.garretec.mobile.ui.files.SourceOptions
import com.garretec.mobile.ui.files.WebDavSourceAction
import com.garretec.mobile.ui.theme.AppTheme
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/**
 * Variant 0 builds a modifier from the captured selection manager and the current density;
 * any other variant renders the "add source" bottom sheet content.
 */
class FileSourceSheetContent(@JvmField val variant: Int, @JvmField val captured: Any?) :
    Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Every remembered slot below is compared by identity with this value, and a match means a
        // new object is built and handed to composer.F in place of reusing the slot.
        val empty = Composer.a_2.a
        return when (variant) {
            0 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                // Paired with composer.E() just before the result is returned, so both calls must
                // stay on every path through this branch.
                composer.N(-1914520728)
                val density = composer.L(androidx.compose.ui.platform.M0_2.h_4) as Density
                var remembered = composer.g()
                if (remembered === empty) {
                    // Built only on the first pass, and the same state instance is then given to
                    // both callbacks below, which is why neither callback has to be rebuilt when
                    // the state changes.
                    remembered = b0.k1_2.f(j1.p_2(0L))
                    composer.F(remembered)
                }
                val state = remembered as MutableState<*>
                val manager = captured as s1_2
                // The center callback depends on the captured object, so it is rebuilt whenever
                // this check reports a different object than on the previous pass, and it never
                // keeps an outdated one.
                val managerChanged = composer.m(manager)
                var centerRemembered = composer.g()
                if (managerChanged || centerRemembered === empty) {
                    centerRemembered = y1_2(manager, state)
                    composer.F(centerRemembered)
                }
                val centerProvider = centerRemembered as Function0<*>
                val densityChanged = composer.M(density)
                var sizeRemembered = composer.g()
                // The size callback depends on the density and the shared state; since the state
                // instance is stable, only a density change or an empty slot causes a rebuild.
                if (densityChanged || sizeRemembered === empty) {
                    sizeRemembered = z1_2(0, density, state)
                    composer.F(sizeRemembered)
                }
                val sizeListener = sizeRemembered as Function1<*, *>
                // Reading the field makes sure Y0_2 is initialised before the modifier is built.
                Y0_2.a
                // The incoming modifier is combined with an element holding both remembered
                // callbacks, and that combined modifier is the whole result of this variant.
                val result = androidx.compose.ui.f_2.a(modifier, U0_2(centerProvider, sizeListener))
                composer.E()
                result
            }
            else -> {
                val composer = p2 as Composer
                val flags = p3 as Int
                // Bit 1 and the 0x11 bits of flags decide whether anything is emitted: flags 16
                // gives (0, false) and flags 17 gives (1, true); when the call returns false the
                // else branch calls composer.x() and no layout is produced.
                if (composer.D(flags and 1, (flags and 0x11) != 16)) {
                    val companion = Modifier.a_2.b
                    val fullWidth = androidx.compose.foundation.layout.W0_2.e(companion, 1.0f)
                    // The same 16 is passed to the column's padding, to the title's modifier and
                    // to the spacer emitted after the second row, so changing it moves all three
                    // together.
                    val padding = 16f
                    val paddedColumn = androidx.compose.foundation.layout.H0_2.f(fullWidth, padding)
                    val columnPolicy = androidx.compose.foundation.layout.u_2.a(
                        Arrangement.c,
                        Alignment.a_2.m, composer, 0
                    )
                    val columnKeyHash = composer.y().hashCode()
                    val columnLocals: PersistentCompositionLocalMap = composer.A()
                    val columnModifier = androidx.compose.ui.f_2.c(composer, paddedColumn)
                    val constructor = ComposeUiNode.a_2.b_4
                    // The column and both rows repeat this check, and a null composer.v() throws
                    // NullPointerException after b0.j_2.b() before any node work starts.
                    if (composer.v() == null) {
                        b0.j_2.b()
                        throw NullPointerException()
                    }
                    composer.s()
                    // composer.n() chooses between creating the node through constructor and
                    // calling composer.B(); the property updates that follow run on either path.
                    if (composer.n()) {
                        composer.w(constructor)
                    } else {
                        composer.B()
                    }
                    val setMeasurePolicy = ComposeUiNode.a_2.g_4
                    // Measure policy, locals, key hash, apply step and modifier are set in this
                    // order; both rows repeat the order, with NodeUpdates.setKeyHashAndApply
                    // covering the key hash and apply steps in a single call.
                    b0.B1_2.c(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.a_2.f_4
                    b0.B1_2.c(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.a_2.i
                    b0.B1_2.a(composer, columnKeyHash, setKeyHash)
                    val applyNode = ComposeUiNode.a_2.j
                    b0.B1_2.b(composer, applyNode)
                    val setModifier = ComposeUiNode.a_2.d_4
                    b0.B1_2.c(composer, columnModifier, setModifier)
                    // The title text comes from a string resource, and its style is the g field of
                    // the value read through M5_2.a_5.
                    val title = S0.e_2.b(composer, R4.g_2.files_add_source)
                    val titleStyle = (composer.L(M5_2.a_5) as L5_2).g
                    val titleColor = ThemeColors.textColor(AppTheme, composer)
                    // Only the text, modifier, color and style are set here; the remaining
                    // arguments are zero, null or false, and the trailing integers are passed
                    // through unchanged.
                    C5_2.b(
                        title, androidx.compose.foundation.layout.H0_2.j(companion, 0.0f, 0.0f, 0.0f, padding, 7), titleColor, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 48, 0, 65528
                    )
                    val firstRowWidth = androidx.compose.foundation.layout.W0_2.e(companion, 1.0f)
                    val spacing = 10f
                    // The 10 used here separates items within both rows and also sizes the spacer
                    // between the rows.
                    val rowArrangement = Arrangement.g(spacing)
                    val verticalCenter = Alignment.a_2.j
                    val firstRowPolicy = androidx.compose.foundation.layout.R0_2.a(
                        rowArrangement, verticalCenter,
                        composer, 6
                    )
                    val firstRowKeyHash = composer.y().hashCode()
                    val firstRowLocals: PersistentCompositionLocalMap = composer.A()
                    val firstRowModifier = androidx.compose.ui.f_2.c(composer, firstRowWidth)
                    if (composer.v() == null) {
                        b0.j_2.b()
                        throw NullPointerException()
                    }
                    composer.s()
                    if (composer.n()) {
                        composer.w(constructor)
                    } else {
                        composer.B()
                    }
                    b0.B1_2.c(composer, firstRowPolicy, setMeasurePolicy)
                    b0.B1_2.c(composer, firstRowLocals, setLocals)
                    NodeUpdates.setKeyHashAndApply(firstRowKeyHash, composer, setKeyHash, composer, applyNode)
                    b0.B1_2.c(composer, firstRowModifier, setModifier)
                    val rowScope = androidx.compose.foundation.layout.U0_2.a
                    val webDavLabel = S0.e_2.b(composer, R4.g_2.source_label_webdav)
                    // Every option in both rows gets the same rowScope.a(companion, 1.0f, true)
                    // modifier, so all options are sized by the same rule.
                    val webDavModifier = rowScope.a(companion, 1.0f, true)
                    // In this variant the captured value must be the one-argument callback; every
                    // option's action is built from it, and the cast fails when a variant and its
                    // captured value do not match.
                    val onSourceSelected = captured as Function1<*, *>
                    val webDavChanged = composer.M(onSourceSelected)
                    var onWebDav = composer.g()
                    // Each option's action is remembered in its own slot and rebuilt only when
                    // onSourceSelected changes, so SourceOption receives the same instance on
                    // later passes.
                    if (webDavChanged || onWebDav === empty) {
                        onWebDav = WebDavSourceAction(onSourceSelected)
                        composer.F(onWebDav)
                    }
                    // Each option gets either an asset path or a resource id, with the other
                    // argument null; this one uses an asset path.
                    SourceOptions.SourceOption(
                        "file:///android_asset/icons/webdav_colored.svg", null, webDavLabel,
                        webDavModifier, onWebDav as Function0<*>, composer, 3078, 2
                    )
                    val smbLabel = S0.e_2.b(composer, R4.g_2.source_label_smb)
                    val smbModifier = rowScope.a(companion, 1.0f, true)
                    val smbChanged = composer.M(onSourceSelected)
                    var onSmb = composer.g()
                    if (smbChanged || onSmb === empty) {
                        onSmb = A1_2(1, onSourceSelected)
                        composer.F(onSmb)
                    }
                    SourceOptions.SourceOption(
                        "file:///android_asset/icons/smb_colored.svg", null, smbLabel,
                        smbModifier, onSmb as Function0<*>, composer, 3078, 2
                    )
                    val embyLabel = S0.e_2.b(composer, R4.g_2.source_label_emby)
                    val embyModifier = rowScope.a(companion, 1.0f, true)
                    val embyChanged = composer.M(onSourceSelected)
                    var onEmby = composer.g()
                    if (embyChanged || onEmby === empty) {
                        onEmby = B1_2(1, onSourceSelected)
                        composer.F(onEmby)
                    }
                    SourceOptions.SourceOption(
                        "file:///android_asset/icons/emby.svg", null, embyLabel, embyModifier,
                        onEmby as Function0<*>, composer, 3078, 2
                    )
                    val plexModifier = rowScope.a(companion, 1.0f, true)
                    val plexChanged = composer.M(onSourceSelected)
                    var onPlex = composer.g()
                    if (plexChanged || onPlex === empty) {
                        onPlex = C1_2(1, onSourceSelected)
                        composer.F(onPlex)
                    }
                    // Unlike the other options, this label is a literal string instead of a
                    // resource lookup, and it passes 3462 where the path-based options pass 3078.
                    SourceOptions.SourceOption(
                        "file:///android_asset/icons/plex.svg", null, "Plex",
                        plexModifier, onPlex as Function0<*>, composer, 3462, 2
                    )
                    composer.K()
                    // The spacer between the two rows is sized with the same 10 that separates
                    // items inside a row.
                    androidx.compose.foundation.layout.Z0_2.a(
                        composer,
                        androidx.compose.foundation.layout.W0_2.g(companion, spacing)
                    )
                    val secondRowWidth = androidx.compose.foundation.layout.W0_2.e(companion, 1.0f)
                    val secondRowPolicy = androidx.compose.foundation.layout.R0_2.a(
                        Arrangement.g(spacing),
                        verticalCenter, composer, 6
                    )
                    val secondRowKeyHash = composer.y().hashCode()
                    val secondRowLocals: PersistentCompositionLocalMap = composer.A()
                    val secondRowModifier = androidx.compose.ui.f_2.c(composer, secondRowWidth)
                    if (composer.v() == null) {
                        b0.j_2.b()
                        throw NullPointerException()
                    }
                    composer.s()
                    if (composer.n()) {
                        composer.w(constructor)
                    } else {
                        composer.B()
                    }
                    b0.B1_2.c(composer, secondRowPolicy, setMeasurePolicy)
                    b0.B1_2.c(composer, secondRowLocals, setLocals)
                    NodeUpdates.setKeyHashAndApply(secondRowKeyHash, composer, setKeyHash, composer, applyNode)
                    b0.B1_2.c(composer, secondRowModifier, setModifier)
                    val baiduPanLabel = S0.e_2.b(composer, R4.g_2.add_source_baidupan)
                    val baiduPanModifier = rowScope.a(companion, 1.0f, true)
                    val baiduPanChanged = composer.M(onSourceSelected)
                    var onBaiduPan = composer.g()
                    if (baiduPanChanged || onBaiduPan === empty) {
                        onBaiduPan = BaiduPanSourceAction(0, onSourceSelected)
                        composer.F(onBaiduPan)
                    }
                    SourceOptions.SourceOption(
                        "file:///android_asset/icons/baidupan_colored.svg", null, baiduPanLabel,
                        baiduPanModifier, onBaiduPan as Function0<*>, composer, 3078, 2
                    )
                    // This option is the only one given a resource id instead of an asset path, so
                    // the path is null and the trailing integers are 3072 and 1 in place of 3078
                    // and 2.
                    val guangyaPanIcon: Int? = R4.c_2.guangyapan_colored
                    val guangyaPanLabel = S0.e_2.b(composer, R4.g_2.add_source_guangyapan)
                    val guangyaPanModifier = rowScope.a(companion, 1.0f, true)
                    val guangyaPanChanged = composer.M(onSourceSelected)
                    var onGuangyaPan = composer.g()
                    if (guangyaPanChanged || onGuangyaPan === empty) {
                        onGuangyaPan = GuangyaPanSourceAction(0, onSourceSelected)
                        composer.F(onGuangyaPan)
                    }
                    SourceOptions.SourceOption(
                        null, guangyaPanIcon, guangyaPanLabel, guangyaPanModifier, onGuangyaPan as Function0<*>, composer,
                        3072, 1
                    )
                    val pan123Label = S0.e_2.b(composer, R4.g_2.add_source_pan123)
                    val pan123Modifier = rowScope.a(companion, 1.0f, true)
                    val pan123Changed = composer.M(onSourceSelected)
                    var onPan123 = composer.g()
                    if (pan123Changed || onPan123 === empty) {
                        onPan123 = Pan123SourceAction(onSourceSelected)
                        composer.F(onPan123)
                    }
                    SourceOptions.SourceOption(
                        "file:///android_asset/icons/123_logo.png", null, pan123Label,
                        pan123Modifier, onPan123 as Function0<*>, composer, 3078, 2
                    )
                    // An extra element with the same rowScope modifier as the options follows the
                    // three second-row options, so this row holds four equally modified elements
                    // like the first.
                    androidx.compose.foundation.layout.Z0_2.a(composer, rowScope.a(companion, 1.0f, true))
                    composer.K()
                    // The column ends with a spacer sized by the 16 used for the column padding.
                    androidx.compose.foundation.layout.Z0_2.a(
                        composer,
                        androidx.compose.foundation.layout.W0_2.g(companion, padding)
                    )
                    composer.K()
                } else {
                    // Reached when the flag check at the top of this branch returns false; nothing
                    // in the column is emitted on that pass.
                    composer.x()
                }
                // Both branches of the flag check end here, so this variant always returns Unit,
                // whereas variant 0 returns the built modifier.
                Unit
            }
        }
    }
}
