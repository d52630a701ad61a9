package net.zenlario.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import colorswitch.ColorSwitchHelper;
import net.zenlario.android.R;

/**
 * Class that draws a white letters on colored background
 * Colored background taken from beckground attribute
 * The text size and sytle is taken from textAppearance attribute
 */

public class CtsWhiteButton extends AppCompatTextView {
    /** Bitmap that highligts the background of the button */
    private Bitmap contentBitmap;
    /** Bitmap that acts as a cut-stencil form contentbitmap where the letters of the button shows */
    private Bitmap maskBitmap;
    /** A paint instance that cuts out the maskbitmap letters from the background bitmap*/
    private Paint maskPaint;

    private Canvas contentCanvas;
    private Canvas maskCanvas;
    private Drawable icon;

    public CtsWhiteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize(){
        maskPaint = new Paint();
        // DST_OUT erases the destination wherever the mask has alpha, so the text drawn into the
        // mask cuts holes in the content bitmap.
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        maskPaint.setXfermode(porterDuffXfermode);

        // The mask is ALPHA_8, so only the text alpha matters. Opaque black gives a full cut.
        setTextColor(Color.BLACK);
        icon = ContextCompat.getDrawable(getContext(),R.drawable.ic_with_lockicon_white);
        ColorSwitchHelper.apply(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmaps and canvases exist only after onSizeChanged with a non-zero size.
        if(getWidth() == 0 || getHeight() == 0) return;

        // The text is drawn into the mask canvas, not the screen, so it only shapes the cutout.
        maskBitmap.eraseColor(Color.TRANSPARENT);
        super.onDraw(maskCanvas);
        contentBitmap.eraseColor(Color.TRANSPARENT);
        icon.draw(contentCanvas);
        contentCanvas.drawBitmap(maskBitmap,0,0,maskPaint);
        // The content bitmap is drawn to the screen after this pass updates it.
        canvas.drawBitmap(contentBitmap,0,0,null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //the next call may re drawing the textview so super.onSixeChanged must be called first
        super.onSizeChanged(w, h, oldw, oldh);

        if(w != 0 && h != 0){
            contentBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
            contentCanvas = new Canvas(contentBitmap);

            // The mask needs only coverage, so ALPHA_8 is enough. The content uses ARGB_8888 for
            // the colored background and icon.
            maskBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ALPHA_8);
            maskCanvas = new Canvas(maskBitmap);

            icon.setBounds(0,0,w,h);
        }else {
            // On a zero size the bitmaps are recycled, and the size check in onDraw keeps them
            // from being drawn.
            if(contentBitmap != null) {
                contentBitmap.recycle();
            }
            contentCanvas = null;
            if(maskBitmap != null) {
                maskBitmap.recycle();
            }
            maskCanvas = null;
        }
    }

}
