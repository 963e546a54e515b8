/*
 * Draws one row of a lazy list. It takes the MediaSourceEntity at the given index, reads that
 * source's scan state and whether its id is active from uiState, and passes six click handlers to
 * SourceCard. Each handler wraps the source together with a navigation callback or the view model.
 * A handler is rebuilt only when an M or m check on its captured values returns true, or when g()
 * returns Composer.Empty; otherwise the value from g() is used. All six blocks run in a fixed
 * order between N(-748536928) and E().
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.garretec.tv.data.database.entity.MediaSourceEntity

/**
 * Item content of the media source list: draws a [SourceCard] for each source and
 * wires its actions to navigation and the view model.
 */
class MediaSourceItemContent : (LazyItemScope, Int, Composer, Int) -> Unit {

    /**
     * items is read by index and cast to MediaSourceEntity, so it must hold only such entities or
     * the cast throws. uiState is read on each invocation, so new scan states reach the card on
     * the next call.
     */
    constructor(
        items: List<*>,
        onNavigateToFileBrowser: (MediaSourceEntity) -> Unit,
        viewModel: FilesViewModel2,
        onNavigateToInitialImportChoice: (MediaSourceEntity) -> Unit,
        onNavigateToScrapeFolderManagement: (MediaSourceEntity) -> Unit,
        onNavigateToAddScrapeFolders: (MediaSourceEntity) -> Unit,
        onNavigateToAddSource: (String, String?) -> Unit,
        uiState: State<FilesUiState>
    ) {
        this.items = items
        this.onNavigateToFileBrowser = onNavigateToFileBrowser
        this.viewModel = viewModel
        this.onNavigateToInitialImportChoice = onNavigateToInitialImportChoice
        this.onNavigateToScrapeFolderManagement = onNavigateToScrapeFolderManagement
        this.onNavigateToAddScrapeFolders = onNavigateToAddScrapeFolders
        this.onNavigateToAddSource = onNavigateToAddSource
        this.uiState = uiState
    }

    private val items: List<*>
    private val onNavigateToFileBrowser: (MediaSourceEntity) -> Unit
    private val viewModel: FilesViewModel2
    private val onNavigateToInitialImportChoice: (MediaSourceEntity) -> Unit
    private val onNavigateToScrapeFolderManagement: (MediaSourceEntity) -> Unit
    private val onNavigateToAddScrapeFolders: (MediaSourceEntity) -> Unit
    private val onNavigateToAddSource: (String, String?) -> Unit
    private val uiState: State<FilesUiState>

    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        val lazyItemScope: LazyItemScope = p1
        val index: Int = p2
        val composer: Composer = p3
        var bitFlags = p4
        // Two flag fields are filled in. Bits of mask 6 come from M(lazyItemScope), adding 4 or 2,
        // and bits of mask 0x30 come from j(index), adding 32 or 16. Example: p4 = 0 with both
        // checks true gives 36.
        if ((bitFlags and 6) == 0) {
            val scopeFlag = if (composer.M(lazyItemScope)) 4 else 2
            bitFlags = scopeFlag or bitFlags
        }
        if ((bitFlags and 0x30) == 0) {
            val indexFlag = if (composer.j(index)) 32 else 16
            bitFlags = bitFlags or indexFlag
        }
        // 0x93 masks 128, 16, 2 and 1, and the second argument is false only when those bits equal
        // exactly 146 (128+16+2). With bitFlags = 36, bitFlags and 0x93 is 0, so it is true.
        if (!composer.D(bitFlags and 1, (bitFlags and 0x93) != 146)) {
            composer.x()
        } else {
            // The index must lie within items; an out-of-range index throws before N is reached.
            val source = items[index] as MediaSourceEntity
            composer.N(-748536928)
            // A null result from scanStates is passed on to SourceCard unchanged.
            val scanState: ScanState? = uiState.value.scanStates[source.id]
            // isExpanded is true only when activeSourceIds contains this source's id.
            val isExpanded = uiState.value.activeSourceIds.contains(source.id)
            val onSourceClickChanged = composer.M(source)
            val onSourceClickRef = composer.M(onNavigateToFileBrowser)
            var cachedOnClick = composer.g()
            // The click handler binds this source to onNavigateToFileBrowser and depends on both
            // values.
            if (onSourceClickChanged or onSourceClickRef || cachedOnClick === Composer.Empty) {
                cachedOnClick = SourceClickAction(source, onNavigateToFileBrowser)
                composer.F(cachedOnClick)
            }
            val onClick = cachedOnClick as () -> Unit

            // The initial-import handler also captures the view model, so a true m(viewModel)
            // rebuilds it, as do source and callback checks.
            val vmChanged = composer.m(viewModel)
            val sourceChanged = composer.M(source)
            val onInitialChanged = composer.M(onNavigateToInitialImportChoice)
            var cachedOnInitial = composer.g()
            if (vmChanged or sourceChanged or onInitialChanged || cachedOnInitial === Composer.Empty) {
                cachedOnInitial = InitialImportChoiceAction(viewModel, source, onNavigateToInitialImportChoice)
                composer.F(cachedOnInitial)
            }
            val onInitialImportClick = cachedOnInitial as () -> Unit

            // This handler and the next two repeat the same test over their own callback and the
            // source: scrape-folder management, adding scrape folders, then editing through the
            // two-argument onNavigateToAddSource.
            val onScrapeChanged = composer.M(onNavigateToScrapeFolderManagement)
            val sourceScrapeChanged = composer.M(source)
            var cachedOnScrape = composer.g()
            if (onScrapeChanged or sourceScrapeChanged || cachedOnScrape === Composer.Empty) {
                cachedOnScrape = ScrapeFolderClickAction(onNavigateToScrapeFolderManagement, source)
                composer.F(cachedOnScrape)
            }
            val onScrapeClick = cachedOnScrape as () -> Unit

            val onAddChanged = composer.M(onNavigateToAddScrapeFolders)
            val sourceAddChanged = composer.M(source)
            var cachedOnAdd = composer.g()
            if (onAddChanged or sourceAddChanged || cachedOnAdd === Composer.Empty) {
                cachedOnAdd = NavigateToScrapeFoldersAction(onNavigateToAddScrapeFolders, source)
                composer.F(cachedOnAdd)
            }
            val onAddClick = cachedOnAdd as () -> Unit

            val sourceEditChanged = composer.M(source)
            val onEditChanged = composer.M(onNavigateToAddSource)
            var cachedOnEdit = composer.g()
            if (sourceEditChanged or onEditChanged || cachedOnEdit === Composer.Empty) {
                cachedOnEdit = SourceNavigationAction(source, onNavigateToAddSource)
                composer.F(cachedOnEdit)
            }
            val onEditClick = cachedOnEdit as () -> Unit

            // The delete handler captures only the view model and the source, so no callback check
            // takes part in rebuilding it.
            val vmDeleteChanged = composer.m(viewModel)
            val sourceDeleteChanged = composer.M(source)
            var cachedOnDelete = composer.g()
            if (vmDeleteChanged or sourceDeleteChanged || cachedOnDelete === Composer.Empty) {
                cachedOnDelete = RemoveSourceAction(viewModel, source)
                composer.F(cachedOnDelete)
            }

            // SourceCard takes the handlers positionally: click, initial import, scrape
            // management, add scrape folders, edit, delete. Reordering them would pass each action
            // into another slot.
            SourceCard(
                source,
                scanState,
                isExpanded,
                onClick,
                onInitialImportClick,
                onScrapeClick,
                onAddClick,
                onEditClick,
                cachedOnDelete as () -> Unit,
                composer,
                0
            )
            // Pairs with N(-748536928). Both sit inside the else branch, so the x() path calls
            // neither.
            composer.E()
        }
    }
}
