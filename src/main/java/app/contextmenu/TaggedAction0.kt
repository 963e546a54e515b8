/*
 * Runs one of three unrelated no-argument actions chosen by kind, each branch casting first and
 * second to the types it needs and returning Unit.
 */
package app.contextmenu

import K.e_2
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.ui.layout.h0_2
import com.garretec.mobile.data.garretec.progress.ProgressImportPrompt
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import kotlin.jvm.internal.Ref

class TaggedAction0(
	val kind: Int,
	val first: Any?,
	val second: Any?,
) : Function0<Any?> {
	override fun invoke(): Any? = when (kind) {
		0 -> {
			(first as e_2).d(second as TextContextMenuSession)
			Unit
		}
		1 -> {
			// Kind 1 reads the user id from the prompt and passes it with false to importProgress.
			val userId = (second as ProgressImportPrompt).getUserId()
			(first as ProgressSyncManager).importProgress(userId, false)
			Unit
		}
		else -> {
			// Any kind other than 0 or 1 stores N0.d_2.a's result into the Ref given as first.
			val local = h0_2.a_5
			val value = N0.d_2.a(second as t.Z_2, local)
			(first as Ref.ObjectRef<Any?>).element = value
			Unit
		}
	}
}
