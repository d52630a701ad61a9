/*
 * Binds the detail_page layout, whose root is a ConstraintLayout, to eighteen typed child
 * references: seventeen views and one nested ItemRowBinding for the included row. inflate creates
 * the tree and always hands it to bind; bind may also be called on a tree built elsewhere. bind
 * walks the ids in order and keeps the id of each lookup in one local. On the first null it leaves
 * the block and throws with that id's resource name, so an instance exists only when every child
 * was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.views.TextWithLinkView;

public final class DetailPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final TextView seventhLabel;

  @NonNull
  public final View divider;

  @NonNull
  public final CtsMajorButton actionButton;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView summaryText;

  /**
   * Wraps the subtree found under included_row. Its children are reached through the row binding's
   * own fields, such as includedRow.titleText, not through fields of this class.
   */
  @NonNull
  public final ItemRowBinding includedRow;

  @NonNull
  public final TextWithLinkView linkText;

  @NonNull
  public final ScrollView scrollContainer;

  /**
   * Private, so bind is the only way to build an instance and no field can be left null.
   */
  private DetailPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstIcon,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull ImageView secondIcon,
      @NonNull TextView thirdLabel, @NonNull TextView fourthLabel, @NonNull ImageView thirdIcon,
      @NonNull TextView fifthLabel, @NonNull TextView sixthLabel, @NonNull TextView seventhLabel,
      @NonNull View divider, @NonNull CtsMajorButton actionButton,
      @NonNull FrameLayout contentFrame, @NonNull View separator, @NonNull TextView summaryText,
      @NonNull ItemRowBinding includedRow, @NonNull TextWithLinkView linkText,
      @NonNull ScrollView scrollContainer) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.secondIcon = secondIcon;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.thirdIcon = thirdIcon;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
    this.divider = divider;
    this.actionButton = actionButton;
    this.contentFrame = contentFrame;
    this.separator = separator;
    this.summaryText = summaryText;
    this.includedRow = includedRow;
    this.linkText = linkText;
    this.scrollContainer = scrollContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the result is the layout root that bind expects, while parent
    // still provides layout params. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // The labelled block is exited with break on the first missing view, and because id is
    // assigned just before each lookup, it then names that view. For instance, if first_icon and
    // first_label are found but second_label is missing, id holds R.id.second_label and the
    // remaining fifteen lookups are skipped.
    missingId: {
      id = R.id.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.fifth_label;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.sixth_label;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = R.id.seventh_label;
      TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.action_button;
      CtsMajorButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.included_row;
      View includedRow = ViewBindings.findChildViewById(rootView, id);
      if (includedRow == null) {
        break missingId;
      }
      // Binding the row here means its own lookups run before link_text is checked. A failure
      // inside the row throws from ItemRowBinding.bind and names the row's id.
      ItemRowBinding binding_includedRow = ItemRowBinding.bind(includedRow);

      id = R.id.link_text;
      // The found view is cast to TextWithLinkView on assignment. A view with this id of another
      // type throws ClassCastException instead of the missing-view error.
      TextWithLinkView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // This line runs only once all eighteen children are found. A root other than
      // ConstraintLayout throws ClassCastException here.
      return new DetailPageBinding((ConstraintLayout) rootView, firstIcon, firstLabel, secondLabel,
          secondIcon, thirdLabel, fourthLabel, thirdIcon, fifthLabel, sixthLabel, seventhLabel,
          divider, actionButton, contentFrame, separator, summaryText, binding_includedRow,
          linkText, scrollContainer);
    }
    // getResourceName returns a name of the form package:id/entry, so the message ends with the
    // entry of the missing id, such as second_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
