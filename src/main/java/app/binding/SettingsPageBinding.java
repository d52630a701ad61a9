/*
 * Binds the settings_page layout, whose root is a ConstraintLayout, to seventeen child views plus
 * an ItemRowBinding for the included row. inflate creates the tree and passes it to bind. bind
 * resolves the ids in a fixed order, stops at the first one it cannot find and reports it by
 * resource name in a NullPointerException. Several fields hold views whose ids carry other names,
 * such as firstText under seventh_label and fourthText under link_text, so the lookups in bind
 * decide which view each field means.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsGraySwitchingButton;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.customviews.CtsSwitchingTextView;

public final class SettingsPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CtsMajorButton primaryButton;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final TextView firstText;

  /**
   * Bound to the view with id content_frame, which bind requires to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final CtsGraySwitchingButton grayButton;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final CtsSwitchingTextView switchText;

  @NonNull
  public final LinearLayout fourthLayout;

  @NonNull
  public final ItemRowBinding includedRow;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final LinearLayout fifthLayout;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ScrollView scrollContainer;

  private SettingsPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CtsMajorButton primaryButton, @NonNull LinearLayout firstLayout,
      @NonNull TextView firstText, @NonNull LinearLayout secondLayout, @NonNull View divider,
      @NonNull TextView secondText, @NonNull CtsGraySwitchingButton grayButton,
      @NonNull LinearLayout thirdLayout, @NonNull CtsSwitchingTextView switchText,
      @NonNull LinearLayout fourthLayout, @NonNull ItemRowBinding includedRow,
      @NonNull TextView thirdText, @NonNull LinearLayout fifthLayout, @NonNull TextView fourthText,
      @NonNull ImageView firstIcon, @NonNull TextView fifthText, @NonNull ImageView secondIcon,
      @NonNull ScrollView scrollContainer) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.firstLayout = firstLayout;
    this.firstText = firstText;
    this.secondLayout = secondLayout;
    this.divider = divider;
    this.secondText = secondText;
    this.grayButton = grayButton;
    this.thirdLayout = thirdLayout;
    this.switchText = switchText;
    this.fourthLayout = fourthLayout;
    this.includedRow = includedRow;
    this.thirdText = thirdText;
    this.fifthLayout = fifthLayout;
    this.fourthText = fourthText;
    this.firstIcon = firstIcon;
    this.fifthText = fifthText;
    this.secondIcon = secondIcon;
    this.scrollContainer = scrollContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the layout root for bind, while parent still supplies
    // layout params. With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.settings_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // id is assigned before each lookup, and the block is left by break on the first null, so id
    // then names the missing view. With primary_button and first_layout present but seventh_label
    // absent, the error names seventh_label and the other fifteen lookups are skipped.
    missingId: {
      id = R.id.primary_button;
      CtsMajorButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.seventh_label;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.content_frame;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.separator;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.summary_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.gray_button;
      // Assignment casts to CtsGraySwitchingButton. A view of another type under gray_button
      // throws ClassCastException instead of breaking out.
      CtsGraySwitchingButton grayButton = ViewBindings.findChildViewById(rootView, id);
      if (grayButton == null) {
        break missingId;
      }

      id = R.id.third_layout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.switch_text;
      CtsSwitchingTextView switchText = ViewBindings.findChildViewById(rootView, id);
      if (switchText == null) {
        break missingId;
      }

      id = R.id.fourth_layout;
      LinearLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.included_row;
      View includedRow = ViewBindings.findChildViewById(rootView, id);
      if (includedRow == null) {
        break missingId;
      }
      // The row is bound as soon as included_row is found, before third_text is checked. A missing
      // child of the row therefore throws from ItemRowBinding.bind with the row child's id.
      ItemRowBinding binding_includedRow = ItemRowBinding.bind(includedRow);

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fifth_layout;
      LinearLayout fifthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthLayout == null) {
        break missingId;
      }

      id = R.id.link_text;
      // link_text is read here as a plain TextView, so any TextView subclass under that id is
      // accepted.
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.leading_icon;
      // leading_icon and trailing_icon fill firstIcon and secondIcon, in that order.
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.fifth_text;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.trailing_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // This line runs only when every lookup and the row binding succeed. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new SettingsPageBinding((ConstraintLayout) rootView, primaryButton, firstLayout,
          firstText, secondLayout, divider, secondText, grayButton, thirdLayout, switchText,
          fourthLayout, binding_includedRow, thirdText, fifthLayout, fourthText, firstIcon,
          fifthText, secondIcon, scrollContainer);
    }
    // The resource name has the form package:id/entry, so the message ends with the entry of the
    // first missing id, for example seventh_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
