package app.feedback;

import O4.s_2;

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
     * Only the two animated vector types are handled. Any other drawable is left untouched.
     */
    public static final void clearCallbacks(Drawable drawable) {
        s_2.f(drawable, "drawable");
        if (drawable instanceof androidx.vectordrawable.graphics.drawable.c_2) {
            ((androidx.vectordrawable.graphics.drawable.c_2) drawable).b();
        } else if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).clearAnimationCallbacks();
        }
    }

    public static final void restartAnimation(Drawable drawable) {
        s_2.f(drawable, "drawable");
        // stop comes before start so the animation replays from its beginning.
        if (drawable instanceof androidx.vectordrawable.graphics.drawable.c_2) {
            androidx.vectordrawable.graphics.drawable.c_2 vectorDrawable = (androidx.vectordrawable.graphics.drawable.c_2) drawable;
            vectorDrawable.stop();
            vectorDrawable.start();
        } else if (drawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
            animatedVectorDrawable.stop();
            animatedVectorDrawable.start();
        }
    }

    /**
     * Shows drawableRes in imageView and starts it if it animates. onEnd runs when the animation
     * ends, or at once for a drawable that does not animate.
     */
    public static final void showAnimatedDrawable(int drawableRes, Context context, ImageView imageView, final Function0 onEnd) {
        s_2.f(context, "context");
        s_2.f(imageView, "drawableHolder");
        final Drawable loaded = f.a_2.b(context, drawableRes);
        // Framework AnimatedVectorDrawable is handled below. Everything else, c_2 or a static
        // drawable, is handled here.
        if (!(loaded instanceof AnimatedVectorDrawable)) {
            boolean z = loaded instanceof androidx.vectordrawable.graphics.drawable.c_2;
            imageView.setImageDrawable(loaded);
            if (z) {
                androidx.vectordrawable.graphics.drawable.c_2 vectorDrawable = (androidx.vectordrawable.graphics.drawable.c_2) loaded;
                vectorDrawable.start();
                if (onEnd != null) {
                    vectorDrawable.a(new androidx.vectordrawable.graphics.drawable.b_2.a_2() {
                        @Override // androidx.vectordrawable.graphics.drawable.b_2.a_2
                        public void b(Drawable drawable) {
                            // All callbacks on the drawable are cleared before onEnd, so this one
                            // fires only once.
                            super.b(drawable);
                            ((androidx.vectordrawable.graphics.drawable.c_2) loaded).b();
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
        imageView.setImageDrawable(loaded);
        AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) loaded;
        animatedVectorDrawable.start();
        if (onEnd != null) {
            animatedVectorDrawable.registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override // android.graphics.drawable.Animatable2.AnimationCallback
                public void onAnimationEnd(Drawable drawable) {
                    // Clearing the callbacks first keeps onEnd from running again on a later end
                    // of the same drawable.
                    super.onAnimationEnd(drawable);
                    ((AnimatedVectorDrawable) loaded).clearAnimationCallbacks();
                    onEnd.invoke();
                }
            });
        }
    }
}
