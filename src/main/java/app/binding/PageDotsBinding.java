/*
 * Binds an existing page dots view; there is no inflate. bind expects the root itself to be a
 * CtsPageProgressDotsLayout and looks up ten ImageView children, dot_1 through dot_10, in numeric
 * order. PagerScreenBinding supplies such a root by passing the view it found under R.id.dots.
 * dotsLayout and getRoot() hold the same object.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.views.CtsPageProgressDotsLayout;

public final class PageDotsBinding implements ViewBinding {
  @NonNull
  private final CtsPageProgressDotsLayout rootView;

  /**
   * Fields are declared in name order, which places dot10 between dot1 and dot2. The constructor
   * takes and assigns them numerically, so match by name, not position, when editing.
   */
  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot10;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final ImageView dot4;

  @NonNull
  public final ImageView dot5;

  @NonNull
  public final ImageView dot6;

  @NonNull
  public final ImageView dot7;

  @NonNull
  public final ImageView dot8;

  @NonNull
  public final ImageView dot9;

  @NonNull
  public final CtsPageProgressDotsLayout dotsLayout;

  /**
   * Takes the ten dots in numeric order, then dotsLayout, which bind passes as the same cast root
   * as rootView.
   */
  private PageDotsBinding(@NonNull CtsPageProgressDotsLayout rootView, @NonNull ImageView dot1,
      @NonNull ImageView dot2, @NonNull ImageView dot3, @NonNull ImageView dot4,
      @NonNull ImageView dot5, @NonNull ImageView dot6, @NonNull ImageView dot7,
      @NonNull ImageView dot8, @NonNull ImageView dot9, @NonNull ImageView dot10,
      @NonNull CtsPageProgressDotsLayout dotsLayout) {
    this.rootView = rootView;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.dot6 = dot6;
    this.dot7 = dot7;
    this.dot8 = dot8;
    this.dot9 = dot9;
    this.dot10 = dot10;
    this.dotsLayout = dotsLayout;
  }

  @Override
  @NonNull
  public CtsPageProgressDotsLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageDotsBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    // Checks run from dot_1 to dot_10, so when several dots are absent the message names the
    // lowest-numbered one. Example: with dot_4 and dot_7 missing, the error reports dot_4.
    missingId: {
      ImageView dot1 = ViewBindings.findChildViewById(rootView, R.id.dot_1);
      if (dot1 == null) {
        id = R.id.dot_1;
        break missingId;
      }

      ImageView dot2 = ViewBindings.findChildViewById(rootView, R.id.dot_2);
      if (dot2 == null) {
        id = R.id.dot_2;
        break missingId;
      }

      ImageView dot3 = ViewBindings.findChildViewById(rootView, R.id.dot_3);
      if (dot3 == null) {
        id = R.id.dot_3;
        break missingId;
      }

      ImageView dot4 = ViewBindings.findChildViewById(rootView, R.id.dot_4);
      if (dot4 == null) {
        id = R.id.dot_4;
        break missingId;
      }

      ImageView dot5 = ViewBindings.findChildViewById(rootView, R.id.dot_5);
      if (dot5 == null) {
        id = R.id.dot_5;
        break missingId;
      }

      ImageView dot6 = ViewBindings.findChildViewById(rootView, R.id.dot_6);
      if (dot6 == null) {
        id = R.id.dot_6;
        break missingId;
      }

      ImageView dot7 = ViewBindings.findChildViewById(rootView, R.id.dot_7);
      if (dot7 == null) {
        id = R.id.dot_7;
        break missingId;
      }

      ImageView dot8 = ViewBindings.findChildViewById(rootView, R.id.dot_8);
      if (dot8 == null) {
        id = R.id.dot_8;
        break missingId;
      }

      ImageView dot9 = ViewBindings.findChildViewById(rootView, R.id.dot_9);
      if (dot9 == null) {
        id = R.id.dot_9;
        break missingId;
      }

      ImageView dot10 = ViewBindings.findChildViewById(rootView, R.id.dot_10);
      if (dot10 == null) {
        id = R.id.dot_10;
        break missingId;
      }

      // This is a cast, not a lookup. It throws ClassCastException for any other root type, and
      // only after all ten dots were found.
      CtsPageProgressDotsLayout dotsLayout = (CtsPageProgressDotsLayout) rootView;

      return new PageDotsBinding((CtsPageProgressDotsLayout) rootView, dot1, dot2, dot3, dot4, dot5,
          dot6, dot7, dot8, dot9, dot10, dotsLayout);
    }
    // The error path is reached only through a break, so id always holds the first absent dot's ID
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
