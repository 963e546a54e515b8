/*
 * Draws one media source's card: a column holding a row with the source's icon, a text column with
 * the name and its scan or scrape status, and an action button, then a progress indicator
 * underneath while a scan or scrape runs. The icon and its size come from source.type. The status
 * lines come from the first matching branch of a chain of tests on scanState, so branch order
 * decides which phase is shown when several flags are set together. The only state written is
 * dialogVisible, which the action button's lambda sets to true.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.garretec.mobile.ui.allmedia.ComposeNodeUpdater
import com.garretec.mobile.ui.allmedia.ThemePrimaryColors
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScrapePhase
import com.garretec.tv.data.database.entity.SourceType
import graphics.ColorPalette
import preconditions.PreconditionChecks
import app.resources.DrawableRes2
import resources.LabelResources
import runtime.ComposeIllegalState
import runtime.ComposerSetters
import strings.StringResources

/**
 * scanState may be null; every status and progress test below checks it first, so a null state
 * shows only the icon, name and button.
 */
internal class SourceCardContent2(
    private val scanState: ScanState?,
    private val source: MediaSourceEntity,
    val dialogVisible: MutableState<Boolean>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        // Bits 1 and 16 of changed decide the second argument: changed 16 gives 16 and 17 = 16, so
        // false; when D returns false, the whole card is left to composer.x() at the end.
        if (composer.D(changed and 1, changed and 17 != 16)) {
            val companion = Modifier.a_2.b
            val modifier = androidx.compose.foundation.layout.W0_2.e(companion, 1.0f)
            val columnArrangement = Arrangement.c
            val startAlignment = Alignment.a_2.m
            val columnPolicy = androidx.compose.foundation.layout.u_2.a(columnArrangement, startAlignment, composer, 0)
            // The key hash, local map and materialized modifier are read before the node is opened
            // and handed to the setters below; the row and the text column repeat these reads for
            // their own nodes.
            val keyHash = composer.y().hashCode()
            val localMap = composer.A()
            val materializedModifier = androidx.compose.ui.f_2.c(composer, modifier)
            val nodeConstructor = ComposeUiNode.a_2.b_4
            // A null from composer.v() aborts the card: invalidApplier is called and
            // KotlinNothingValueException is thrown, so no setter runs; the same check guards the
            // row and the text column.
            if (composer.v() == null) {
                ComposeIllegalState.invalidApplier()
                throw KotlinNothingValueException()
            }
            composer.s()
            // nodeConstructor is passed to composer.w only when composer.n() is true, otherwise
            // composer.B() is called; the setters after this run in both cases.
            if (composer.n()) {
                composer.w(nodeConstructor)
            } else {
                composer.B()
            }
            val setMeasurePolicy = ComposeUiNode.a_2.g_4
            // Setters run in a fixed order: measure policy, local map, key hash, the reconcileNode
            // update, then the modifier; the row and the text column keep this order, merging the
            // key hash and update into one ComposeNodeUpdater.updateNode call.
            ComposerSetters.set(composer, columnPolicy, setMeasurePolicy)
            val setLocalMap = ComposeUiNode.a_2.f_4
            ComposerSetters.set(composer, localMap, setLocalMap)
            val setKeyHash = ComposeUiNode.a_2.i
            ComposerSetters.setKeyHash(composer, keyHash, setKeyHash)
            val reconcileNode = ComposeUiNode.a_2.j
            ComposerSetters.applyUpdate(composer, reconcileNode)
            val setModifier = ComposeUiNode.a_2.d_4
            ComposerSetters.set(composer, materializedModifier, setModifier)
            val rowModifier = androidx.compose.foundation.layout.W0_2.e(companion, 1.0f)
            // spacing is used both as the row padding here and as the gap value passed after the
            // icon, so changing it moves both.
            val spacing = 16f
            val paddedRowModifier = androidx.compose.foundation.layout.H0_2.f(rowModifier, spacing)
            val vertical = Alignment.a_2.k
            val rowPolicy = androidx.compose.foundation.layout.R0_2.a(Arrangement.a, vertical, composer, 48)
            val rowKeyHash = composer.y().hashCode()
            val rowLocalMap = composer.A()
            val materializedRowModifier = androidx.compose.ui.f_2.c(composer, paddedRowModifier)
            if (composer.v() == null) {
                ComposeIllegalState.invalidApplier()
                throw KotlinNothingValueException()
            }
            composer.s()
            if (composer.n()) {
                composer.w(nodeConstructor)
            } else {
                composer.B()
            }
            ComposerSetters.set(composer, rowPolicy, setMeasurePolicy)
            ComposerSetters.set(composer, rowLocalMap, setLocalMap)
            ComposeNodeUpdater.updateNode(rowKeyHash, composer, setKeyHash, composer, reconcileNode)
            ComposerSetters.set(composer, materializedRowModifier, setModifier)

            // Asset URI per source type; Guangyapan uses a drawable resource instead
            val coilModel: Any = when (source.type) {
                // The model is typed Any because GUANGYAPAN yields DrawableRes2.guangyapan_colored
                // while every other branch yields a string path; any SourceType value not listed
                // falls back to the folder icon.
                SourceType.SMB -> "file:///android_asset/icons/smb_colored.svg"
                SourceType.WEBDAV -> "file:///android_asset/icons/webdav_colored.svg"
                SourceType.EMBY -> "file:///android_asset/icons/emby.svg"
                SourceType.PLEX -> "file:///android_asset/icons/plex.svg"
                SourceType.BAIDUPAN -> "file:///android_asset/icons/baidupan_colored.svg"
                SourceType.GUANGYAPAN -> DrawableRes2.guangyapan_colored
                SourceType.OPEN123 -> "file:///android_asset/icons/123_logo.png"
                else -> "file:///android_asset/icons/folder.svg"
            }

            // SMB, WEBDAV, BAIDUPAN, GUANGYAPAN and OPEN123 get 40, EMBY gets 44, and every other
            // type, PLEX and the folder fallback included, gets 56; for example, PLEX passes 56f
            // to W0_2.m.
            val iconSize = when (source.type) {
                SourceType.SMB,
                SourceType.WEBDAV,
                SourceType.BAIDUPAN,
                SourceType.GUANGYAPAN,
                SourceType.OPEN123 -> 40
                SourceType.EMBY -> 44
                else -> 56
            }

            // coilModel is passed as-is, so this call receives either a string path or the
            // drawable value depending on the branch taken above.
            coil3.compose.d_2.a(
                coilModel,
                null,
                androidx.compose.foundation.layout.W0_2.m(companion, iconSize.toFloat()),
                null,
                null,
                0.0f,
                null,
                composer,
                48,
                2040
            )
            // Placed between the icon call and the text column, this passes the same spacing value
            // of 16f.
            androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.q(companion, spacing))
            // The weight used on the next line must stay above zero: with the constant 1.0f this
            // test is false, while a value of zero or less would reach throwIllegalArgument with
            // this message.
            if (!(1.0f > 0.0)) {
                PreconditionChecks.throwIllegalArgument("invalid weight; must be greater than zero")
            }
            val weightModifier = androidx.compose.foundation.layout.r0_2(true, 1.0f)
            val textColumnPolicy = androidx.compose.foundation.layout.u_2.a(columnArrangement, startAlignment, composer, 0)
            val textColumnKeyHash = composer.y().hashCode()
            val textColumnLocalMap = composer.A()
            val materializedTextColumnModifier = androidx.compose.ui.f_2.c(composer, weightModifier)
            if (composer.v() == null) {
                ComposeIllegalState.invalidApplier()
                throw KotlinNothingValueException()
            }
            composer.s()
            if (composer.n()) {
                composer.w(nodeConstructor)
            } else {
                composer.B()
            }
            ComposerSetters.set(composer, textColumnPolicy, setMeasurePolicy)
            ComposerSetters.set(composer, textColumnLocalMap, setLocalMap)
            ComposeNodeUpdater.updateNode(textColumnKeyHash, composer, setKeyHash, composer, reconcileNode)
            ComposerSetters.set(composer, materializedTextColumnModifier, setModifier)
            // The name uses ThemePrimaryColors' primary color and the .j value of
            // B1_2.a(composer), while every status line below uses the palette's secondaryText
            // color and the .l value.
            androidx.compose.material3.C5_2.b(
                source.name,
                null,
                ThemePrimaryColors.getPrimaryColor(ColorsAccessor, composer),
                0L,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                androidx.compose.material3.B1_2.a(composer).j,
                composer,
                0,
                0,
                65530
            )
            // Branch order matters: a scanning source shows only the scanning line even if scrape
            // flags are also set, and each later branch is reached only when all earlier tests
            // fail. Every branch pairs its composer.N call with a composer.E call before the chain
            // ends.
            if (scanState != null && scanState.isScanning) {
                composer.N(525138761)
                // BAIDUPAN, GUANGYAPAN and OPEN123 get the scanning-with-scraping label; every
                // other type, SMB and WEBDAV included, gets the plain scanning label.
                val sub1 = when (source.type) {
                    SourceType.BAIDUPAN,
                    SourceType.GUANGYAPAN,
                    SourceType.OPEN123 -> {
                        composer.N(1125325595)
                        val text = StringResources.stringResource(composer, LabelResources.files_scanning_with_scraping)
                        composer.E()
                        text
                    }
                    else -> {
                        composer.N(1125328589)
                        val text = StringResources.stringResource(composer, LabelResources.files_scanning)
                        composer.E()
                        text
                    }
                }
                androidx.compose.material3.C5_2.b(
                    sub1,
                    null,
                    ColorsAccessor.currentPalette(composer).secondaryText,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    androidx.compose.material3.B1_2.a(composer).l,
                    composer,
                    0,
                    0,
                    65530
                )
                composer.E()
            } else if (scanState != null && scanState.isDone && !scanState.isScraping && scanState.scannedCount > 0) {
                // Shown only after a finished scan with scannedCount above zero and no scrape
                // running; a finished scan with scannedCount 0 falls through to the scrape-phase
                // tests.
                composer.N(525955549)
                androidx.compose.material3.C5_2.b(
                    StringResources.stringResource(composer, LabelResources.files_scan_complete),
                    null,
                    ColorsAccessor.currentPalette(composer).secondaryText,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    androidx.compose.material3.B1_2.a(composer).l,
                    composer,
                    0,
                    0,
                    65530
                )
                androidx.compose.material3.C5_2.b(
                    StringResources.formattedStringResource(
                        LabelResources.files_video_count,
                        arrayOf<Any>(scanState.totalCount),
                        composer
                    ),
                    null,
                    ColorsAccessor.currentPalette(composer).secondaryText,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    androidx.compose.material3.B1_2.a(composer).l,
                    composer,
                    0,
                    0,
                    65530
                )
                composer.E()
            } else if (scanState != null && scanState.isScraping && scanState.scrapePhase == ScrapePhase.FAST) {
                // The FAST phase counts only while isScraping is true; the second line's text
                // comes from FilesScreen.scrapeStatsText, which the isScrapeDone branch also uses.
                composer.N(526715080)
                androidx.compose.material3.C5_2.b(
                    StringResources.stringResource(composer, LabelResources.files_scraping),
                    null,
                    ColorsAccessor.currentPalette(composer).secondaryText,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    androidx.compose.material3.B1_2.a(composer).l,
                    composer,
                    0,
                    0,
                    65530
                )
                androidx.compose.material3.C5_2.b(
                    FilesScreen.scrapeStatsText(scanState, composer),
                    null,
                    ColorsAccessor.currentPalette(composer).secondaryText,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    androidx.compose.material3.B1_2.a(composer).l,
                    composer,
                    0,
                    0,
                    65530
                )
                composer.E()
            } else if (scanState != null && scanState.scrapePhase == ScrapePhase.FAST_DONE) {
                // FAST_DONE is matched without checking isScraping, so, for example, a state with
                // isScraping true and phase FAST_DONE lands here rather than in a scraping branch.
                composer.N(527463420)
                androidx.compose.material3.C5_2.b(
                    StringResources.stringResource(composer, LabelResources.files_fast_scrape_done),
                    null,
                    ColorsAccessor.currentPalette(composer).secondaryText,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    androidx.compose.material3.B1_2.a(composer).l,
                    composer,
                    0,
                    0,
                    65530
                )
                // Three values go to the format in this order: totalCount, successCount,
                // reasoningPendingCount; the REASONING branch formats the same three.
                androidx.compose.material3.C5_2.b(
                    StringResources.formattedStringResource(
                        LabelResources.files_scrape_stats_reasoning_pending,
                        arrayOf<Any>(scanState.totalCount, scanState.successCount, scanState.reasoningPendingCount),
                        composer
                    ),
                    null,
                    ColorsAccessor.currentPalette(composer).secondaryText,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    androidx.compose.material3.B1_2.a(composer).l,
                    composer,
                    0,
                    0,
                    65530
                )
                composer.E()
            } else if (scanState != null && scanState.isScraping && scanState.scrapePhase == ScrapePhase.REASONING) {
                // REASONING, like FAST, needs isScraping; with isScraping false, such a state
                // falls through to the isScrapeDone test and then to the error test.
                composer.N(528523186)
                androidx.compose.material3.C5_2.b(
                    StringResources.stringResource(composer, LabelResources.files_deep_reasoning_in_progress),
                    null,
                    ColorsAccessor.currentPalette(composer).secondaryText,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    androidx.compose.material3.B1_2.a(composer).l,
                    composer,
                    0,
                    0,
                    65530
                )
                androidx.compose.material3.C5_2.b(
                    StringResources.formattedStringResource(
                        LabelResources.files_scrape_stats_reasoning_pending,
                        arrayOf<Any>(scanState.totalCount, scanState.successCount, scanState.reasoningPendingCount),
                        composer
                    ),
                    null,
                    ColorsAccessor.currentPalette(composer).secondaryText,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    androidx.compose.material3.B1_2.a(composer).l,
                    composer,
                    0,
                    0,
                    65530
                )
                composer.E()
            } else if (scanState != null && scanState.isScrapeDone) {
                // isScrapeDone is tested after every phase check, so a state still in FAST_DONE
                // shows the fast-done lines even when isScrapeDone is also true.
                composer.N(529536669)
                androidx.compose.material3.C5_2.b(
                    StringResources.stringResource(composer, LabelResources.files_deep_reasoning_done),
                    null,
                    ColorsAccessor.currentPalette(composer).secondaryText,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    androidx.compose.material3.B1_2.a(composer).l,
                    composer,
                    0,
                    0,
                    65530
                )
                androidx.compose.material3.C5_2.b(
                    FilesScreen.scrapeStatsText(scanState, composer),
                    null,
                    ColorsAccessor.currentPalette(composer).secondaryText,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    androidx.compose.material3.B1_2.a(composer).l,
                    composer,
                    0,
                    0,
                    65530
                )
                composer.E()
            } else {
                // Last resort: a non-null error shows the failure label and then the error's
                // toString(); with no error, or a null scanState, no status line is added beneath
                // the name.
                if (scanState?.error != null) {
                    composer.N(530247499)
                    androidx.compose.material3.C5_2.b(
                        StringResources.stringResource(composer, LabelResources.files_scan_failed),
                        null,
                        ColorsAccessor.currentPalette(composer).secondaryText,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        androidx.compose.material3.B1_2.a(composer).l,
                        composer,
                        0,
                        0,
                        65530
                    )
                    androidx.compose.material3.C5_2.b(
                        scanState.error.toString(),
                        null,
                        ColorsAccessor.currentPalette(composer).secondaryText,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        androidx.compose.material3.B1_2.a(composer).l,
                        composer,
                        0,
                        0,
                        65530
                    )
                } else {
                    composer.N(503518524)
                }
                composer.E()
            }
            // The three node setups (outer column, row, text column) are each followed later by
            // one composer.K() call, in reverse order: here after the text column's content, after
            // the button, and at the very end.
            composer.K()

            // emptyValue is compared by identity with what composer.g() returns to decide whether
            // a new lambda must be built.
            val emptyValue = Composer.a_2.a
            var onActionClick = composer.g()
            // The click lambda is built only when composer.g() yields emptyValue and is then
            // passed to composer.F; otherwise the object g() returned is cast to Function0<Unit>
            // and used, so it must be such a function.
            if (onActionClick === emptyValue) {
                onActionClick = {
                    dialogVisible.value = true
                }
                composer.F(onActionClick)
            }
            // The first argument, onActionClick, sets dialogVisible.value to true; the button's
            // content comes from FilesComposableSingletons.iconButtonContent().
            @Suppress("UNCHECKED_CAST")
            androidx.compose.material3.y1_2.a(
                onActionClick as Function0<Unit>,
                null,
                false,
                null,
                FilesComposableSingletons.iconButtonContent(),
                composer,
                196614,
                30
            )
            composer.K()
            // An indicator is added only while scanning or scraping; when both flags are set, the
            // isScraping branch chooses it, even though the status text above shows the scanning
            // line.
            if ((scanState != null && scanState.isScanning) || (scanState != null && scanState.isScraping)) {
                composer.N(588956367)
                if (scanState.isScraping) {
                    composer.N(589024164)
                    val total = scanState.totalCount
                    // totalCount must be above zero before dividing: with 0, the float division
                    // would give NaN or infinity, so the g3_2.c variant, which takes no progress
                    // value, is drawn instead.
                    if (total > 0) {
                        composer.N(589208893)
                        // progress is completedCount over totalCount as a Float; for example, 30
                        // completed of 120 gives 0.25.
                        val progress = scanState.completedCount.toFloat() / total
                        val progressChanged = composer.h(progress)
                        var progressProvider = composer.g()
                        // The provider is rebuilt when composer.h(progress) is true or
                        // composer.g() yields emptyValue, and it returns the progress value
                        // captured at that time.
                        if (progressChanged || progressProvider === emptyValue) {
                            progressProvider = {
                                progress
                            }
                            composer.F(progressProvider)
                        }
                        // progressProvider is cast to Function0<Float>. All three indicator calls
                        // share the same modifier chain and draw the palette's primary color over
                        // ColorPalette.progressTrack.
                        @Suppress("UNCHECKED_CAST")
                        androidx.compose.material3.g3_2.b(
                            progressProvider as Function0<Float>,
                            androidx.compose.foundation.layout.W0_2.g(androidx.compose.foundation.layout.W0_2.e(companion, 1.0f), 2f),
                            ColorsAccessor.currentPalette(composer).primary,
                            ColorPalette.progressTrack,
                            0,
                            0.0f,
                            null,
                            composer,
                            3120
                        )
                        composer.E()
                    } else {
                        composer.N(589754927)
                        androidx.compose.material3.g3_2.c(
                            androidx.compose.foundation.layout.W0_2.g(androidx.compose.foundation.layout.W0_2.e(companion, 1.0f), 2f),
                            ColorsAccessor.currentPalette(composer).primary,
                            ColorPalette.progressTrack,
                            0,
                            0.0f,
                            composer,
                            390
                        )
                        composer.E()
                    }
                    composer.E()
                } else {
                    composer.N(590177364)
                    // Scanning without scraping reads no counts and uses g3_2.c, which takes no
                    // progress value.
                    androidx.compose.material3.g3_2.c(
                        androidx.compose.foundation.layout.W0_2.g(androidx.compose.foundation.layout.W0_2.e(companion, 1.0f), 2f),
                        ColorsAccessor.currentPalette(composer).primary,
                        ColorPalette.progressTrack,
                        0,
                        0.0f,
                        composer,
                        390
                    )
                    composer.E()
                }
            } else {
                // When neither scanning nor scraping is under way, no indicator is drawn under the
                // row.
                composer.N(561076610)
            }
            composer.E()
            composer.K()
        } else {
            composer.x()
        }
    }
}
