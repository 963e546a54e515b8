/*
 * Reports text drag gestures to an observer by running two pointer listeners concurrently in one
 * coroutine scope. One listener reports each press and its release, while the other forwards drag
 * start, movement, end and cancel. The function returns only after both listeners finish.
 */
package app.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun PointerInputScope.detectTextDrag(observer: TextDragObserver) {
    coroutineScope {
        // Starting undispatched makes each listener begin awaiting input immediately, before this
        // function suspends, so the first down event is not missed.
        launch(start = CoroutineStart.UNDISPATCHED) {
            awaitEachGesture {
                // Consumed downs are still accepted, so onDown fires even when another handler has
                // already used the press.
                val downEvent: PointerInputChange = awaitFirstDown(requireUnconsumed = false)
                observer.onDown(downEvent.position)
                val pointerId: PointerId = downEvent.id
                // Wait until the pointer that went down is no longer pressed.
                while (true) {
                    val changes: List<PointerInputChange> = awaitPointerEvent(PointerEventPass.Main).changes
                    // The loop also ends when the event carries no change for the original
                    // pointer, not only when that pointer reports released.
                    if (changes.none { it.id == pointerId && it.pressed }) {
                        break
                    }
                }
                observer.onUp()
            }
        }
        launch(start = CoroutineStart.UNDISPATCHED) {
            // This runs alongside the press listener, so one drag can produce onDown and onStart
            // as well as the matching onStop and onUp.
            detectDragGestures(
                onDragStart = { offset -> observer.onStart(offset) },
                onDragEnd = { observer.onStop() },
                onDragCancel = { observer.onCancel() },
                onDrag = { _, offset -> observer.onDrag(offset) }
            )
        }
    }
}
