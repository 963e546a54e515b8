/*
 * Holds two single-argument tasks picked by kind. Kind 0 runs a function on the view's handler
 * thread. Any other kind deletes the WorkProgress rows for one work spec id.
 */
package app.contextmenu

import android.os.Looper
import androidx.sqlite.SQLiteConnection

class TaggedTask1(
	val kind: Int,
	val payload: Any?,
) : Function1<Any?, Any?> {
	override fun invoke(p0: Any?): Any? {
		when (kind) {
			0 -> {
				val function = p0 as Function0<*>
				val host = payload as ContextMenuHost
				// With no handler the looper check compares null, and post is skipped when the
				// view still has none.
				val handler = host.view.handler
				// Run directly when already on the view's thread, otherwise post to it.
				if (handler?.looper == Looper.myLooper()) {
					function()
				} else {
					val handler1 = host.view.handler
					handler1?.post {
						function()
					}
				}
				return Unit
			}
			else -> {
				val workSpecId = payload as String
				val connection = p0 as SQLiteConnection
				val statement = connection.prepare("DELETE from WorkProgress where work_spec_id=?")
				try {
					statement.bindText(1, workSpecId)
					// The step result is ignored; closing happens even if binding or stepping
					// throws.
					statement.step()
				} finally {
					statement.close()
				}
				return Unit
			}
		}
	}
}
