/*
 * Starts a platform text input session for an editor state when that state is active. It wires the
 * editor's edit and IME callbacks into the session and records the session in both the service and
 * the editor.
 */
package app.ui

import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.PlatformTextInputService
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import kotlin.jvm.internal.Ref

class TextInputSessionStarter(
    val state: TextFieldEditorState,
    val service: TextInputService,
    val value: TextFieldValue,
    val imeOptions: ImeOptions
) : (Any?) -> TextInputResult {
    /**
     * The context argument is unused; a new TextInputResult is returned whether or not a session
     * was started.
     */
    override fun invoke(context: Any?): TextInputResult {
        val editorState = state
        if (editorState.isActive()) {
            // The holder is created empty and filled once the session exists, so the callback
            // built here can reach the session later.
            val holder = Ref.ObjectRef<TextInputSession>()
            val callback = TextInputEditCallback(
                onEditCommand = editorState.onEditCommand,
                onImeAction = editorState.onImeAction,
                sessionRef = holder
            )
            val platformService: PlatformTextInputService = service.platformTextInputService
            // Input is started before the session object is created and registered as the
            // service's current session.
            platformService.startInput(value, imeOptions, callback, editorState.onImeActionPerformed)
            val inputSession = TextInputSession(service, platformService)
            service._currentInputSession.set(inputSession)
            holder.element = inputSession
            // If the state is inactive, no input starts and the editor's session is left as it
            // was.
            editorState.session = inputSession
        }
        return TextInputResult()
    }
}
