/*
 * Full-screen preview of an image passed as bytes in the launching intent, with a tappable overlay
 * whose system UI hides itself after a short delay. After the first layout, the bytes are decoded,
 * shrunk to fit the photo container if needed, centred on a coloured canvas of the container's
 * size, and handed to an ImageWebView. Three handler tasks chain together to show and auto-hide
 * the UI, and the buttons end the screen with a cancel, tag or select result. Select returns the
 * original bytes to the caller.
 */
package net.zenlario.android.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.views.ImageWebView;
import net.zenlario.android.views.ViewUtils;

import app.login.BaseLoginActivity;

public class ImagePreviewActivity extends BaseLoginActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
        ImageWebView.ErrorListener, ActivityBackCallback.OnBackRequestListener {
    public static Intent createIntent(CtsAndroidApplication application, String description, byte[] imageBytes) {
        Intent intent = new Intent(application, ImagePreviewActivity.class);
        intent.putExtra("image-description", description);
        intent.putExtra("image", imageBytes);
        return intent;
    }

    private byte[] imageBytes;
    private final Handler handler = new Handler();

    /**
     * The canvas is exactly the container's size, so letterbox bars are painted in the background
     * colour. Photos smaller than the view in both dimensions are drawn at their own size and
     * never scaled up.
     */
    private void renderPreview(int viewWidth, int viewHeight){
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ContextCompat.getColor(this, R.color.alt_text_contrast20));
        Bitmap photo = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if(photo.getWidth() > viewWidth || photo.getHeight() > viewHeight) {
            float imageRatio = photo.getWidth() / ((float) photo.getHeight());
            float scale;
            // Scales by the limiting side so the aspect ratio is kept. Example: a 1080x1920 view
            // (ratio 0.5625) and a 4000x3000 photo (ratio 1.333) take the width branch, giving a
            // scale of 0.27 and a 1080x810 result.
            if(viewWidth / ((float) viewHeight) >= imageRatio) {
                scale = viewHeight / ((float)photo.getHeight());
                logEvent("photo scale to height = " + scale);
            }else{
                scale = viewWidth / ((float)photo.getWidth());
                logEvent("photo scale to width = " + scale);
            }
            int newWidth = Math.round(photo.getWidth() * scale);
            int newHeight = Math.round(photo.getHeight() * scale);
            photo = Bitmap.createScaledBitmap(photo, newWidth, newHeight, false);
        }
        // Integer halves centre the photo; in the example above dx = 540 - 540 = 0 and dy = 960 -
        // 405 = 555.
        int dx = canvas.getWidth()/2 - photo.getWidth() / 2;
        int dy = canvas.getHeight()/2 - photo.getHeight() / 2;
        canvas.drawBitmap(photo, dx, dy, null);
        imageWebView.showBitmap(bitmap);
    }

    private View toggleView;
    private boolean uiVisible;

    /**
     * Removing any pending hide first means repeated calls restart the countdown instead of
     * queuing several hides.
     */
    private void scheduleAutoHide(int delay){
        handler.removeCallbacks(hideUiTask);
        handler.postDelayed(hideUiTask, delay);
    }

    private final Runnable hideViewTask = new Runnable() {
        @Override
        public void run() {
            ViewUtils.hideSystemUi(toggleView);
        }
    };

    /**
     * Runs 300 ms after showUi and arms a hide 1000 ms later, so the UI stays visible about 1.3 s
     * after a tap.
     */
    private final Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            scheduleAutoHide(1000);
        }
    };

    private final Runnable hideUiTask = new Runnable() {
        @Override
        public void run() {
            hideUi();
        }
    };

    /**
     * Cancels any pending auto-hide chain from showUi, then hides the system UI after 300 ms.
     */
    private void hideUi(){
        uiVisible = false;
        handler.removeCallbacks(autoHideTask);
        handler.postDelayed(hideViewTask, 300);
    }

    /**
     * Cancels a pending delayed hide so it cannot undo this show, then starts the auto-hide chain.
     */
    private void showUi(){
        toggleView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        uiVisible = true;
        handler.removeCallbacks(hideViewTask);
        handler.postDelayed(autoHideTask, 300);
    }

    private void toggleUi(){
        if(uiVisible)
            hideUi();
        else
            showUi();
    }

    //views
    private FrameLayout photoContainer;
    private ImageWebView imageWebView;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already false when the base class's onCreate
        // runs.
        lockOrientation = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        String imageDescription = getIntent().getStringExtra("image-description");
        TextView titleView = findViewById(R.id.title);
        titleView.setText(imageDescription);

        uiVisible = false;
        toggleView = findViewById(R.id.image_preview_ui);
        ViewUtils.hideSystemUi(toggleView);
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleUi();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.select_button).setOnClickListener(this);
        findViewById(R.id.tag_button).setOnClickListener(this);
        progressView = findViewById(R.id.progress_view);

        photoContainer = findViewById(R.id.photo_container);
        // Layout listener that fires once the container has real dimensions; rendering before that
        // would use a zero size.
        photoContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
        imageBytes = getIntent().getByteArrayExtra("image");

        imageWebView = findViewById(R.id.image_web_view);
        imageWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.alt_text_contrast20));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        scheduleAutoHide(100);
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so the preview is rendered only once, not on every later
        // layout pass.
        photoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        renderPreview(photoContainer.getWidth(), photoContainer.getHeight());
    }

    /**
     * A null exception only hides the progress view. A non-null one returns RESULT_CANCELED with
     * the launching intent, unless the activity is already finishing.
     */
    @Override
    public void onError(Exception exc) {
        if(!isFinishing()){
            progressView.setVisibility(View.GONE);
            if(exc != null){
                exc.printStackTrace();
                setResult(Activity.RESULT_CANCELED, getIntent());
                finish();
            }
        }
    }

    @Override
    public void onBackRequested(ActivityBackCallback activityBackCallback) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Every click ends the screen. Cancel gives RESULT_CANCELED, tag gives the custom result code
     * 2, and select gives RESULT_OK with the image bytes; any other id finishes with whatever
     * result was set before.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.cancel_button){
            setResult(Activity.RESULT_CANCELED);
        }else if(view.getId() == R.id.tag_button){
            setResult(2);
        }else if(view.getId() == R.id.select_button){
            Intent intent = new Intent();
            intent.putExtra("image", imageBytes);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
