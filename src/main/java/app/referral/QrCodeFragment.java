/*
 * Shows a QR code for a text passed in the fragment arguments, fading it in on open and fading it
 * out before closing. newInstance stores the text under "string-to-encode". onCreateView encodes
 * it into a bitmap and then either shows a failure dialog or builds the QR view through
 * setupQrView. Back presses and taps anywhere except the image go to goBack, which plays a
 * fade-out and closes the fragment once that animation ends.
 */
package app.referral;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.zxing.WriterException;

import app.ui2.DialogModel;

import app.webfragment.AbstractAppFragment;
import app.webfragment.BackListener;

import net.zenlario.android.R;
import net.zenlario.android.views.ViewUtils;

public class QrCodeFragment extends AbstractAppFragment implements View.OnClickListener, BackListener {
   private ImageView qrImageView;
   private View qrContainer;
   /**
    * Stays null when there are no arguments, no text, or encoding throws; onCreateView uses that
    * null to choose the failure dialog.
    */
   private Bitmap qrBitmap;
   private View rootView;

   /**
    * Clears the root before inflating the QR layout, so a repeated call does not stack a second
    * copy of the content.
    */
   private void setupQrView() {
      ViewGroup container = (ViewGroup)this.rootView;
      container.removeAllViews();
      View.inflate(this.getContext(), R.layout.referral_qr_content, container);
      this.rootView.findViewById(R.id.raf_qr_close).setOnClickListener(this);
      this.qrContainer = this.rootView.findViewById(R.id.raf_qr_container);
      this.qrContainer.setOnClickListener(this);
      this.qrImageView = (ImageView)this.rootView.findViewById(R.id.raf_qr_image);
      this.qrImageView.setImageBitmap(this.qrBitmap);
      // The image gets this listener too, so onClick can recognise it and ignore taps on the code
      // itself.
      this.qrImageView.setOnClickListener(this);
      // The container's alpha change reuses the image animation's duration, so the container
      // reaches 0.7 alpha at the same moment the image finishes fading in.
      Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.qr_code_fade_in);
      long duration = animation.getDuration();
      this.qrImageView.startAnimation(animation);
      this.qrContainer.animate().alpha(0.7F).setDuration(duration);
   }

   public static QrCodeFragment newInstance(String title, String content) {
      QrCodeFragment fragment = new QrCodeFragment();
      // The key is a fixed string, unlike ReferralFragment, which takes its key from the caller.
      fragment.key = "raf.qrShare";
      fragment.locked = true;
      fragment.showToolbar = true;
      fragment.showToolbarAlert = false;
      fragment.showToolbarMain = false;
      fragment.title = title;
      Bundle arguments = new Bundle();
      arguments.putString("string-to-encode", content);
      fragment.setArguments(arguments);
      return fragment;
   }

   @Override
   public void goBack() {
      Animation animation = this.qrImageView.getAnimation();
      // Ignore back while the intro animation is still running.
      if (animation == null || animation.hasEnded()) {
         // closeFragment runs only from onAnimationEnd, so the fragment stays on screen until the
         // fade-out has finished.
         animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.qr_code_fade_out);
         animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation finished) {
               QrCodeFragment.this.closeFragment();
            }

            @Override
            public void onAnimationRepeat(Animation repeated) {
            }

            @Override
            public void onAnimationStart(Animation started) {
            }
         });
         long duration = animation.getDuration();
         this.qrImageView.startAnimation(animation);
         // The container fades to zero alpha over the same duration as the image fade-out.
         this.qrContainer.animate().alpha(0.0F).setDuration(duration);
      }

   }

   @Override
   public void onClick(View view) {
      // The close button, the container and any other view with this listener all go through
      // goBack, so they are ignored in the same way while the intro animation is still playing.
      if (view.getId() != R.id.raf_qr_image) {
         this.goBack();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // setupQrView casts this root to a ViewGroup, so the layout's root element has to be a
      // ViewGroup.
      this.rootView = inflater.inflate(R.layout.fragment_qb_transition, container, false);
      if (this.getArguments() != null) {
         String content = this.getArguments().getString("string-to-encode");
         if (content != null) {
            try {
               this.qrBitmap = ViewUtils.createQrCodeBitmap(content);
            } catch (WriterException | IllegalArgumentException e) {
               e.printStackTrace();
            }
         }
      }

      // On failure the returned root has no QR content, only the dialog requested here.
      if (this.qrBitmap == null) {
         this.createAlertDialog(DialogModel.QR_CODE_FAIL);
      } else {
         this.setupQrView();
      }

      return this.rootView;
   }
}
