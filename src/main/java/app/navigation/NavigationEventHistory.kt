package app.navigation

import androidx.compose.runtime.Immutable

/**
 * Represents a combined history of navigation events.
 *
 * @param mergedHistory A list of navigation events.
 * @param currentIndex The index of the event that was active. This must be within the bounds of
 * [mergedHistory], or -1 when [mergedHistory] is empty.
 */
@Immutable
public class NavigationEventHistory(
    public val mergedHistory: List<NavigationEvent>,
    public val currentIndex: Int,
) {
    /**
     * An empty history has no active event, so -1 is its only legal index; otherwise the index
     * must name an existing event, which rules out -1.
     */
    init {
        if (mergedHistory.isEmpty()) {
            require(currentIndex == -1) {
                "Invalid 'NavigationEventHistory' state: " +
                    " 'currentIndex' must be within the bounds of 'mergedHistory' (or -1 if empty). " +
                    "Received: currentIndex = '$currentIndex', bounds = '${mergedHistory.indices}'."
            }
        } else {
            require(currentIndex in mergedHistory.indices) {
                "Invalid 'NavigationEventHistory' state: " +
                    " 'currentIndex' must be within the bounds of 'mergedHistory' (or -1 if empty). " +
                    "Received: currentIndex = '$currentIndex', bounds = '${mergedHistory.indices}'."
            }
        }
    }

    /** Creates an empty NavigationEventHistory. */
    public constructor() : this(emptyList(), -1)

    /**
     * Equality is by value over both fields, so two histories built from equal event lists and the
     * same index compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as NavigationEventHistory
        return currentIndex == other.currentIndex && mergedHistory == other.mergedHistory
    }

    /**
     * Uses the same two fields as equals, keeping equal histories at equal hash codes.
     */
    override fun hashCode(): Int {
        var result = currentIndex
        result = 31 * result + mergedHistory.hashCode()
        return result
    }

    override fun toString(): String =
        "NavigationEventHistory(currentIndex=$currentIndex, mergedHistory=$mergedHistory)"
}
