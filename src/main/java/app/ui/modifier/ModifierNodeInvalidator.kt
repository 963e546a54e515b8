/*
 * Finds modifier-local consumer nodes that need invalidating and invalidates them in one deferred
 * batch. The four public lists hold node and key pairs, which this class only reads and clears.
 * scheduleUpdate posts a single UpdateAction through owner.I. When that action runs, it searches
 * below each recorded node with collectModifierLocalConsumers and gathers every match into one
 * set. It clears the lists and only then calls b2() on each collected node.
 */
package app.ui.modifier

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.Modifier
import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.modifier.ModifierLocalModifierNode
import androidx.compose.ui.node.a_2
import androidx.compose.ui.node.f_2
import androidx.compose.ui.platform.o_2
import checks.StateChecks
import collection.DataCallback
import java.util.HashSet
import nodes.DelegatingModifierNode
import nodes.NodeTraversal

@StabilityInferred(parameters = 0)
class ModifierNodeInvalidator(@JvmField val owner: o_2) {
    /**
     * Paired by index with modifierLocalKeys, because UpdateAction reads content[i] from both
     * lists, so entries must be added in step. Each list starts with a 16-slot backing array.
     */
    @JvmField
    val modifierLocalNodes =
        DataCallback<a_2>(arrayOfNulls(16))
    @JvmField
    val modifierLocalKeys =
        DataCallback<ModifierLocalKey<*>>(arrayOfNulls(16))
    /**
     * Paired by index with layoutNodeKeys in the same way. For these entries the search starts at
     * layoutNode.K.f rather than at the node itself.
     */
    @JvmField
    val layoutNodes =
        DataCallback<f_2>(arrayOfNulls(16))
    @JvmField
    val layoutNodeKeys =
        DataCallback<ModifierLocalKey<*>>(arrayOfNulls(16))

    /**
     * True from scheduleUpdate until UpdateAction starts, so repeated requests leave only one
     * pending action.
     */
    @JvmField
    var scheduled = false

    /**
     * Calling this several times before the action runs posts only one UpdateAction, and every
     * pair recorded by then is handled in that one pass.
     */
    fun scheduleUpdate() {
        if (!scheduled) {
            scheduled = true
            val action = UpdateAction()
            owner.I(action)
        }
    }

    private inner class UpdateAction : () -> Unit {
        override fun invoke() {
            // Cleared first, so a scheduleUpdate made during this pass posts a new action instead
            // of being ignored.
            this@ModifierNodeInvalidator.scheduled = false
            // A set, so a consumer matched from several entries gets b2() only once, even when it
            // is reached from both a layout entry and a modifier-local entry.
            val invalidatedNodes = HashSet<Any?>()
            for (i in 0 until layoutNodes.size) {
                val layoutNode = layoutNodes.content[i] as f_2
                val key = layoutNodeKeys.content[i] as ModifierLocalKey<*>
                val head = layoutNode.K.f
                // An entry whose head has n false is skipped, but it is still cleared below.
                if (head.n) {
                    collectModifierLocalConsumers(head, key, invalidatedNodes)
                }
            }
            // Both lists are cleared together, which keeps the index pairing intact.
            layoutNodes.clear()
            layoutNodeKeys.clear()
            for (i in 0 until modifierLocalNodes.size) {
                val node = modifierLocalNodes.content[i] as a_2
                val key = modifierLocalKeys.content[i] as ModifierLocalKey<*>
                if (node.n) {
                    collectModifierLocalConsumers(node, key, invalidatedNodes)
                }
            }
            modifierLocalNodes.clear()
            modifierLocalKeys.clear()
            // Invalidation runs only after both pairs of lists have been scanned and cleared.
            for (node in invalidatedNodes) {
                (node as a_2).b2()
            }
        }
    }

    companion object {
        /**
         * Searches below node and adds to invalidatedNodesResult each a_2 whose o is a
         * ModifierLocalConsumer and whose r contains key.
         */
        @JvmStatic
        fun collectModifierLocalConsumers(
            node: Modifier.b_2,
            key: ModifierLocalKey<*>,
            invalidatedNodesResult: HashSet<Any?>
        ) {
            // Rejects a start node whose a.n is false through StateChecks.illegalState.
            if (!node.a.n) {
                StateChecks.illegalState("visitSubtreeIf called on an unattached node")
            }
            val visitQueue = DataCallback<Modifier.b_2>(
                arrayOfNulls(16)
            )
            // The search begins at node.a.f when it exists, otherwise at the children that
            // NodeTraversal.addChildren pushes for node.a.
            val child = node.a.f
            if (child != null) {
                visitQueue.add(child)
            } else {
                NodeTraversal.addChildren(visitQueue, node.a)
            }
            // 0x20 marks modifier-local nodes in the kind sets
            outer@ while (true) {
                var size = visitQueue.size
                if (size == 0) {
                    return
                }
                // Takes the last entry each time, so the queue behaves as a stack.
                size--
                val curNode = visitQueue.removeAt(size)
                // If curNode.d lacks the bit, its f chain is not scanned, but its children are
                // still pushed below.
                if ((curNode.d and 0x20) != 0) {
                    var kindNode: Modifier.b_2? = curNode
                    // Walks the f chain from curNode and stops at null or at the first node whose
                    // n is false.
                    while (kindNode != null && kindNode.n) {
                        if ((kindNode.c and 0x20) != 0) {
                            var current: Modifier.b_2? = kindNode
                            var stack: DataCallback<Modifier.b_2>? = null
                            while (current != null) {
                                if (current is ModifierLocalModifierNode) {
                                    if (current is a_2) {
                                        if (current.o is ModifierLocalConsumer &&
                                            current.r.contains(key)
                                        ) {
                                            invalidatedNodesResult.add(current)
                                        }
                                    }
                                    // When N0().a(key) is true, the search drops curNode entirely:
                                    // the rest of its chain and its children are not visited,
                                    // though other queued branches still are.
                                    if (current.N0().a(key)) {
                                        continue@outer
                                    }
                                } else if (
                                    (current.c and 0x20) != 0 &&
                                    current is DelegatingModifierNode
                                ) {
                                    // Counts the delegates that have the bit. The first match
                                    // becomes current; from the second match on, current and each
                                    // further match go onto stack. For example, delegates A, B and
                                    // C with the bit on A and C give count 2 and stack [A, C].
                                    var delegate: Modifier.b_2? = current.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.c and 0x20) != 0) {
                                            count++
                                            if (count == 1) {
                                                current = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = DataCallback<Modifier.b_2>(arrayOfNulls(16))
                                                }
                                                if (current != null) {
                                                    stack.add(current)
                                                    current = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.f
                                    }
                                    // With exactly one match, the loop runs again on that delegate
                                    // without touching stack.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // After no match, several matches or a checked
                                // ModifierLocalModifierNode, the next node comes from stack, and
                                // the loop ends once pop yields null.
                                current = NodeTraversal.pop(stack)
                            }
                        }
                        kindNode = kindNode.f
                    }
                }
                // Reached after the chain scan unless continue@outer skipped it, and pushes
                // curNode's children for later visits.
                NodeTraversal.addChildren(visitQueue, curNode)
            }
        }
    }
}
