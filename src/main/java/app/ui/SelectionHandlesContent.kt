/*
 * Composes the content of a text field. It emits one layout node measured by a FieldMeasurePolicy
 * built from the field state and layout inputs, then shows the selection handles and, in cursor
 * mode, the cursor handle. The node's policy, local map, key and modifier are pushed through
 * NodeUpdater in a fixed order between composer.s() and composer.K().
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.unit.Density
import app.editing.EditValue
import app.runtime.ApplierChecks
import app.runtime.NodeUpdater

class SelectionHandlesContent(
    @JvmField val selectionManager: androidx.compose.foundation.text.selection.h2_2,
    @JvmField val textState: FieldState,
    @JvmField val enabled: Boolean,
    @JvmField val readOnly: Boolean,
    @JvmField val onTextChanged: Function1<*, *>,
    @JvmField val textLayout: EditValue,
    @JvmField val offsetMapping: OffsetMapping,
    @JvmField val density: Density,
    @JvmField val slot: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val intVal = p2 as Int
        // Here the mask is 3: (intVal and 3) != 2 is false only when the low two bits equal 2, for
        // example 2 or 6.
        if (!composer.D(intVal and 1, (intVal and 3) != 2)) {
            composer.x()
            return Unit
        }
        val expressionDecl = FieldMeasurePolicy(
            textState,
            onTextChanged,
            textLayout,
            offsetMapping,
            density,
            slot,
        )
        val layoutNodeFactory = Modifier
        // The long from composer.y() is folded into an Int with Long.hashCode before it is stored
        // on the node.
        val cachedKey = java.lang.Long.hashCode(composer.y())
        val mapPersistent: PersistentCompositionLocalMap = composer.A()
        val segmentMap = androidx.compose.ui.f_2.c(composer, layoutNodeFactory)
        val ptr = ComposeUiNode.a_2.b_4
        if (composer.v() == null) {
            ApplierChecks.reportInvalidApplier()
        }
        // Emits the layout node, reusing an existing one when not inserting
        composer.s()
        if (composer.n()) {
            composer.w(ptr)
        } else {
            composer.B()
        }
        NodeUpdater.set(composer, expressionDecl, ComposeUiNode.a_2.g_4)
        NodeUpdater.set(composer, mapPersistent, ComposeUiNode.a_2.f_4)
        NodeUpdater.setInt(composer, cachedKey, ComposeUiNode.a_2.i)
        NodeUpdater.run(composer, ComposeUiNode.a_2.j)
        NodeUpdater.set(composer, segmentMap, ComposeUiNode.a_2.d_4)
        composer.K()
        val rawIsSelected = textState.handleState() != HandleMode.None
        // Handles are enabled only when the mode is not None, coordinates exist, e() on them is
        // true and the field is enabled. The second currentCoordinates() call with !! relies on it
        // returning the same non-null value.
        val blockEnabled = if (rawIsSelected && textState.currentCoordinates() != null) {
            val nativeNode: LayoutCoordinates = textState.currentCoordinates()!!
            nativeNode.e() && enabled
        } else {
            false
        }
        TextFieldCore.SelectionHandles(selectionManager, blockEnabled, composer, 0)
        val nodeInProgressState = textState.handleState()
        val cursorPending = nodeInProgressState == HandleMode.Cursor
        // Each branch passes its own key to composer.N, and the single composer.E() below follows
        // either one. A read-only or disabled field in cursor mode gets the empty branch.
        if (cursorPending && !readOnly && enabled) {
            composer.N(-714666198)
            TextFieldCore.CursorHandle(selectionManager, composer, 0)
        } else {
            composer.N(-747377894)
        }
        composer.E()
        return Unit
    }
}
