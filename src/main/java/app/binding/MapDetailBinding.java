/*
 * Gives typed access to the views of the map_detail layout, among them a Google Maps MapView, a
 * progress bar and a nested ItemRowBinding. inflate creates the tree from that layout, adds it to
 * parent only when asked, and passes it to bind. bind resolves each required id in a fixed order.
 * It stops at the first absent view and throws with its resource name, or else builds a binding
 * whose fields never change. The class only locates the MapView and makes no calls on it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.MapView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsGraySwitchingButton;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.customviews.CtsSwitchingTextView;

public final class MapDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View itemDivider;

  @NonNull
  public final TextView firstInfoText;

  @NonNull
  public final CtsSwitchingTextView switchingTextview;

  /**
   * The binding does not start the map, so its owner must forward lifecycle calls such as onCreate
   * and onResume to this MapView for the map to display.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final CtsGraySwitchingButton graySwitchingBtn;

  /**
   * Wraps the included view with id switching_btn_binding, and the children of that view are
   * reached through this binding.
   */
  @NonNull
  public final ItemRowBinding switchingBtnBinding;

  @NonNull
  public final TextView secondInfoText;

  @NonNull
  public final CtsMajorButton telBtn;

  @NonNull
  public final TextView thirdInfoText;

  @NonNull
  public final TextView fourthInfoText;

  @NonNull
  public final TextView topIcon;

  @NonNull
  public final TextView topText;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ScrollView scrollview;

  /**
   * Only bind calls this private constructor, with views that have all been found, so the fields
   * it fills are never null.
   */
  private MapDetailBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout contentLayout, @NonNull View itemDivider,
      @NonNull TextView firstInfoText, @NonNull CtsSwitchingTextView switchingTextview,
      @NonNull MapView mapView, @NonNull CtsGraySwitchingButton graySwitchingBtn,
      @NonNull ItemRowBinding switchingBtnBinding, @NonNull TextView secondInfoText,
      @NonNull CtsMajorButton telBtn, @NonNull TextView thirdInfoText,
      @NonNull TextView fourthInfoText, @NonNull TextView topIcon, @NonNull TextView topText,
      @NonNull ProgressBar progressbar, @NonNull ScrollView scrollview) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.contentLayout = contentLayout;
    this.itemDivider = itemDivider;
    this.firstInfoText = firstInfoText;
    this.switchingTextview = switchingTextview;
    this.mapView = mapView;
    this.graySwitchingBtn = graySwitchingBtn;
    this.switchingBtnBinding = switchingBtnBinding;
    this.secondInfoText = secondInfoText;
    this.telBtn = telBtn;
    this.thirdInfoText = thirdInfoText;
    this.fourthInfoText = fourthInfoText;
    this.topIcon = topIcon;
    this.topText = topText;
    this.progressbar = progressbar;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the root itself, while a non-null parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.map_detail, parent, false);
    // Attaching by hand requires a non-null parent, because addView on a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A break jumps past this block to the throw below, with id holding the value of the lookup
    // that failed.
    missingId: {
      id = R.id.first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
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

      id = R.id.first_info_text;
      TextView firstInfoText = ViewBindings.findChildViewById(rootView, id);
      if (firstInfoText == null) {
        break missingId;
      }

      id = R.id.switching_textview;
      CtsSwitchingTextView switchingTextview = ViewBindings.findChildViewById(rootView, id);
      if (switchingTextview == null) {
        break missingId;
      }

      id = R.id.mapView;
      // If a view with this id exists but is not a MapView, the implicit generic cast throws a
      // ClassCastException rather than following the missing-view path.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.graySwitching_btn;
      CtsGraySwitchingButton graySwitchingBtn = ViewBindings.findChildViewById(rootView, id);
      if (graySwitchingBtn == null) {
        break missingId;
      }

      id = R.id.switching_btn_binding;
      View switchingBtnBinding = ViewBindings.findChildViewById(rootView, id);
      if (switchingBtnBinding == null) {
        break missingId;
      }
      // The included root is handed to ItemRowBinding.bind, and any exception it throws passes out
      // of this method before the later lookups run.
      ItemRowBinding binding_switchingBtnBinding = ItemRowBinding.bind(switchingBtnBinding);

      id = R.id.second_info_text;
      TextView secondInfoText = ViewBindings.findChildViewById(rootView, id);
      if (secondInfoText == null) {
        break missingId;
      }

      id = R.id.tel_btn;
      CtsMajorButton telBtn = ViewBindings.findChildViewById(rootView, id);
      if (telBtn == null) {
        break missingId;
      }

      id = R.id.third_info_text;
      TextView thirdInfoText = ViewBindings.findChildViewById(rootView, id);
      if (thirdInfoText == null) {
        break missingId;
      }

      id = R.id.fourth_info_text;
      TextView fourthInfoText = ViewBindings.findChildViewById(rootView, id);
      if (fourthInfoText == null) {
        break missingId;
      }

      id = R.id.top_icon;
      TextView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after all lookups, so a missing child is
      // reported before a wrong root type would raise a ClassCastException.
      return new MapDetailBinding((ConstraintLayout) rootView, firstLayout, contentLayout,
          itemDivider, firstInfoText, switchingTextview, mapView, graySwitchingBtn,
          binding_switchingBtnBinding, secondInfoText, telBtn, thirdInfoText, fourthInfoText,
          topIcon, topText, progressbar, scrollview);
    }
    // If tel_btn is absent, for example, the lookups stop there, id equals R.id.tel_btn, and the
    // thrown message ends with a name of the form package:id/tel_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
