/*
 * One Function1 class serves two callbacks, chosen by kind. Kind 0 fills a lazy list from captured
 * items. Any other kind binds the captured MembershipViewModel to the Activity argument.
 */
package com.garretec.mobile.ui.files

import android.app.Activity
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.garretec.mobile.ui.membership.FilesScreenTestHelper
import com.garretec.mobile.ui.membership.MembershipViewModel

internal class FilesScreenLambda2(
    val kind: Int,
    val captured: Any?,
    val argument: Any?,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?): Any? {
        // Only 0 selects the list builder, and every other value takes the binding path below. The
        // casts assume that captured and argument match the chosen kind.
        if (this.kind == 0) {
            val scope = receiver as LazyListScope
            // The header is added first, so it appears above the server rows.
            scope.item(content = FilesScreenComposables.listHeaderLambda)
            val items = this.captured as List<Any?>
            val onClick = this.argument as Function1<Any?, Unit>
            // Every row gets the same onClick handler, cast from argument.
            scope.items(items) { item -> ServerListItem(item, onClick) }
            return Unit
        }
        // Disposable effect: binds the activity and returns the dispose handle
        val viewModel = this.captured as MembershipViewModel
        val activity = this.argument as Activity
        viewModel.bindActivity(activity)
        return FilesScreenTestHelper(viewModel, activity)
    }

}
