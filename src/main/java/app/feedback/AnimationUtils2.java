/*
 * Starts, restarts and detaches callbacks from animated vector drawables, with parallel branches
 * for the platform AnimatedVectorDrawable and the AndroidX compat class. showAnimatedDrawable
 * loads a resource into an ImageView, starts it when it is animated, and runs an optional callback
 * when it ends. restartAnimation and clearCallbacks act on a drawable already in use. Drawables of
 * any other type are ignored, except that showAnimatedDrawable still displays them.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class AnimationUtils2 {
    public static final AnimationUtils2 INSTANCE = new AnimationUtils2();

    private AnimationUtils2() {
    }

    /**
     * Removes every callback registered on the drawable, including the one added by
     * showAnimatedDrawable, so that onEnd will no longer run.
     */
    public static final void clearCallbacks(Drawable drawable) {
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        if (drawable instanceof androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat) {
            ((androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat) drawable).clearAnimationCallbacks();
        } else if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).clearAnimationCallbacks();
        }
    }

    /**
     * Stopping before starting makes the animation play from its beginning even while it is still
     * running.
     */
    public static final void restartAnimation(Drawable drawable) {
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        if (drawable instanceof androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat) {
            androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat vectorDrawable = (androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat) drawable;
            vectorDrawable.stop();
            vectorDrawable.start();
        } else if (drawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
            animatedVectorDrawable.stop();
            animatedVectorDrawable.start();
        }
    }

    public static final void showAnimatedDrawable(int drawableRes, Context context, ImageView imageView, final Function0 onEnd) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imageView, "drawableHolder");
        // AppCompatResources may return either animated class, so both are checked. A drawable of
        // neither type is still set on the view, and so is a null result, which clears the view.
        // In that case onEnd runs at once, because no animation will end.
        final Drawable loaded = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawableRes);
        if (!(loaded instanceof AnimatedVectorDrawable)) {
            boolean z = loaded instanceof androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
            imageView.setImageDrawable(loaded);
            if (z) {
                androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat vectorDrawable = (androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat) loaded;
                vectorDrawable.start();
                if (onEnd != null) {
                    // The callback is registered after start. When the animation ends it clears
                    // all callbacks on the drawable, so onEnd runs once, and any other callbacks
                    // on that drawable are dropped too.
                    vectorDrawable.registerAnimationCallback(new androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback() {
                        @Override // androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback
                        public void onAnimationEnd(Drawable drawable) {
                            super.onAnimationEnd(drawable);
                            ((androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat) loaded).clearAnimationCallbacks();
                            onEnd.invoke();
                        }
                    });
                    return;
                }
                return;
            } else if (onEnd != null) {
                onEnd.invoke();
                return;
            } else {
                return;
            }
        }
        // The platform branch mirrors the compat one, using Animatable2 callbacks.
        imageView.setImageDrawable(loaded);
        AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) loaded;
        animatedVectorDrawable.start();
        if (onEnd != null) {
            animatedVectorDrawable.registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override // android.graphics.drawable.Animatable2.AnimationCallback
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    ((AnimatedVectorDrawable) loaded).clearAnimationCallbacks();
                    onEnd.invoke();
                }
            });
        }
    }
}
