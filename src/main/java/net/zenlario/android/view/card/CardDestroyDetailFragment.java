/*
 * Shows a result screen with an action button that dismisses the fragment and an icon that plays
 * an animated check mark over and over. The view binding lives from onCreateView to onDestroyView,
 * and the animation lives from onStart to onStop. Each start builds a fresh drawable whose end
 * callback starts it again, so it keeps looping until onStop clears the callback.
 */
package net.zenlario.android.view.card;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import app.binding.ButtonImageBinding;
import app.webfragment.ThemedFragment;
import net.zenlario.android.R;

/**
 * Displays the destruction result with a repeating check mark animation.
 *
 */
public class CardDestroyDetailFragment extends ThemedFragment implements View.OnClickListener {

    static CardDestroyDetailFragment newInstance() {
        CardDestroyDetailFragment fragment = new CardDestroyDetailFragment();
        // The same tag string is also set on the root view in onCreateView.
        fragment.tag = "CardDestroyDetailFrag";
        return fragment;
    }

    private ButtonImageBinding binding;

    /**
     * Kept only so onStop can remove the looping callback and stop the drawable. It is null while
     * the fragment is stopped.
     */
    private AnimatedVectorDrawableCompat checkAnimation;

    @Override
    public void onClick(View v) {
        // The listener is registered only on actionButton, so this check matches the only view
        // that can call in.
        if (v.equals(binding.actionButton)) {

            dismissFragment();

        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Passing false leaves the fragment manager to add the returned view to the container.
        binding = ButtonImageBinding.inflate(inflater, container, false);
        binding.getRoot().setTag("CardDestroyDetailFrag");

        binding.actionButton.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (checkAnimation != null) {
            // Callbacks are cleared before stop so the end callback, which calls start, cannot
            // restart the drawable while it is being stopped.
            checkAnimation.clearAnimationCallbacks();
            checkAnimation.stop();
            checkAnimation = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        final AnimatedVectorDrawableCompat animation;
        // A new drawable is made on every start, so a restart after onStop gets a fresh animation
        // with a single callback.
        animation = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.animated_circle_check);
        checkAnimation = animation;
        // restart the animation from the callback so it keeps repeating
        animation.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                animation.start();
            }
        });
        // The binding is already set here because onCreateView runs before onStart.
        binding.iconView.setImageDrawable(animation);
        animation.start();
    }
}
