package com.lanlazo.renbedex.workflow.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import com.google.android.material.textview.MaterialTextView

import androidx.appcompat.content.res.AppCompatResources

import com.lanlazo.renbedex.workflow.R

import app.feedback.AccessibilityUtils
import app.feedback.DrawableUtils

class SuccessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.RenbeDexTheme_View_SuccessView
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes)
{
    /**
     * Retrieves & modifies the drawable displayed by this view.
     */
    var drawable: Drawable? = null
        set(value) {
            // The drawable is scaled to the message text size before being stored. A null drawable
            // leaves the current compound drawable of the message view unchanged.
            scaleDrawableToText(value)
            field = value
            postInvalidate()
        }

    /**
     * Retrieves & modifies the resource identifier of the drawable displayed by this view.
     */
    var drawableId: Int = 0
        set(value) {
            // Zero means no drawable. Any other id is resolved through AppCompatResources.getDrawable and passed to the
            // drawable setter, which rescales it to the text.
            drawable = if (value != 0) AppCompatResources.getDrawable(context, value) else null
            field = value
        }

    /**
     * Retrieves & modifies the amount of padding between the basic text of the view and the drawable.
     */
    var drawablePadding: Int = resources.getDimension(R.dimen.renbedexWorkflowSuccessViewDrawablePadding).toInt()
        set(value) {
            messageView.compoundDrawablePadding = value
            field =  value
        }

    /**
     * Retrieves & modifies the text displayed by this view.
     */
    var text: CharSequence = ""
        set(value) {
            messageView.text = value
            field = value
        }

    /**
     * Animation object used to animate the change of visibility of this view.
     */
    override fun getAnimation(): Animation? = null

    override fun setAnimation(animation: Animation?)
    {
        messageView.animation = animation
    }

    /**
     * Text view used to display the actual text and icon of this view.
     */
    private val messageView: MaterialTextView

    /**
     * Retrieves & modifies the resource identifier of the text appearance of the text displayed by this view.
     */
    var textAppearanceId: Int = 0
        set(value) {
            messageView.setTextAppearance(value)
            // Runs after setTextAppearance, so it acts on the size set by the new appearance.
            AccessibilityUtils.INSTANCE.updateFontScale(messageView)
            field = value
        }

    /**
     * Indicates whether or not the success view must perform the vibration feedback.
     */
    private var vibrate: Boolean = false

    /**
     * Sets the URI of the sound to be played when this view is displayed; set to `null` to disable the sound feedback.
     */
    var soundUri: String? = null

    init
    {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.renbedex_view_success, this)

        messageView = view.findViewById<MaterialTextView>(R.id.successViewMessage)!!

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SuccessView, defStyleAttr, defStyleRes)

        try
        {
            // Resource id 0 means the attribute is absent, so no animation is loaded.
            val animResId = typedArray.getResourceId(R.styleable.SuccessView_android_animation, 0)
            messageView.animation = if (animResId != 0) AnimationUtils.loadAnimation(context, animResId) else null
            drawableId = typedArray.getResourceId(R.styleable.SuccessView_android_drawable, 0)
            text = typedArray.getText(R.styleable.SuccessView_android_text) ?: ""
            textAppearanceId = typedArray.getResourceId(R.styleable.SuccessView_android_textAppearance, R.style.RenbeDexTheme_TextAppearance_SuccessView)
            drawablePadding = typedArray
                .getDimension(
                    R.styleable.SuccessView_android_drawablePadding,
                    typedArray.resources.getDimension(R.dimen.renbedexWorkflowSuccessViewDrawablePadding))
                .toInt()
            vibrate = typedArray.getBoolean(R.styleable.SuccessView_successViewVibrate, false)
            // A present attribute, even an empty one, is used as given. Only an absent attribute
            // falls back to the bundled shutter click sound.
            soundUri =
                if (typedArray.hasValueOrEmpty(R.styleable.SuccessView_successViewSoundUri)) typedArray.getString(R.styleable.SuccessView_successViewSoundUri)
                else "android.resource://${context.packageName}/${R.raw.camera_shutter_click}"
        }
        finally
        {
            // The TypedArray is recycled even if reading an attribute throws.
            typedArray.recycle()
        }
    }

    private fun performVibration()
    {
        // Vibration runs in both normal and vibrate ringer modes, so only silent mode suppresses
        // it.
        if (isRingerAudibleOrVibrate(context))
        {
            val vibrator = getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Duration is in milliseconds; createOneShot rejects a non-positive value.
            val duration = resources.getInteger(R.integer.renbedexWorkflowSuccessViewDefaultVibrationDuration).toLong()

            if (vibrator.hasVibrator())
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    private fun scaleDrawableToText(drawable: Drawable?)
    {
        val bitmap: Bitmap? = if (drawable != null) DrawableUtils.`toBitmap$default`(drawable, 0, 0, 6, null) else null

        if (bitmap != null)
        {
            val textSize = messageView.textSize.toInt()
            // The icon is a square whose side equals the text size in pixels, e.g. 48 px text
            // gives a 48x48 bitmap; the aspect ratio is not kept.
            val newDrawable = BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, textSize, textSize, true))

            messageView.setCompoundDrawablesWithIntrinsicBounds(newDrawable, null, null, null)
        }
    }

    private fun startPlayer(player: MediaPlayer)
    {
        player.start()
    }

    private fun releasePlayer(player: MediaPlayer)
    {
        player.release()
    }

    private fun isRingerNormal(context: Context): Boolean
    {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        return audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL
    }

    private fun isRingerAudibleOrVibrate(context: Context): Boolean
    {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        return audioManager.ringerMode == AudioManager.RINGER_MODE_VIBRATE || audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL
    }

    private fun playSound(uri: Uri)
    {
        // Sound needs normal ringer mode, which is stricter than the check for vibration.
        if (isRingerNormal(context))
        {
            // MediaPlayer.create returns null when the player cannot be created, and then no sound
            // plays.
            val player = MediaPlayer.create(context, uri)

            if (player != null)
            {
                // MediaPlayer.create returns a prepared player, so it starts at once and releases
                // itself on completion; each call owns and frees its own player.
                player.setOnCompletionListener(this::releasePlayer)
                startPlayer(player)
            }
        }
    }

    /**
     * Shows the success view and calls a callback object when the animation of the view is finished,
     * or right away if the view has no animation.
     *
     * @param callback Callback object to be invoked when the animation of the view is finished.
     */
    fun show(callback: () -> Unit)
    {
        visibility = View.VISIBLE

        val currentContentDescription = contentDescription

        // A non-blank description on this view is copied to the message view, which is the view
        // that receives the accessibility focus event below.
        if (currentContentDescription != null && !currentContentDescription.isBlank())
            messageView.contentDescription = currentContentDescription

        if (AccessibilityUtils.INSTANCE.isScreenReaderEnabled(context))
            messageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

        if (vibrate) performVibration()

        soundUri?.let {
            val uri = Uri.parse(it)
            playSound(uri)
        }

        // The animation lives on the message view, set through setAnimation or android:animation.
        // Without one, the callback runs synchronously.
        val animation = messageView.animation

        if (animation != null)
        {
            messageView.startAnimation(animation)
            animation.setAnimationListener(AnimationEndListener(callback))
        }
        else
            callback()
    }

    /**
     * Animation listener to respond to the end of the animation of the success view.
     *
     * @property callback Callback object to be invoked when the animation ends.
     */
    private class AnimationEndListener(private val callback: () -> Unit) : Animation.AnimationListener
    {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) { callback() }
        override fun onAnimationRepeat(animation: Animation) {}
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rescaling on size change picks up text size changes made after the drawable was set,
        // e.g. by textAppearanceId, which init applies after drawableId.
        scaleDrawableToText(drawable)
    }

    /**
     * Enables or disables the vibration of the success view.
     *
     * @param vibrate Value used to indicate whether or not the view vibrates.
     */
    fun setVibrate(vibrate: Boolean)
    {
        this.vibrate = vibrate
    }
}
