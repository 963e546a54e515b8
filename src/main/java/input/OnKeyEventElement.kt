/*
 * Carries optional preview and regular key handlers and copies both onto the node, both when
 * creating it and when updating it.
 */
package input

import node.ModifierNodeElement

internal class OnKeyEventElement(
    val onPreviewKeyEvent: ((KeyEvent) -> Boolean)?,
    val onKeyEvent: ((KeyEvent) -> Boolean)?
) : ModifierNodeElement<OnKeyEventNode>() {
    override fun create() = OnKeyEventNode(0).also {
        it.onPreviewKeyEvent = onPreviewKeyEvent
        it.onKeyEvent = onKeyEvent
    }

    override fun update(node: OnKeyEventNode) {
        node.onPreviewKeyEvent = onPreviewKeyEvent
        node.onKeyEvent = onKeyEvent
    }

    /**
     * Handlers are compared by reference, so new lambda instances make two elements unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnKeyEventElement) return false
        if (onPreviewKeyEvent !== other.onPreviewKeyEvent) return false
        if (onKeyEvent !== other.onKeyEvent) return false
        return true
    }

    /**
     * A null handler contributes 0 to the hash.
     */
    override fun hashCode(): Int {
        var result = onPreviewKeyEvent.hashCode()
        result = 31 * result + onKeyEvent.hashCode()
        return result
    }
}
