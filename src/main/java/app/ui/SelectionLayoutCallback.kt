/*
 * Runs each time the text field's coordinates are laid out. It records the coordinates on the
 * field state and then, only while focused, refreshes which selection or cursor handles are
 * visible and updates the layout through TextFieldCore. Finally it forwards the new layout to the
 * input session, but only if that session is still current and every needed coordinate object is
 * present.
 */
package app.ui

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.text.input.OffsetMapping
import app.editing.EditValue
import app.lambdas.RangeValues

class SelectionLayoutCallback(
    @JvmField val textState: FieldState,
    @JvmField val focused: Boolean,
    @JvmField val windowInfo: WindowInfo,
    @JvmField val selectionManager: androidx.compose.foundation.text.selection.h2_2,
    @JvmField val textLayout: EditValue,
    @JvmField val offsetMapping: OffsetMapping,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val coords = p1 as LayoutCoordinates
        val state = textState
        // Coordinates are stored before the focus check, so an unfocused field still keeps its
        // latest position.
        state.coordinates = coords
        val controller = state.layoutResult()
        if (controller != null) controller.innerCoordinates = coords
        if (!focused) return Unit

        val selMgr = selectionManager
        val textLayoutResult = textLayout
        val selState = state.handleState()
        if (selState == HandleMode.Selection) {
            if ((state.toolbarState.value as Boolean) && windowInfo.b()) {
                selMgr.r()
            } else {
                selMgr.o()
            }
            // C2_2.a is asked once with true and once with false, and the results set the start
            // and end visibility flags. The cursor flag is set when the selection range is
            // collapsed.
            val startHandle = androidx.compose.foundation.text.selection.C2_2.a(selMgr, true)
            state.startHandleVisible.value = startHandle
            val endHandle = androidx.compose.foundation.text.selection.C2_2.a(selMgr, false)
            state.endHandleVisible.value = endHandle
            val textRange = textLayoutResult.selection
            state.cursorHandleVisible.value = RangeValues.isCollapsed(textRange)
        } else if (state.handleState() == HandleMode.Cursor) {
            val cursorHandle = androidx.compose.foundation.text.selection.C2_2.a(selMgr, true)
            state.cursorHandleVisible.value = cursorHandle
        }
        TextFieldCore.updateLayout(state, textLayoutResult, offsetMapping)
        val controller2 = state.layoutResult()
        if (controller2 == null) return Unit
        val handleRef = state.inputSession
        // Each missing piece ends the call quietly: no layout result, no session, no focus, no
        // inner coordinates, e() false on them, or no outer coordinates.
        if (handleRef == null || !state.hasFocus()) return Unit
        val bounds = controller2.innerCoordinates ?: return Unit
        if (!bounds.e()) return Unit
        val childCoords = controller2.outerCoordinates
        if (childCoords == null) return Unit

        val clipped = CoordinateMapper(bounds)
        val touchBounds = androidx.compose.foundation.text.selection.t1_2.c(bounds)
        val isActive = bounds.D(childCoords, false)

        // Only the session that is still current receives the new layout
        val currentHandle = handleRef.owner.currentSession.get()
        // The check uses ==, so a session that has since been replaced gets no update.
        if (currentHandle == handleRef) {
            val coordProvider = controller2.layout
            handleRef.platform.updateLayout(textLayoutResult, offsetMapping, coordProvider, clipped, touchBounds, isActive)
        }
        return Unit
    }
}
