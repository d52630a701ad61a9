/*
 * Gives typed access to the views of the form_detail layout, including two nested bindings for
 * included sub-layouts. inflate creates the tree, attaches it only when asked, and calls bind.
 * bind checks each required id in turn and either returns a binding that holds every view or
 * throws an exception naming the first id it could not find. The views found under
 * type_detail_binding and switching_btn_binding are passed to CardOverlayBinding.bind and
 * ItemRowBinding.bind, so the matching fields hold those bindings rather than plain views.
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

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.customviews.CtsSwitchingTextView;

public final class FormDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomInfoText;

  @NonNull
  public final TextView contentDetail;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View itemDivider;

  /**
   * Built from the view with id type_detail_binding, and the views inside that included layout are
   * reached through this object rather than through fields of this class.
   */
  @NonNull
  public final CardOverlayBinding typeDetailBinding;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final View bottomSpacer;

  @NonNull
  public final View topSpacer;

  @NonNull
  public final CtsMajorButton tranBtn;

  @NonNull
  public final TextView moreText;

  /**
   * Built by ItemRowBinding.bind from the view with id switching_btn_binding.
   */
  @NonNull
  public final ItemRowBinding switchingBtnBinding;

  @NonNull
  public final CtsSwitchingTextView switchingSubtextview;

  @NonNull
  public final CtsMajorButton typeBtn;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ScrollView scrollview;

  /**
   * bind is the only caller, and it passes only views it has found, so every instance it returns
   * satisfies the non-null annotations.
   */
  private FormDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomInfoText, @NonNull TextView contentDetail,
      @NonNull LinearLayout contentLayout, @NonNull View itemDivider,
      @NonNull CardOverlayBinding typeDetailBinding, @NonNull TextView contentTitle,
      @NonNull View bottomSpacer, @NonNull View topSpacer, @NonNull CtsMajorButton tranBtn,
      @NonNull TextView moreText, @NonNull ItemRowBinding switchingBtnBinding,
      @NonNull CtsSwitchingTextView switchingSubtextview, @NonNull CtsMajorButton typeBtn,
      @NonNull TextView titleText, @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.bottomInfoText = bottomInfoText;
    this.contentDetail = contentDetail;
    this.contentLayout = contentLayout;
    this.itemDivider = itemDivider;
    this.typeDetailBinding = typeDetailBinding;
    this.contentTitle = contentTitle;
    this.bottomSpacer = bottomSpacer;
    this.topSpacer = topSpacer;
    this.tranBtn = tranBtn;
    this.moreText = moreText;
    this.switchingBtnBinding = switchingBtnBinding;
    this.switchingSubtextview = switchingSubtextview;
    this.typeBtn = typeBtn;
    this.titleText = titleText;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to create the root's layout params; attaching is left to the next
    // step so that it can be skipped.
    View root = inflater.inflate(R.layout.form_detail, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A break leaves this block with id set to the lookup that failed; the return at the end of
    // the block is the only way out without throwing.
    missingId: {
      id = R.id.bottom_info_text;
      TextView bottomInfoText = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoText == null) {
        break missingId;
      }

      id = R.id.content_detail;
      TextView contentDetail = ViewBindings.findChildViewById(rootView, id);
      if (contentDetail == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.item_divider;
      View itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      id = R.id.type_detail_binding;
      // The view is kept as a plain View because it serves only as the root that the next line
      // binds.
      View typeDetailBinding = ViewBindings.findChildViewById(rootView, id);
      if (typeDetailBinding == null) {
        break missingId;
      }
      // This method does not catch exceptions thrown by CardOverlayBinding.bind, so any such
      // exception leaves the method before the remaining lookups run.
      CardOverlayBinding binding_typeDetailBinding = CardOverlayBinding.bind(typeDetailBinding);

      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.bottom_spacer;
      View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = R.id.top_spacer;
      View topSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topSpacer == null) {
        break missingId;
      }

      id = R.id.tran_btn;
      CtsMajorButton tranBtn = ViewBindings.findChildViewById(rootView, id);
      if (tranBtn == null) {
        break missingId;
      }

      id = R.id.more_text;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.switching_btn_binding;
      View switchingBtnBinding = ViewBindings.findChildViewById(rootView, id);
      if (switchingBtnBinding == null) {
        break missingId;
      }
      // Same wrapping as for type_detail_binding, and exceptions from ItemRowBinding.bind also
      // pass straight out of this method.
      ItemRowBinding binding_switchingBtnBinding = ItemRowBinding.bind(switchingBtnBinding);

      id = R.id.switching_subtextview;
      CtsSwitchingTextView switchingSubtextview = ViewBindings.findChildViewById(rootView, id);
      if (switchingSubtextview == null) {
        break missingId;
      }

      id = R.id.type_btn;
      CtsMajorButton typeBtn = ViewBindings.findChildViewById(rootView, id);
      if (typeBtn == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not a ConstraintLayout, and because it
      // runs after all lookups, a missing child is reported first.
      return new FormDetailBinding((ConstraintLayout) rootView, bottomInfoText, contentDetail,
          contentLayout, itemDivider, binding_typeDetailBinding, contentTitle, bottomSpacer,
          topSpacer, tranBtn, moreText, binding_switchingBtnBinding, switchingSubtextview,
          typeBtn, titleText, scrollview);
    }
    // If more_text is absent, for example, id equals R.id.more_text here, and the message ends
    // with a resource name of the form package:id/more_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
