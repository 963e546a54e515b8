/*
 * Text span that paints characters with a shader taken from a brush. Each time the text paint is
 * updated, the span applies its alpha through the paint helper and then installs the current
 * shader value. The shader is a derived state built from a supplier bound to this span, so it is
 * read from Compose state rather than stored in a plain field.
 */
package app.compose.drawing;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.compose.runtime.e_2;
import androidx.compose.runtime.internal.StabilityInferred;

import state.CollectAsStateKt;
import state.MutableStateHolder;

import data.lazy.LazyDataSupplier;

import paint.BrushPaintHelper;

import org.jetbrains.annotations.NotNull;

import geometry.SizeValue;

import graphics.Brush;

@StabilityInferred(parameters = 0)
public final class ShaderSpanStyle extends CharacterStyle implements UpdateAppearance {

    @NotNull
    public final Brush brush;

    public final float alpha;

    @NotNull
    public final MutableStateHolder shaderState;

    @NotNull
    public final e_2 shader;

    public ShaderSpanStyle(@NotNull Brush brush, float alpha) {
        this.brush = brush;
        this.alpha = alpha;
        this.shaderState = CollectAsStateKt.mutableStateOf(new SizeValue(9205357640488583168L));
        this.shader = CollectAsStateKt.derivedStateOf(new LazyDataSupplier(1, this));
    }

    @Override
    public final void updateDrawState(@NotNull TextPaint textPaint) {
        BrushPaintHelper.applyAlpha(textPaint, this.alpha);
        textPaint.setShader((Shader) this.shader.getValue());
    }
}
