/*
 * Produces a Typeface with font variation axes applied by setting variation text on a cached Paint
 * and reading back its typeface. This happens only on API 26 and later; below that, the input is
 * returned unchanged. When a nonzero system font weight adjustment is present, which is read only
 * on API 31 and later, the axis string is built here and the wght axis is shifted or inserted.
 * Otherwise VariationStringBuilder builds the string.
 */
package ui.font

import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import androidx.compose.ui.text.ExperimentalTextApi
import fontresolution.FontResolverFactory
import mathutil.FloatMath
import variations.VariationStringBuilder

@ExperimentalTextApi
fun applyVariations(
  typeface: Typeface?,
  settings: VariationSettings,
  context: Context,
): Typeface? {
  var result = typeface
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
  if (typeface == null) return null
  val axes = settings.axes
  if (axes.isEmpty()) return typeface

  val localPaint =
    PaintCache.paints.get()
      ?: Paint().also { PaintCache.paints.set(it) }

  // The reused Paint is reset first so that state left from an earlier call does not carry into
  // this result.
  PaintResetter.reset(localPaint)
  localPaint.typeface = typeface
  val resolver = FontResolverFactory.create(context)
  // Weight 조정값 (Android 12+; API 31 이상에서만 fontWeightAdjustment 프로퍼티가 Configuration에 존재)
  val fontWeightAdjust = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    context.resources.configuration.fontWeightAdjustment
      .takeIf { it != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED } ?: 0
  } else 0
  // weight 조정값이 있을 때만 수동으로 변환
  val variationText: String = if (fontWeightAdjust != 0) {

    var adjustedWeightApplied = false
    buildString {
      axes.forEachIndexed { idx, axis ->
        val value = if (axis.axisName == "wght") {
          adjustedWeightApplied = true
          // Only an axis named exactly wght is shifted. For example, 700 with an adjustment of 300
          // gives 1000 before FloatMath.coerce is applied with bounds 1 and 1000.
          FloatMath.coerce(axis.b() + fontWeightAdjust, 1f, 1000f)
        } else axis.b()
        if (idx > 0) append(',')
        append("'").append(axis.axisName).append("' ").append(value)
      }
      if (!adjustedWeightApplied) {
        // 기본 wght 자동 삽입 (기본 400 + adjust)
        val baseWeight = FloatMath.coerce(400f + fontWeightAdjust, 1f, 1000f)
        // This always holds, because empty axes returned earlier. The comma therefore always
        // separates the inserted entry; for an adjustment of 100 the entry is 'wght' 500.0.
        if (axes.isNotEmpty()) append(',')
        append("'wght' ").append(baseWeight)
      }
    }
  } else {
    // 공통 빌더 사용 (adjust 없음)
    VariationStringBuilder.build(
      axes,
      null,
      ResolverCallback(resolver),
      31
    )
  }
  VariationTextSetter.set(localPaint, variationText)
  // The result is whichever Typeface the Paint holds after the variation text has been set on it.
  result = localPaint.typeface
    }
  return result
}
