/*
 * Binds the card_page layout. inflate builds it under an optional parent, and bind resolves twelve
 * child views plus one included row, whose own children are handed to ItemRowBinding. Lookups run
 * in a fixed order and stop at the first absent id, which is reported by name in a
 * NullPointerException; otherwise every public field is non-null. Field names and looked-up ids do
 * not always match, so check the lookup in bind to see which view a field holds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsGraySwitchingButton;
import net.zenlario.android.customviews.CtsMajorButton;

public final class CardPageBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final CtsGraySwitchingButton grayButton;

  /**
   * A nested binding rather than a view. Its root is the view found under included_row, and its
   * fields reach that row's children.
   */
  @NonNull
  public final ItemRowBinding includedRow;

  /**
   * Holds the view with id third_text, while thirdText below holds card_detail_text. Keep this in
   * mind when renaming ids in the layout.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final CtsMajorButton primaryButton;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final ScrollView scrollContainer;

  private CardPageBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull LinearLayout bodyLayout, @NonNull View divider, @NonNull TextView subtitleText,
      @NonNull MaterialCardView card, @NonNull CtsGraySwitchingButton grayButton,
      @NonNull ItemRowBinding includedRow, @NonNull TextView firstText,
      @NonNull CtsMajorButton primaryButton, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull ScrollView scrollContainer) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.bodyLayout = bodyLayout;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.card = card;
    this.grayButton = grayButton;
    this.includedRow = includedRow;
    this.firstText = firstText;
    this.primaryButton = primaryButton;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.scrollContainer = scrollContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root for bind, while parent still
    // supplies layout params. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.card_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPageBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Each lookup stores its id first, so a break leaves id on the first missing view. With
    // card_title present and content_frame absent, id ends as R.id.content_frame and nothing after
    // it is searched.
    missingId: {
      id = R.id.card_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_frame;
      // The found view is cast to the declared type on assignment. A view with this id that is not
      // a LinearLayout throws ClassCastException instead of taking the break.
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.separator;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.card_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.card_gray_button;
      CtsGraySwitchingButton grayButton = ViewBindings.findChildViewById(rootView, id);
      if (grayButton == null) {
        break missingId;
      }

      id = R.id.included_row;
      View includedRow = ViewBindings.findChildViewById(rootView, id);
      if (includedRow == null) {
        break missingId;
      }
      // Binding the row searches only its subtree. A missing row child therefore throws from
      // ItemRowBinding.bind with that child's id, not from here.
      ItemRowBinding binding_includedRow = ItemRowBinding.bind(includedRow);

      id = R.id.third_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.card_primary_button;
      CtsMajorButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.card_detail_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // This line runs only after all thirteen lookups pass. The root must also be a
      // ConstraintLayout, or the cast throws.
      return new CardPageBinding2((ConstraintLayout) rootView, titleText, bodyLayout, divider,
          subtitleText, card, grayButton, binding_includedRow, firstText, primaryButton,
          secondText, thirdText, fourthText, scrollContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
