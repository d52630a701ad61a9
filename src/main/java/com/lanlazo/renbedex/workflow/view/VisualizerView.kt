package com.lanlazo.renbedex.workflow.view

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.lanlazo.renbedex.workflow.R


/**
 * A view that displays a pulsating circle with variable alpha and radius.
 *
 * Changes in radius and alpha are animated using a value animator.
 *
 * @property radius The radius of the circle, in pixels.
 * @property alpha The alpha of the circle, as an integer between 0 (transparent) and 255 (opaque).
 * @property circleColor The color of the circle.
 * @property active Indicates whether the visualizer view is active.
 */
class VisualizerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes)
{
    /**
     * The last applied level; the threshold compares against this value, not against every call.
     */
    private var normalizedRadius: Float = 0.0f

    private var previousRadius: Float = 0.0f
    private var previousAlpha: Int = 0

    private var centerX: Float = 0.0f
    private var centerY: Float = 0.0f

    private var radius: Float = 0.0f
    private var alpha: Int = 0

    private var animating: Boolean = false

    internal var active: Boolean = false
        private set

    /**
     * Indicates whether or not the view must always be updated, regardless of the change in level
     * or of an ongoing animation.
     */
    var forceVisualization: Boolean = resources.getBoolean(R.bool.renbedexWorkflowVisualizerViewDefaultForceVisualization)

    /**
     * Default paint object used to draw the pulsating circle.
     */
    private val paint: Paint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
    }
    /**
     * Value animator used to animate the radius and alpha of the circle.
     */
    private var animator: ValueAnimator = ValueAnimator()
    /**
     * The color of the circle that pulsates; when changed, the visualizer view is invalidated and redrawn.
     */
    var circleColor: Int = context.getColor(R.color.colorVisualizerViewCircle)
        set(value) {
            field = value
            paint.color = value
            postInvalidate()
        }

    init
    {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.VisualizerView, defStyleAttr, defStyleRes)

        try
        {
            circleColor = typedArray.getColor(R.styleable.VisualizerView_visualizerViewCircleColor, context.getColor(R.color.colorVisualizerViewCircle))
            forceVisualization = typedArray
                .getBoolean(
                    R.styleable.VisualizerView_visualizerViewForceVisualization,
                    typedArray.resources.getBoolean(R.bool.renbedexWorkflowVisualizerViewDefaultForceVisualization))
        }
        finally
        {
            typedArray.recycle()
        }
    }

    /**
     * Cancels an ongoing animation of the visualizer view and removes the update and animator listeners.
     */
    private fun cancelAnimation()
    {
        if (animator.isRunning)
            animator.cancel()

        animator.removeUpdateListener(updateListener)
        animator.removeListener(animatorListener)
    }

    /**
     * Animates the visualizer view to the given radius and alpha.
     *
     * The animation is started from the previous radius and alpha values of the visualizer
     * view, which are then replaced by the given values.
     *
     * @param radius The new radius, in pixels.
     * @param alpha The new alpha, as a value between 0 and 255.
     */
    private fun animateTo(radius: Float, alpha: Int)
    {
        // Cancelling fires onAnimationCancel before the listeners are removed, so animating is
        // cleared. The old animator then no longer writes radius or alpha.
        cancelAnimation()

        val animator = ValueAnimator
            .ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat(PROPERTY_RADIUS, previousRadius, radius),
                PropertyValuesHolder.ofInt(PROPERTY_ALPHA, previousAlpha, alpha))
            .apply {
                duration = ANIMATION_DURATION
                addUpdateListener(updateListener)
                addListener(animatorListener)
                start()
            }

        this.animator = animator
        // The stored values are the target, not the drawn values, so the next animation starts
        // from this target even if this one is cancelled midway.
        previousRadius = radius
        previousAlpha = alpha
    }

    override fun onDetachedFromWindow()
    {
        super.onDetachedFromWindow()
        // Stops the animator so its update listener stops invalidating a detached view.
        cancelAnimation()
    }

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        // Setting paint.color also overwrites the alpha, so the animated alpha is reapplied on
        // every draw.
        paint.alpha = alpha
        canvas.drawCircle(centerX, centerY, radius, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int)
    {
        super.onLayout(changed, left, top, right, bottom)
        // Center in local coordinates, half the laid-out width and height.
        centerX = (right - left) / 2.0f
        centerY = (bottom - top) / 2.0f
    }

    /**
     * Listener object to subscribe to the value animator asynchronous result.
     *
     * As soon as the animation is no longer running, disable the animating flag.
     */
    private val animatorListener = object : Animator.AnimatorListener
    {
        override fun onAnimationCancel(animation: Animator)
        {
            animating = false
        }

        override fun onAnimationEnd(animation: Animator)
        {
            animating = false
        }

        override fun onAnimationRepeat(animation: Animator)
        {
            // NOT USED
        }

        override fun onAnimationStart(animation: Animator)
        {
            // animating stays true from start until end or cancel; setLevel reads it to skip
            // updates.
            animating = true
        }
    }

    /**
     * Triggered when the value of a property being animated is updated.
     *
     * The new animated value is retrieved from the animation and used to update the radius and
     * alpha of the visualizer view.
     */
    private val updateListener = ValueAnimator.AnimatorUpdateListener { valueAnimator ->
        radius = valueAnimator.getAnimatedValue(PROPERTY_RADIUS) as Float
        // The keys and types match the holders in animateTo: radius is Float and alpha is Int,
        // which these casts rely on.
        alpha = valueAnimator.getAnimatedValue(PROPERTY_ALPHA) as Int
        invalidate()
    }

    /**
     * Resets all values to zero and animates the circle back to its minimal radius.
     */
    fun reset()
    {
        radius = 0.0f
        alpha = 0
        normalizedRadius = 0.0f

        // Computed on each call so it follows the current view size.
        val maximumRadius = width.coerceAtMost(height) / 2

        // 127 is the same floor alpha that setLevel produces for low levels.
        animateTo(maximumRadius * 0.05f, 127)

        active = false
    }

    /**
     * Updates the radius and alpha of the visualizer view.
     *
     * Changes of the normalized radius below `MINIMUM_ACTIVATION_THRESHOLD`, or made while an
     * animation is running, are ignored unless `forceVisualization` is enabled.
     * The scaled radius is capped at 1.0 of the maximum radius.
     *
     * @param normalizedRadius The normalized radius, between 0 and 1 inclusive.
     * @param radiusGain The gain multiplier applied to the radius.
     * @param alphaGain The gain multiplier applied to the alpha.
     * @return Whether the visualizer view got updated or not.
     */
    fun setLevel(normalizedRadius: Float, radiusGain: Float = DEFAULT_RADIUS_GAIN, alphaGain: Float = DEFAULT_ALPHA_GAIN): Boolean
    {
        // Out-of-range arguments throw IllegalArgumentException before any state changes.
        require(normalizedRadius <= 1.0f) { "Normalized radius must be below or equal 1.0" }
        require(normalizedRadius >= 0.0f) { "Normalized radius must be above or equal 0.0" }
        require(radiusGain >= 0.0f) { "Radius gain must be above or equal 0.0" }
        require(alphaGain >= 0.0f) { "Alpha gain must be above or equal 0.0" }

        // && binds tighter than ||, so this is (change >= threshold and not animating) or
        // forceVisualization. Forcing bypasses both checks. Example: from 0.30, a level of 0.33 is
        // ignored, while 0.36 applies if idle.
        val shouldPerformUpdate = Math.abs(this.normalizedRadius - normalizedRadius) >= MINIMUM_ACTIVATION_THRESHOLD &&
            !animating || forceVisualization

        return if (shouldPerformUpdate)
        {
            this.normalizedRadius = normalizedRadius

            // At or below the threshold, a fixed 0.05 of the maximum radius is used, the same as
            // reset. Example with gain 2.5: 0.2 gives 0.5; 0.4 and above is capped at 1.0.
            val activationRadius = if (normalizedRadius <= MINIMUM_ACTIVATION_THRESHOLD) 0.05f else (radiusGain * normalizedRadius).coerceAtMost(1.0f)
            val maximumRadius = width.coerceAtMost(height) / 2

            val radius = maximumRadius * activationRadius
            val alpha = normalizedRadius * alphaGain
            // Example with gain 5: 0.1 gives 0.5, which maps to 127; 0.15 gives 0.75, which maps
            // to 191; 0.2 and above gives 255. The result is never below 127.
            val internalAlpha = if (alpha <= 0.5f) 127 else if (alpha >= 1.0f) 255 else (255 * alpha).toInt()

            animateTo(radius, internalAlpha)

            // active becomes true on any applied update and false only in reset.
            active = true

            true
        }
        else
            false
    }

    private companion object
    {
        /**
         * Duration of the animation, in milliseconds.
         */
        private const val ANIMATION_DURATION = 100L
        /**
         * Minimum change of the normalized radius that triggers an update of the view.
         */
        private const val MINIMUM_ACTIVATION_THRESHOLD = 0.05f
        /**
         * Default value used to define the impact of the normalized radius over the displayed radius of
         * the circle of the visualizer view.
         */
        private const val DEFAULT_RADIUS_GAIN = 2.5f
        /**
         * Default value used to define the impact of the normalized radius over the alpha of the circle
         * of the visualizer view.
         */
        private const val DEFAULT_ALPHA_GAIN = 5.0f
        /**
         * Name of the pulse radius property of the visualizer view.
         */
        private const val PROPERTY_RADIUS = "Radius"
        /**
         * Name of the pulse alpha property of the visualizer view.
         */
        private const val PROPERTY_ALPHA = "Alpha"
    }
}
