/*
 * Carries one of four callbacks picked by kind, with the captured payload and call argument cast
 * per branch. Kind 0 draws a drawable, kinds 1 and 2 read a row or set a state, and the rest
 * select a subtitle.
 */
package app.contextmenu

import Z8.a_2
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.sqlite.SQLiteConnection
import com.garretec.mobile.ui.player.PlayerViewModel
import com.garretec.tv.data.subtitle.SubtitleCandidate

class TaggedCallback1(
	val kind: Int,
	val payload: Any?,
) : Function1<Any?, Any?> {
	override fun invoke(p0: Any?): Any? {
		when (kind) {
			0 -> {
				val scope = p0 as DrawScope
				val canvas = scope.drawContext.canvas
				// The size from c() packs two floats into a Long: upper 32 bits hold width, lower
				// hold height, each truncated to Int, so 100.7 by 50.2 gives bounds of 100 by 50.
				val scaledWidth = Float.fromBits((scope.c() shr 32).toInt()).toInt()
				val scaledHeight = Float.fromBits((scope.c() and 0xFFFFFFFFL).toInt()).toInt()
				val cacheDrawable = payload as Drawable
				cacheDrawable.setBounds(0, 0, scaledWidth, scaledHeight)
				cacheDrawable.draw(v0.D_2.a(canvas))
				return Unit
			}
			1 -> {
				val id = payload as String
				val connection = p0 as SQLiteConnection
				val statement = connection.prepare("SELECT schedule_requested_at FROM workspec WHERE id=?")
				try {
					statement.bindText(1, id)
					// The Long is returned only when a row exists and f0(0) is false; otherwise
					// the result is null.
					return if (statement.step() && !statement.f0(0)) {
						statement.getLong(0)
					} else {
						null
					}
				} finally {
					// Closing in finally releases the statement after a return or an exception.
					statement.close()
				}
			}
			2 -> {
				val text = p0 as String
				val selectedType = payload as MutableState<String>
				selectedType.value = text
				return Unit
			}
			else -> {
				val selectedCandidate = p0 as SubtitleCandidate
				// The file name is logged before the view model receives the candidate.
				a_2.a.i("Subtitle selected: %s", selectedCandidate.getFileName())
				val viewModel = payload as PlayerViewModel
				viewModel.selectSubtitle(selectedCandidate)
				return Unit
			}
		}
	}
}
