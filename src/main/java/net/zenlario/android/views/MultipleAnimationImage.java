/*
 * Plays a list of view animations one after another on an image that stays transparent until the
 * first one starts. loadAnimations must run before startAnimations, which otherwise throws. Each
 * animation's end starts the next, and after the last one the image fades out and the finish
 * listener gets onAnimationEnd.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zenlario.android.R;
import colorswitch.ColorSwitchHelper;

public class MultipleAnimationImage extends AppCompatImageView implements Animation.AnimationListener {

    /**
     * Five animation resources in play order, ready to pass to loadAnimations.
     */
    public static List animationIds = Arrays.asList(new Integer[]{
            R.anim.animated_icon_1,
            R.anim.animated_icon_2,
            R.anim.animated_icon_3,
            R.anim.animated_icon_4,
            R.anim.animated_icon_5});

    private Animation.AnimationListener finishListener;
    private List animations;
    private int animationIndex;

    public MultipleAnimationImage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAlpha();
    }

    private void initAlpha() {
        setAlpha(0F);
    }

    /**
     * Each animation reports back to this view, which is how the chain advances; a new call
     * replaces the previous list.
     */
    public void loadAnimations(List animationIds) {
        this.animations = new ArrayList();
        for (Integer i : (List<Integer>) animationIds) {
            Animation animation = AnimationUtils.loadAnimation(this.getContext(), i);
            animation.setAnimationListener(this);
            this.animations.add(animation);
        }
    }

    public void startAnimations(Animation.AnimationListener finishedListener) {
        this.animationIndex = 0;
        if (animations == null || animations.isEmpty())
            throw new IllegalStateException("Animations not initialized");
        this.finishListener = finishedListener;
        this.startAnimation((Animation) animations.get(0));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With five animations the index runs 0 to 4; at 4 the fade-out starts instead of a sixth
        // animation.
        if (this.animationIndex == animations.size() - 1) {
            this.startAnimation(ColorSwitchHelper.getFadeOutAnimation());
            if (this.finishListener != null) {
                finishListener.onAnimationEnd(animation);
            }
        } else {
            this.startAnimation((Animation) animations.get(++this.animationIndex));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Repeats are forwarded only while the first animation plays.
        if (this.animationIndex == 0 && this.finishListener != null) {
            finishListener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.animationIndex == 0) {
            setAlpha(1F);
        }
    }
}
