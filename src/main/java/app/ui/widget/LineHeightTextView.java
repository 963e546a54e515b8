/*
 * Text view that, when a text appearance is applied, also reads a line height from that appearance
 * style and applies it. setTextAppearance lets the superclass act first and then checks a boolean
 * theme attribute that defaults to true. If it is set, it asks firstDimensionPixelSize for a pixel
 * size from two candidate attributes, trying them in order.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.StyleableRes;
import androidx.appcompat.widget.AppCompatTextView;

import theme.ThemeUtils;

import ui.attrs.ResourceIds;

public final class LineHeightTextView extends AppCompatTextView {
    // Returns the first of the given attributes that yields a dimension, following theme attribute references
    public static int firstDimensionPixelSize(@NonNull Context context, @NonNull TypedArray typedArray, @NonNull @StyleableRes int... attrs) {
        int result = -1;
        // Stops at the first non-negative size; -1 is both the default for each attribute and the
        // result when no attribute resolves.
        for (int index = 0; index < attrs.length && result < 0; index++) {
            int attr = attrs[index];
            TypedValue typedValue = new TypedValue();
            // Type 2 is TypedValue.TYPE_ATTRIBUTE, so the entry is a theme attribute reference
            // whose dimension is read from the current theme.
            if (typedArray.getValue(attr, typedValue) && typedValue.type == 2) {
                TypedArray themeAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                result = themeAttributes.getDimensionPixelSize(0, -1);
                themeAttributes.recycle();
            } else {
                result = typedArray.getDimensionPixelSize(attr, -1);
            }
        }
        return result;
    }

    @Override
    public final void setTextAppearance(@NonNull Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (ThemeUtils.resolveBoolean(context, 2130970047, true)) {
            TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(resId, ResourceIds.attrSetR);
            int lineHeight = firstDimensionPixelSize(getContext(), styledAttributes, 1, 2);
            // The styled attributes are recycled before setLineHeight, and a negative result
            // leaves the line height unchanged.
            styledAttributes.recycle();
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
