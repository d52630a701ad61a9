/*
 * Wraps the animated_prompt layout. inflate builds the view tree and passes its root to bind,
 * which looks up eight required children and stops at the first one that is absent. When all eight
 * are found, they are kept in final fields next to the root, so every field of a returned instance
 * is non-null. A root that was inflated elsewhere can go straight to bind and gets the same
 * checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.customviews.CtsRegTextView;
import net.zenlario.android.views.CtsClearButton;
import net.zenlario.android.views.CtsImageView;

public final class AnimatedPromptBinding implements ViewBinding {
  /**
   * Kept apart from the public children so getRoot can return it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final CtsMajorButton actionButton;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CtsRegTextView label;

  @NonNull
  public final CtsClearButton leftButton;

  @NonNull
  public final CtsImageView photo;

  @NonNull
  public final CtsClearButton rightButton;

  /**
   * Only bind calls this, after every lookup succeeded. Parameters follow bind's lookup order, not
   * the field order, so a new child needs matching positions in both places.
   */
  private AnimatedPromptBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull ImageView icon, @NonNull CtsImageView photo,
      @NonNull CtsClearButton leftButton, @NonNull CtsClearButton rightButton,
      @NonNull CtsRegTextView label, @NonNull CtsMajorButton actionButton,
      @NonNull LinearLayout footer) {
    this.rootView = rootView;
    this.animation = animation;
    this.icon = icon;
    this.photo = photo;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.label = label;
    this.actionButton = actionButton;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while fixing attachToParent at false lets the inflater derive layout params
    // from the parent without adding the view. Attaching happens below, so the root is added at
    // most once.
    View root = inflater.inflate(R.layout.animated_prompt, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedPromptBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    // A failed lookup records its ID and breaks to the error path after this block. Example:
    // animation found, icon absent sets id to R.id.icon and skips the remaining six checks.
    missingId: {
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, R.id.animation);
      if (animation == null) {
        id = R.id.animation;
        break missingId;
      }

      ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        id = R.id.icon;
        break missingId;
      }

      CtsImageView photo = ViewBindings.findChildViewById(rootView, R.id.photo);
      if (photo == null) {
        id = R.id.photo;
        break missingId;
      }

      CtsClearButton leftButton = ViewBindings.findChildViewById(rootView, R.id.left_button);
      if (leftButton == null) {
        id = R.id.left_button;
        break missingId;
      }

      CtsClearButton rightButton = ViewBindings.findChildViewById(rootView, R.id.right_button);
      if (rightButton == null) {
        id = R.id.right_button;
        break missingId;
      }

      CtsRegTextView label = ViewBindings.findChildViewById(rootView, R.id.label);
      if (label == null) {
        id = R.id.label;
        break missingId;
      }

      CtsMajorButton actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
      if (actionButton == null) {
        id = R.id.action_button;
        break missingId;
      }

      LinearLayout footer = ViewBindings.findChildViewById(rootView, R.id.footer);
      if (footer == null) {
        id = R.id.footer;
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a LinearLayout.
      return new AnimatedPromptBinding((LinearLayout) rootView, animation, icon, photo, leftButton,
          rightButton, label, actionButton, footer);
    }
    // getResourceName turns the numeric ID into its resource name, so the message ends in, for
    // example, id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
