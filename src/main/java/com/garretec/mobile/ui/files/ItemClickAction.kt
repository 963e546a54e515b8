/*
 * Click handler that opens folder entries through the view model and ignores all other entries.
 */
package com.garretec.mobile.ui.files

internal class ItemClickAction(
    private val item: FileEntry,
    private val viewModel: FilesViewModel,
) : Function0<Unit> {

    override fun invoke() {
        if (this.item.isFolder) { this.viewModel.openItem(this.item) }
    }
}
