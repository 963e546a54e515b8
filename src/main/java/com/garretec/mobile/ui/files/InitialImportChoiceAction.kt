/*
 * Starts the scope choice flow for one source and hands the view model the callback that navigates
 * to the import choice screen.
 */
package com.garretec.mobile.ui.files

class InitialImportChoiceAction(
    private val viewModel: FilesViewModel,
    private val source: com.garretec.tv.data.database.entity.MediaSourceEntity,
    private val onNavigateToInitialImportChoice: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.launchScopeChoice(source = source, onScopeChoiceRequired = onNavigateToInitialImportChoice)
    }
}
