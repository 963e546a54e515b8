package font.scale

import androidx.annotation.RestrictTo
import androidx.compose.ui.unit.fontscaling.FontScaleConverter
import java.util.Arrays
import java.util.Arrays.binarySearch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

/**
 * Converter between scaled pixels (sp) and density independent pixels (dp) for a single
 * non-linear font scaling response curve.
 *
 * To calculate unknown values given multiple points on the curve, the converter uses linear
 * interpolation between known (sp, dp) values. If an unknown value is larger than the last known
 * value, the converter uses the ratio of the last known values to extrapolate the unknown value
 * from the input.
 *
 * If a negative value is passed into this converter then it will return a negative value.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class FontScaleTable @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
    fromSpValues: FloatArray,
    toDpValues: FloatArray
) : FontScaleConverter {
    val fromSpValues: FloatArray
    val toDpValues: FloatArray

    init {
        // Both arrays must be non-empty and the same length, because interpolate reads index size
        // - 1 and uses each sp index to look up the dp array.
        require(!(fromSpValues.size != toDpValues.size || fromSpValues.isEmpty())) {
            "Array lengths must match and be nonzero"
        }

        // Arrays.binarySearch expects the search array sorted ascending. b() searches fromSpValues
        // and a() searches toDpValues, so both need ascending order. This is not checked here.
        this.fromSpValues = fromSpValues
        this.toDpValues = toDpValues
    }

    /** Converts a single `dp` unit value into sp.  */
    override fun a(dpValue: Float): Float =
        FontScaleInterpolator.interpolate(dpValue, toDpValues, fromSpValues)

    /** Converts a single sp unit value into dp.  */
    override fun b(spValue: Float): Float =
        FontScaleInterpolator.interpolate(spValue, fromSpValues, toDpValues)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) {
            return false
        }
        if (other !is FontScaleTable) {
            return false
        }
        // Equality compares array contents, so two converters built from equal arrays are equal.
        return (Arrays.equals(fromSpValues, other.fromSpValues) &&
            Arrays.equals(toDpValues, other.toDpValues))
    }

    /**
     * Combines both content hashes, which stays consistent with equals.
     */
    override fun hashCode(): Int {
        var hashCode = Arrays.hashCode(fromSpValues)
        hashCode = hashCode * 31 + Arrays.hashCode(toDpValues)
        return hashCode
    }

    override fun toString(): String =
        "FontScaleConverter{" +
            "fromSpValues=" +
            fromSpValues.contentToString() +
            ", toDpValues=" +
            toDpValues.contentToString() +
            '}'

    /**
     * Helper class for interpolate text scale.
     */
    object FontScaleInterpolator {
        fun interpolate(inputValue: Float, fromSpList: FloatArray, toDpList: FloatArray): Float {
            val absInputValue = abs(inputValue)
            // sign(0f) is 0, so a zero input yields 0 on every path. A negative input is looked up
            // by magnitude and given its sign back at the end.
            val sign = sign(inputValue)

            // A binary search returns -(insertion point + 1) if there is not an exact match in the
            // array.
            val insertionIndex = binarySearch(fromSpList, absInputValue)

            // Worked example with fromSp [8, 10, 20] and toDp [8, 12, 25]. An input of 15 gets -3
            // from the search, so rawInsertionIndex is 1 and the result is 12 + (25 - 12) * 0.5 =
            // 18.5. An input of 30 extrapolates to 25 / 20 * 30 = 37.5. An input of 4 interpolates
            // from (0, 0) to (8, 8) and gives 4.
            if (insertionIndex >= 0) {
                // Exact match: insertionIndex is in the range [0, N), and can be used directly with
                // toDpList.
                return sign * toDpList[insertionIndex]
            }

            // Index of the last element below the input value, or -1 if the input value is below
            // the first element.
            val rawInsertionIndex = -(insertionIndex + 1) - 1

            // If we are past the last element, extrapolate from the last element. Handle this case
            // first before searching for a lower bound.
            if (rawInsertionIndex >= fromSpList.size - 1) {
                val largestFromElement = fromSpList[fromSpList.size - 1]
                val largestToElement = toDpList[fromSpList.size - 1]
                // The case for an input of literally zero must be special cased because we can't scale
                // arbitrarily large numbers to zero using this otherwise.
                if (largestFromElement == 0.0f) {
                    return 0.0f
                }
                // This multiplies the signed inputValue, not absInputValue, so a negative input
                // keeps its sign without applying sign again.
                return (largestToElement / largestFromElement) * inputValue
            }

            // If we are inserting at the front of the list, [a], where a > 0, the target interpolated
            // value is falls in the range (0, first_element_in_dplist).
            var lowerBoundSp = 0.0f
            var upperBoundSp = fromSpList[0]
            var lowerBoundDp = 0.0f
            var upperBoundDp = toDpList[0]
            if (rawInsertionIndex != -1) {
                // In the general case, interpolate these lists between the range [element[i], element[i+1]],
                // where the range is the one that encloses inputValue.
                //
                // Because the above comparison for rawInsertionIndex forces the search space to be in the
                // range (-1, N-1), the index + 1 will always exists.
                lowerBoundSp = fromSpList[rawInsertionIndex]
                upperBoundSp = fromSpList[rawInsertionIndex + 1]
                lowerBoundDp = toDpList[rawInsertionIndex]
                upperBoundDp = toDpList[rawInsertionIndex + 1]
            }
            // Linearly normalize inputValue to the range [0, 1] from (lowerBound, upper_bound].
            val denom: Float = upperBoundSp - lowerBoundSp
            // denom is 0 when two adjacent sp values are equal. n is then 0, and the lower dp
            // value is returned.
            val n: Float = if (denom == 0.0f) 0.0f else (absInputValue - lowerBoundSp) / denom
            // Clamping keeps the result between the two bracketing dp values even if n drifts
            // outside [0, 1] through rounding.
            val normalizedValueInRange: Float = max(0.0f, min(1.0f, n))

            // Use the lerp helper function to interpolate between the range provided by the second
            // function argument. Invert the sign to return the correct negative fontScale.
            return sign *
                lerp(
                    /* rangeStart= */ lowerBoundDp,
                    /* rangeStop= */ upperBoundDp,
                    normalizedValueInRange,
                )
        }

        private fun lerp(start: Float, stop: Float, amount: Float): Float =
            (stop - start) * amount + start
    }
}
