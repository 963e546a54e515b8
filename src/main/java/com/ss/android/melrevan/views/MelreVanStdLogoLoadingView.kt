/*
 * Draws a looping loading animation: a round logo badge with an icon and a row of glyphs, laid out
 * in a 124 by 120 design space and scaled to the view's size. A ValueAnimator drives one shared
 * progress value from 0 to 1 and invalidates the view on each frame. onDraw maps that progress
 * onto the badge fill color, a rotating highlight clipped to the circle, a fading ring and a light
 * band moving across the glyphs. Attach, detach and both visibility callbacks start or stop the
 * animator, and stopping resets progress so the view redraws in its resting state.
 */
package com.ss.android.melrevan.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.math.MathUtils as FloatMath

import kotlin.jvm.JvmOverloads

/**
 * 支付logo加载动画
 */
class MelreVanStdLogoLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): View(context, attrs, 0) {

    /**
     * Fill for the outer circle; onDraw sets its color again on every frame from the pulse value.
     */
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.FILL
    }
    // 未参与绘制的填充画笔
    private val spareFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.FILL
    }
    /**
     * The gradient runs along x from -40 to 40, so with stops 0.4 to 0.6 the band between the
     * stops covers only x -8 to 8, and CLAMP repeats the end colors beyond. The companion arrays
     * are already initialized when this runs, because the companion object is set up before any
     * instance.
     */
    private val shimmerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.FILL
        this.shader = LinearGradient(
            -40f,
            0f,
            40f,
            0f,
            gradientColors,
            gradientStops,
            Shader.TileMode.CLAMP
        )
    }
    /**
     * Icon fill in the 40-unit logo space; it is drawn last inside the logo block, so it sits
     * above the circle, the highlight and the ring.
     */
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = -13026492
        this.style = Paint.Style.FILL
    }
    /**
     * The stroke is 0.7 logo units wide, so on the 19.65 radius ring in onDraw it spans radius
     * 19.3 to 20.0 and stays inside the circle's edge.
     */
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.STROKE
        this.strokeWidth = 0.7f
        this.color = 1728053247
    }
    /**
     * Rebuilt on every onDraw and used both for the fill and as the clip for the highlight.
     */
    private val circlePath = Path()
    /**
     * Both paths are fixed shapes built once in init: the icon in the 40-unit logo space and the
     * glyph row in the 124 by 120 design space.
     */
    private val iconPath: Path
    private val textPath: Path
    /**
     * Base fill for the glyphs; it has the same value as startColor in onDraw.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = -3947581
        this.style = Paint.Style.FILL
        this.alpha = 255
    }
    /**
     * Gradient from x -62 to 0 with the lightest color at its middle (x -31); onDraw shifts it to
     * the right through shaderMatrix.
     */
    private val textShimmerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.FILL
        this.shader = LinearGradient(
            -62f,
            0f,
            0f,
            0f,
            sweepColors,
            sweepStops,
            Shader.TileMode.CLAMP
        )
    }
    /**
     * Reused on each frame; setTranslate replaces its whole content, so no earlier offset carries
     * over.
     */
    private val shaderMatrix = Matrix()
    /**
     * Current animation fraction in the range 0 to 1, written by the animator listener and set
     * back to 0 by stopAnimation.
     */
    private var progress = 0f
    private var animator : ValueAnimator? = null


    init {
        iconPath = Path().apply {
            this.reset()
            this.moveTo(27.037903f, 10.823002f)
            this.cubicTo(26.092003f, 9.733299f, 25.508598f, 8.3237f, 25.483704f, 6.7779007f)
            this.cubicTo(25.482803f, 6.7210007f, 25.436798f, 6.674801f, 25.379898f, 6.674801f)
            this.lineTo(21.036598f, 6.674801f)
            this.cubicTo(20.979801f, 6.674801f, 20.933601f, 6.7209015f, 20.933601f, 6.7778015f)
            this.lineTo(20.9248f, 24.9029f)
            this.cubicTo(20.848999f, 26.9436f, 19.1692f, 28.583302f, 17.110699f, 28.583302f)
            this.cubicTo(15.836399f, 28.583302f, 14.7047f, 27.955002f, 14.009602f, 26.988201f)
            this.cubicTo(13.5550995f, 26.359901f, 13.2832985f, 25.5891f, 13.2832985f, 24.7603f)
            this.cubicTo(13.2832985f, 22.652802f, 14.998699f, 20.9374f, 17.1063f, 20.9374f)
            this.cubicTo(17.449402f, 20.9374f, 17.782398f, 20.988602f, 18.099098f, 21.076f)
            this.cubicTo(18.1661f, 21.094501f, 18.233501f, 21.044998f, 18.233501f, 20.975498f)
            this.lineTo(18.233501f, 16.563099f)
            this.cubicTo(18.233501f, 16.511398f, 18.195301f, 16.467701f, 18.144001f, 16.4613f)
            this.cubicTo(17.803299f, 16.418999f, 17.4585f, 16.392601f, 17.1063f, 16.392601f)
            this.cubicTo(17.039398f, 16.392601f, 16.972599f, 16.392601f, 16.910198f, 16.397099f)
            this.cubicTo(12.387699f, 16.4995f, 8.738499f, 20.211102f, 8.738499f, 24.7603f)
            this.cubicTo(8.738499f, 26.9614f, 9.594002f, 28.9665f, 10.988602f, 30.459099f)
            this.cubicTo(12.516899f, 32.0988f, 14.695702f, 33.1325f, 17.110699f, 33.1325f)
            this.cubicTo(21.726799f, 33.1325f, 25.482903f, 29.3764f, 25.482903f, 24.7603f)
            this.lineTo(25.482903f, 15.7155f)
            this.cubicTo(25.482903f, 15.631699f, 25.578003f, 15.582699f, 25.647003f, 15.630299f)
            this.cubicTo(27.3723f, 16.8209f, 29.4608f, 17.5295f, 31.706802f, 17.550598f)
            this.cubicTo(31.763702f, 17.551102f, 31.809898f, 17.504902f, 31.809898f, 17.448002f)
            this.lineTo(31.809898f, 13.1049f)
            this.cubicTo(31.809898f, 13.048f, 31.763802f, 13.0019f, 31.706902f, 13.000999f)
            this.cubicTo(31.288101f, 12.994202f, 30.877502f, 12.945702f, 30.482101f, 12.859299f)
            this.cubicTo(29.118698f, 12.569599f, 27.920097f, 11.834499f, 27.037903f, 10.823002f)
            this.close()
        }
        textPath = Path().apply {
            this.reset()
            this.moveTo(43.394f, 82.342f)
            this.cubicTo(42.302f, 81.95f, 41.21f, 81.614f, 40.118f, 81.334f)
            this.lineTo(40.118f, 79.696f)
            this.cubicTo(41.21f, 79.976f, 42.302f, 80.312f, 43.394f, 80.704f)
            this.lineTo(43.394f, 82.342f)
            this.close()
            this.moveTo(43.394f, 85.492f)
            this.cubicTo(42.344f, 85.114f, 41.168f, 84.778f, 40.118f, 84.512f)
            this.lineTo(40.118f, 82.874f)
            this.cubicTo(41.168f, 83.126f, 42.344f, 83.448f, 43.394f, 83.812f)
            this.lineTo(43.394f, 85.492f)
            this.close()
            this.moveTo(45.844f, 87.97f)
            this.lineTo(45.844f, 91.4f)
            this.lineTo(44.164f, 91.4f)
            this.lineTo(44.164f, 88.166f)
            this.lineTo(39.306f, 88.74f)
            this.lineTo(39.082f, 87.242f)
            this.lineTo(44.164f, 86.654f)
            this.lineTo(44.164f, 78.8f)
            this.lineTo(45.844f, 78.8f)
            this.lineTo(45.844f, 86.472f)
            this.lineTo(47.272f, 86.304f)
            this.lineTo(47.272f, 87.802f)
            this.lineTo(45.844f, 87.97f)
            this.close()
            this.moveTo(38.074f, 86.164f)
            this.lineTo(38.074f, 89.664f)
            this.cubicTo(38.074f, 90.728f, 37.486f, 91.232f, 36.478f, 91.302f)
            this.cubicTo(36.058f, 91.33f, 35.596f, 91.302f, 35.134f, 91.204f)
            this.lineTo(34.742f, 89.762f)
            this.cubicTo(35.204f, 89.86f, 35.652f, 89.888f, 36.058f, 89.86f)
            this.cubicTo(36.282f, 89.846f, 36.478f, 89.692f, 36.478f, 89.37f)
            this.lineTo(36.478f, 86.458f)
            this.lineTo(34.868f, 86.752f)
            this.lineTo(34.616f, 85.226f)
            this.lineTo(36.478f, 84.918f)
            this.lineTo(36.478f, 82.65f)
            this.lineTo(34.966f, 82.65f)
            this.lineTo(34.826f, 81.194f)
            this.lineTo(36.478f, 81.194f)
            this.lineTo(36.478f, 78.8f)
            this.lineTo(38.074f, 78.8f)
            this.lineTo(38.074f, 81.194f)
            this.lineTo(39.502f, 81.194f)
            this.lineTo(39.502f, 82.65f)
            this.lineTo(38.074f, 82.65f)
            this.lineTo(38.074f, 84.652f)
            this.lineTo(39.474f, 84.414f)
            this.lineTo(39.474f, 85.898f)
            this.lineTo(38.074f, 86.164f)
            this.close()
            this.moveTo(59.074f, 84.988f)
            this.cubicTo(59.802f, 84.988f, 60.194f, 85.38f, 60.194f, 86.094f)
            this.lineTo(60.194f, 89.972f)
            this.cubicTo(60.194f, 90.7f, 59.802f, 91.078f, 59.074f, 91.078f)
            this.lineTo(50.912f, 91.078f)
            this.cubicTo(50.17f, 91.078f, 49.792f, 90.7f, 49.792f, 89.972f)
            this.lineTo(49.792f, 86.094f)
            this.cubicTo(49.792f, 85.38f, 50.17f, 84.988f, 50.912f, 84.988f)
            this.lineTo(59.074f, 84.988f)
            this.close()
            this.moveTo(58.626f, 82.706f)
            this.lineTo(61.244f, 82.706f)
            this.lineTo(61.244f, 84.106f)
            this.lineTo(48.84f, 84.106f)
            this.lineTo(48.7f, 82.706f)
            this.lineTo(51.43f, 82.706f)
            this.lineTo(51.052f, 81.53f)
            this.lineTo(52.788f, 81.53f)
            this.lineTo(53.152f, 82.706f)
            this.lineTo(56.876f, 82.706f)
            this.lineTo(57.254f, 81.53f)
            this.lineTo(59.004f, 81.53f)
            this.lineTo(58.626f, 82.706f)
            this.close()
            this.moveTo(58.514f, 88.642f)
            this.lineTo(51.472f, 88.642f)
            this.lineTo(51.472f, 89.468f)
            this.cubicTo(51.472f, 89.594f, 51.556f, 89.678f, 51.682f, 89.678f)
            this.lineTo(58.304f, 89.678f)
            this.cubicTo(58.43f, 89.678f, 58.514f, 89.594f, 58.514f, 89.468f)
            this.lineTo(58.514f, 88.642f)
            this.close()
            this.moveTo(58.514f, 87.368f)
            this.lineTo(58.514f, 86.598f)
            this.cubicTo(58.514f, 86.486f, 58.43f, 86.388f, 58.304f, 86.388f)
            this.lineTo(51.682f, 86.388f)
            this.cubicTo(51.556f, 86.388f, 51.472f, 86.486f, 51.472f, 86.598f)
            this.lineTo(51.472f, 87.368f)
            this.lineTo(58.514f, 87.368f)
            this.close()
            this.moveTo(55.826f, 79.822f)
            this.lineTo(60.502f, 79.822f)
            this.lineTo(60.502f, 81.222f)
            this.lineTo(49.568f, 81.222f)
            this.lineTo(49.428f, 79.822f)
            this.lineTo(54.118f, 79.822f)
            this.lineTo(54.118f, 78.8f)
            this.lineTo(55.826f, 78.8f)
            this.lineTo(55.826f, 79.822f)
            this.close()
            this.moveTo(70.68f, 88.502f)
            this.cubicTo(72.038f, 89.076f, 73.578f, 89.468f, 75.384f, 89.72f)
            this.lineTo(74.964f, 91.428f)
            this.cubicTo(72.668f, 91.022f, 70.694f, 90.378f, 69.0f, 89.468f)
            this.cubicTo(67.334f, 90.322f, 65.402f, 90.994f, 63.33f, 91.428f)
            this.lineTo(62.658f, 89.832f)
            this.cubicTo(64.324f, 89.538f, 65.934f, 89.048f, 67.334f, 88.432f)
            this.cubicTo(66.144f, 87.578f, 65.122f, 86.556f, 64.24f, 85.38f)
            this.lineTo(66.312f, 85.38f)
            this.cubicTo(67.138f, 86.276f, 68.006f, 87.004f, 68.972f, 87.62f)
            this.cubicTo(70.372f, 86.822f, 71.436f, 85.898f, 72.024f, 84.974f)
            this.lineTo(64.128f, 84.974f)
            this.lineTo(63.988f, 83.462f)
            this.lineTo(68.188f, 83.462f)
            this.lineTo(68.188f, 81.922f)
            this.lineTo(63.022f, 81.922f)
            this.lineTo(62.882f, 80.466f)
            this.lineTo(68.188f, 80.466f)
            this.lineTo(68.188f, 78.8f)
            this.lineTo(69.896f, 78.8f)
            this.lineTo(69.896f, 80.466f)
            this.lineTo(75.132f, 80.466f)
            this.lineTo(75.132f, 81.922f)
            this.lineTo(69.896f, 81.922f)
            this.lineTo(69.896f, 83.462f)
            this.lineTo(72.738f, 83.462f)
            this.cubicTo(73.942f, 83.462f, 74.516f, 84.358f, 73.942f, 85.31f)
            this.cubicTo(73.228f, 86.486f, 72.094f, 87.564f, 70.68f, 88.502f)
            this.close()
            this.moveTo(81.306f, 83.896f)
            this.lineTo(82.972f, 83.896f)
            this.lineTo(84.064f, 87.592f)
            this.lineTo(82.398f, 87.592f)
            this.lineTo(81.306f, 83.896f)
            this.close()
            this.moveTo(87.648f, 82.776f)
            this.lineTo(87.648f, 89.678f)
            this.cubicTo(87.648f, 90.574f, 86.864f, 91.302f, 85.926f, 91.316f)
            this.cubicTo(85.142f, 91.33f, 84.274f, 91.316f, 83.322f, 91.134f)
            this.lineTo(82.944f, 89.636f)
            this.cubicTo(83.728f, 89.804f, 84.484f, 89.888f, 85.184f, 89.846f)
            this.cubicTo(85.66f, 89.818f, 85.94f, 89.58f, 85.94f, 89.132f)
            this.lineTo(85.94f, 82.776f)
            this.lineTo(80.928f, 82.776f)
            this.lineTo(80.788f, 81.32f)
            this.lineTo(85.94f, 81.32f)
            this.lineTo(85.94f, 78.8f)
            this.lineTo(87.648f, 78.8f)
            this.lineTo(87.648f, 81.32f)
            this.lineTo(89.398f, 81.32f)
            this.lineTo(89.398f, 82.776f)
            this.lineTo(87.648f, 82.776f)
            this.close()
            this.moveTo(78.058f, 83.644f)
            this.lineTo(78.814f, 83.644f)
            this.cubicTo(79.444f, 83.644f, 79.794f, 83.994f, 79.794f, 84.624f)
            this.lineTo(79.794f, 91.4f)
            this.lineTo(78.086f, 91.4f)
            this.lineTo(78.086f, 84.666f)
            this.lineTo(76.952f, 84.666f)
            this.lineTo(76.434f, 83.168f)
            this.cubicTo(77.96f, 81.894f, 78.982f, 80.354f, 79.332f, 78.8f)
            this.lineTo(81.138f, 78.8f)
            this.cubicTo(80.69f, 80.886f, 79.626f, 82.454f, 78.058f, 83.644f)
            this.close()
        }
    }

    /**
     * Runs only when both the view and its window are VISIBLE. The isStarted check prevents a
     * second animator from being created when attach and visibility callbacks arrive one after
     * another. Each 1960 ms cycle is linear and repeats without end, and every frame writes
     * progress and invalidates the view.
     */
    private fun startAnimation() {
        if(visibility != VISIBLE || windowVisibility != VISIBLE) {
            return
        }

        if (animator?.isStarted == true) {
            return
        }

        val valuatorAnimator = ValueAnimator.ofFloat(0f, 1f)
        valuatorAnimator.duration = 1960
        valuatorAnimator.repeatCount = ValueAnimator.INFINITE
        valuatorAnimator.interpolator = LinearInterpolator()
        valuatorAnimator.addUpdateListener {
            val progress = it.animatedValue as Float
            this@MelreVanStdLogoLoadingView.progress = progress
            invalidate()
        }
        valuatorAnimator.start()
        animator = valuatorAnimator
    }

    /**
     * Removing the listeners before cancel keeps a final update from writing progress or
     * invalidating the view again. Resetting progress to 0 makes the next draw show the resting
     * state: base color, no highlight and no ring.
     */
    private fun stopAnimation() {
        animator?.let {
            it.removeAllUpdateListeners()
            it.cancel()
        }
        animator = null
        progress = 0f
        invalidate()
    }

    /**
     * Everything is drawn in design units: 124 across and 120 down. For example, a 248 by 240 view
     * gives scaleX and scaleY of 2, so the logo starts at (84, 54) px and is 80 px square. A view
     * with a different aspect ratio stretches both the logo and the glyphs.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width
        val height = height
        // Without this check a zero size would give a zero scale, and nothing useful would be
        // drawn.
        if (width <= 0 || height <= 0) return

        val scaleX = width / 124f
        val scaleY = height / 120f

        // 绘制logo
        val logoCanvasCount = canvas.save()
        // The logo is 40 units square, so multiplying by 40f and dividing by 40f leaves scaleLogo
        // equal to the view scale.
        canvas.translate(scaleX * 42f, scaleY * 27f)
        val scaleLogoX = scaleX * 40f / 40f
        val scaleLogoY = scaleY * 40f / 40f
        canvas.scale(scaleLogoX, scaleLogoY)

        // The reset is needed because the path is reused: otherwise a new circle would be added on
        // every frame.
        circlePath.let {
            it.reset()
            // 外圆区域
            it.addCircle(20f, 20f, 20f, Path.Direction.CW)
        }

        // 0.12244 - 0.87755之间属于动画过度状态
        val loopProgress = FloatMath.clamp((progress - 0.12244898f) / 0.75510204f, 0f, 1f)
        // The cycle has a still phase at each end: 0.12244898 × 1960 ms is about 240 ms, and the
        // active span is 0.75510204 × 1960 ms, about 1480 ms. For example, progress 0.5 gives
        // loopProgress (0.5 − 0.1224) / 0.7551 = 0.5, and time = 0.5 / 0.65 ≈ 0.77. The value
        // rises to 1 at loopProgress 0.65 and falls back to 0 at loopProgress 1, so the repeat
        // does not jump.
        val time: Float
        if (loopProgress <= 0.65f) {
            time = loopProgress / 0.65f
        } else {
            time = 1f - ((loopProgress - 0.65f) / 0.35f)
        }
        val safeTime = FloatMath.clamp(time, 0f, 1f)

        // 绘制外圆 - 闪烁
        val startColor = -3947581
        val endColor = -1579033
        val sr = Color.red(startColor)
        val sg = Color.green(startColor)
        val sb = Color.blue(startColor)
        val er = Color.red(endColor)
        val eg = Color.green(endColor)
        val eb = Color.blue(endColor)
        // Each RGB channel is interpolated linearly between the two colors, and toInt drops the
        // fraction. With safeTime 0 the fill is exactly startColor.
        val r = (sr + (er - sr) * safeTime).toInt()
        val g = (sg + (eg - sg) * safeTime).toInt()
        val b = (sb + (eb - sb) * safeTime).toInt()

        circlePaint.color = Color.rgb(r, g, b)
        canvas.drawPath(circlePath, circlePaint)

        // 绘制外圆- 顶光扫描, 裁剪圆形区域
        val circleSaveCount = canvas.save()
        canvas.clipPath(circlePath)
        // At loopProgress 0 the angle is -135° and at 1 it is 225°, which is the same direction,
        // so the highlight does not jump between cycles. The band (local x -8 to 8) lies 12 to 28
        // units from the pivot at (20, 20), so it turns through the circle's outer area.
        val shimmerAngle = -135f + loopProgress * 360f
        canvas.rotate(shimmerAngle, 20f, 20f)
        // Highlight alpha follows the same rise and fall as the fill, peaking at 184. It is 0
        // while the cycle is still.
        shimmerPaint.alpha = (184 * safeTime).toInt()
        // The rectangle reaches 60 units from the pivot in every direction, so it still covers the
        // whole clipped circle of radius 20 at any rotation.
        canvas.drawRect(-40f, -40f, 80f, 80f, shimmerPaint)
        canvas.restoreToCount(circleSaveCount)

        // 绘制外圆 - 呼吸光环
        val ringPhase = loopProgress
        // The ring is hidden until loopProgress 0.38. It fades in up to 0.68 and fades out by 1.
        // For example, at 0.53 t = 0.5, so the alpha is 68.
        val ringAlpha = if (ringPhase < 0.38f) 0f else if (ringPhase < 0.68f) {
            val t = (ringPhase - 0.38f) / 0.3f
            FloatMath.clamp(t, 0f, 1f)
        } else {
            val t = 1f - ((ringPhase - 0.68f) / 0.32f)
            FloatMath.clamp(t, 0f, 1f)
        }
        if (ringAlpha > 0f) {
            ringPaint.alpha = (136 * ringAlpha).toInt()
            canvas.drawCircle(20f, 20f, 19.65f, ringPaint)
        }

        // 绘制icon部分
        canvas.drawPath(iconPath, iconPaint)
        canvas.restoreToCount(logoCanvasCount)

        // 绘制文字
        val textCanvasCount = canvas.save()
        val textScaleX = scaleX
        val textScaleY = scaleY
        canvas.scale(textScaleX, textScaleY)
        canvas.drawPath(textPath, textPaint)

        // This is the same value as loopProgress, computed again here.
        val loop = FloatMath.clamp((progress - 0.12244898f) / 0.75510204f, 0f, 1f)
        // The light center sits at x = −31 + 248 × loop. It reaches the glyphs' left edge (x ≈ 34)
        // at loop ≈ 0.26 and passes their right edge (x ≈ 89) at loop ≈ 0.49. At loop 1 the whole
        // gradient lies beyond x 186.
        shaderMatrix.setTranslate(248f * loop, 0f)
        textShimmerPaint.shader?.setLocalMatrix(shaderMatrix)
        // This is drawn over the base text fill, so wherever this shader is opaque it replaces the
        // base color.
        canvas.drawPath(textPath, textShimmerPaint)

        canvas.restoreToCount(textCanvasCount)
    }

    /**
     * The call still checks visibility, so a view that is attached while hidden does not animate.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    /**
     * The animator is stopped before super, so no listener keeps invalidating a view that is
     * leaving its window.
     */
    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * The argument is the visibility of changedView, which may be an ancestor of this view;
     * startAnimation then checks this view's own visibility and window visibility again.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    /**
     * A window that becomes hidden stops the animator, and one that becomes visible starts it
     * again from progress 0.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    /**
     * Color and stop arrays for the logo highlight and the text sweep, shared by every instance
     * and used only to build the two gradients.
     */
    companion object {
        // 支付logo扫描光
        private val gradientColors = intArrayOf(0x00FFFFFF, 0xCCFFFFFF.toInt(), 0x00FFFFFF)
        private val gradientStops = floatArrayOf(0.40f, 0.50f, 0.60f)
        // 字体扫描光
        private val sweepColors = intArrayOf(0xFFC3C3C3.toInt(), 0xFFFFFFFF.toInt(), 0xFFC3C3C3.toInt())
        private val sweepStops = floatArrayOf(0.0f, 0.5f, 1.0f)
    }
}
