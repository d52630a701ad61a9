/*
 * Bold text view that draws its text twice: first as a white outline of a fixed stroke width, then
 * as the normal fill on top.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsBoldTextView;

public class CtsBoldOutlineTextView extends CtsBoldTextView {

  private int strokeColor;
  private float strokeWidth;

  public CtsBoldOutlineTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initStroke(context);
  }

  private void initStroke(Context context) {
    strokeColor = ContextCompat.getColor(context, android.R.color.white);
    strokeWidth = getResources().getDimensionPixelSize(R.dimen.cts_text_outline_stroke_width);
  }

  @Override
  public void onDraw(Canvas canvas) {
    int textColor = getCurrentTextColor();
    float textStroke = getPaint().getStrokeWidth();
    Paint.Style textStyle = getPaint().getStyle();

    // The outline pass temporarily swaps colour, stroke width and style. These were saved just
    // above and are restored before the fill pass.
    setTextColor(strokeColor);
    getPaint().setStrokeWidth(strokeWidth);
    getPaint().setStyle(Paint.Style.STROKE);
    // Text size is not saved or restored, so both passes, and later draws, use the xlarge font
    // dimension.
    getPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.cts_text_xlarge_font));
    super.onDraw(canvas);

    setTextColor(textColor);
    getPaint().setStrokeWidth(textStroke);
    getPaint().setStyle(textStyle);

    super.onDraw(canvas);
  }
}
