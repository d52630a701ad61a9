/*
 * Wraps the pager_screen layout. bind collects fourteen views by ID and casts the root to
 * ConstraintLayout, storing that root twice, as rootView and as bodyLayout. The view found by
 * R.id.dots is not stored itself: it goes to PageDotsBinding.bind, so the indicator's ten dots are
 * checked during this bind and kept as a nested binding. The first absent ID stops the lookups and
 * raises a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import net.zenlario.android.R;

public final class PagerScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * This is a nested binding rather than a view; its getRoot() is the view found by R.id.dots.
   */
  @NonNull
  public final PageDotsBinding dotsIndicator;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final View cardBottom;

  /**
   * Found by R.id.card and typed as a plain View, while the MaterialCardView field card uses
   * R.id.pager_card. The field names do not follow the IDs.
   */
  @NonNull
  public final View cardTop;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final LinearLayout infoRow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView subtitleText;

  /**
   * Found by R.id.divider, while bottomDivider uses R.id.pager_bottom_divider.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow bind's lookup order. Several share the View or TextView type, so a
   * misordered argument still compiles and binds the wrong view to a field.
   */
  private PagerScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout contentLayout, @NonNull PageDotsBinding dotsIndicator,
      @NonNull FrameLayout frame, @NonNull ConstraintLayout bodyLayout,
      @NonNull LinearLayout infoRow, @NonNull View bottomDivider, @NonNull View cardBottom,
      @NonNull MaterialCardView card, @NonNull View topDivider, @NonNull View cardTop,
      @NonNull ImageView image, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.image = image;
    this.dotsIndicator = dotsIndicator;
    this.bottomDivider = bottomDivider;
    this.card = card;
    this.cardBottom = cardBottom;
    this.cardTop = cardTop;
    this.contentLayout = contentLayout;
    this.frame = frame;
    this.bodyLayout = bodyLayout;
    this.infoRow = infoRow;
    this.progressBar = progressBar;
    this.pager = pager;
    this.subtitleText = subtitleText;
    this.topDivider = topDivider;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.pager_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerScreenBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    // Each failed lookup leaves its ID in id and breaks to the error path. Failures inside the
    // nested bind below do not use this path.
    missingId: {
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.pager_progress_bar);
      if (progressBar == null) {
        id = R.id.pager_progress_bar;
        break missingId;
      }

      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        id = R.id.content_layout;
        break missingId;
      }

      View dots = ViewBindings.findChildViewById(rootView, R.id.dots);
      if (dots == null) {
        id = R.id.dots;
        break missingId;
      }
      // If the dots view lacks any dot, or is not a CtsPageProgressDotsLayout,
      // PageDotsBinding.bind throws from inside this block. That exception propagates, and the
      // lookups after this point never run.
      PageDotsBinding dotsIndicator = PageDotsBinding.bind(dots);

      FrameLayout frame = ViewBindings.findChildViewById(rootView, R.id.frame);
      if (frame == null) {
        id = R.id.frame;
        break missingId;
      }

      // The root cast doubles as bodyLayout. A non-ConstraintLayout root throws ClassCastException
      // here, after the first three lookups have passed.
      ConstraintLayout bodyLayout = (ConstraintLayout) rootView;

      LinearLayout infoRow = ViewBindings.findChildViewById(rootView, R.id.info_row);
      if (infoRow == null) {
        id = R.id.info_row;
        break missingId;
      }

      View bottomDivider = ViewBindings.findChildViewById(rootView, R.id.pager_bottom_divider);
      if (bottomDivider == null) {
        id = R.id.pager_bottom_divider;
        break missingId;
      }

      View cardBottom = ViewBindings.findChildViewById(rootView, R.id.card_bottom);
      if (cardBottom == null) {
        id = R.id.card_bottom;
        break missingId;
      }

      MaterialCardView card = ViewBindings.findChildViewById(rootView, R.id.pager_card);
      if (card == null) {
        id = R.id.pager_card;
        break missingId;
      }

      // R.id.divider and R.id.card are also used in the card_button and card_recycler layouts.
      // These lookups are scoped to this rootView, so they resolve to this layout's views.
      View topDivider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (topDivider == null) {
        id = R.id.divider;
        break missingId;
      }

      View cardTop = ViewBindings.findChildViewById(rootView, R.id.card);
      if (cardTop == null) {
        id = R.id.card;
        break missingId;
      }

      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }

      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.pager_title);
      if (titleText == null) {
        id = R.id.pager_title;
        break missingId;
      }

      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.pager_subtitle);
      if (subtitleText == null) {
        id = R.id.pager_subtitle;
        break missingId;
      }

      ViewPager2 pager = ViewBindings.findChildViewById(rootView, R.id.pager);
      if (pager == null) {
        id = R.id.pager;
        break missingId;
      }

      // Casting rootView again yields the same object already stored as bodyLayout.
      return new PagerScreenBinding((ConstraintLayout) rootView, progressBar, contentLayout,
          dotsIndicator, frame, bodyLayout, infoRow, bottomDivider, cardBottom, card, topDivider,
          cardTop, image, titleText, subtitleText, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
