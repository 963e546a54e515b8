/*
 * Wraps a platform key event in an inline value class that holds only that event.
 */
package input

@JvmInline
value class KeyEvent(
    val nativeKeyEvent: android.view.KeyEvent
)
