/*
 * Static Android UI helpers: system bars and insets, dialogs and popups, view animations, saving
 * and restoring view state, pager page transforms, QR and blur bitmaps, and text formatting for
 * currency, currency input, phone numbers, dates and opening hours. Most methods stand alone and
 * act on the views or context passed in. Some static fields carry state between calls: the
 * currency-input separator characters are loaded on first use, statusBarOffset is recorded by a
 * layout listener in applyTopInsetPadding and later read by getKeyboardHeight, popupShowing allows
 * only one tooltip at a time, and a typeface and a fade animation are each built once and then
 * reused.
 */
package net.zenlario.android.views;

import app.locator.FacilityUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.viewpager2.widget.ViewPager2;

import app.broker.Account;
import app.fragment.FragmentUtils;
import app.files.DisplayUtils;
import colorswitch.ColorSwitchHelper;
import app.ui2.BaseActivity;
import app.ui2.DialogModel;
import app.ui2.TooltipPopup;
import app.webfragment.AbstractAppFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.zenlario.android.LogUtils;
import net.zenlario.android.AppShutDownActivity;
import net.zenlario.android.R;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;

@SuppressLint("RestrictedApi")
public abstract class ViewUtils {

    /**
     * The space acts as a "not loaded yet" marker for the three characters below.
     * formatCurrencyInput reloads a character from resources on each call for as long as it still
     * equals this value.
     */
    private static final char DEFAULT_CHARACTER = ' ';
    private static char leadingGroupSeparator = DEFAULT_CHARACTER;
    private static char groupSeparator = DEFAULT_CHARACTER;
    private static char currencySymbol = DEFAULT_CHARACTER;
    /**
     * Stays 0 until a global layout listener added by applyTopInsetPadding sees a positive visible
     * top inset. It then holds that inset for the rest of the process and is never reset.
     * getKeyboardHeight subtracts it, and later applyTopInsetPadding calls use it directly.
     */
    private static int statusBarOffset = 0;
    private static boolean popupShowing = false;

    /**
     * Loaded from assets by the first applyIconFont call, using that view's context, and shared by
     * every later call.
     */
    private static Typeface iconTypeface;
    /**
     * Built on the first getFadeInAnimation call. The same Animation object is then handed to
     * every caller.
     */
    private static Animation fadeInAnimation;

    /**
     * A null view is ignored. LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION keep the content laid out
     * as if the bars were hidden, so the layout does not jump. IMMERSIVE_STICKY lets a swipe show
     * the bars briefly before they hide again.
     */
    public static void hideSystemUi(final View rootPanel) {
        if (rootPanel == null) {
            return;
        }

        rootPanel.setSystemUiVisibility(
                (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        );
    }

    /**
     * Closes the app from the given screen: every screen of the task finishes and the task
     * leaves the recents list.
     */
    public static void closeApp(Activity activity) {
        if (activity == null) {
            return;
        }
        // The shut-down helper runs while the activity is still alive. finishAffinity then
        // finishes this activity and the activities below it in the task that share its affinity.
        AppShutDownActivity.shutDown(activity);
        activity.finishAffinity();
    }

    public static Bitmap createQrCodeBitmap(final String content) throws WriterException {
        // The content is encoded into a fixed 400 by 400 module matrix. The bitmap below uses the
        // same size, so each matrix cell maps to exactly one pixel.
        BitMatrix bitMatrix = new QRCodeWriter().encode(
                content,
                BarcodeFormat.QR_CODE,
                400,
                400
        );

        Bitmap bitmap = Bitmap.createBitmap(
                400,
                400,
                Bitmap.Config.ARGB_8888
        );

        // The outer index i is the x column and j is the y row, for both BitMatrix.get and
        // setPixel. Set bits become black and clear bits white, giving 160000 setPixel calls.
        for (int i = 0; i < 400; i++) {
            for (int j = 0; j < 400; j++) {
                int color = bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE;
                bitmap.setPixel(i, j, color);
            }
        }

        return bitmap;
    }

    /**
     * The visible window frame height, minus the nav_size dimension, minus statusBarOffset. For
     * example, a 1800 px frame with a 126 px nav size and a recorded offset of 63 gives 1611.
     * Before any offset is recorded, nothing is subtracted for it.
     */
    public static int getKeyboardHeight(final Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = rect.height();
        int navigationHeight = activity.getResources().getDimensionPixelSize(R.dimen.nav_size);
        return screenHeight - navigationHeight - statusBarOffset;
    }

    /**
     * The no-background dialog style is chosen whenever ThemeUtils reports the theme as active.
     * Otherwise the regular dialog style is used.
     */
    public static int getDialogThemeResId(final Context context) {
        return ThemeUtils.isThemeActive(context)
                ? R.style.AppNoBackgroundDialogTheme
                : R.style.AppDialogTheme;
    }

    public static int getDensityPadding(final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi / DENSITY_DEFAULT (160) is integer division, so the scale is truncated before
        // the multiply. 480 dpi gives 3 * 25 = 75, 240 dpi gives 1 * 25 = 25 rather than 37, and
        // anything under 160 dpi gives 0.
        return metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT * 25;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when no
     * such resource exists, and in that case the method returns 0.
     */
    public static int getStatusBarHeight(final Context context) {
        int result = 0;
        @SuppressLint("InternalInsetResource")
        int resourceId = context
                .getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The top edge of the window's visible display frame. Zero and negative values both come back
     * as 0, so callers only need to test for a positive result.
     */
    private static int getVisibleTopInset(final View rootPanel) {
        Rect rect = new Rect();
        rootPanel.getWindowVisibleDisplayFrame(rect);
        if (rect.top > 0) {
            return rect.top;
        }

        return 0;
    }

    /**
     * getDimension resolves the resource to pixels as a float, keeping any fraction. The transform
     * work is then delegated.
     */
    public static boolean applyPagerTransformDimen(
            ViewPager2 viewPager,
            int position,
            int viewId,
            @DimenRes int dimenId
    ) {
        Resources res = viewPager.getResources();
        float dimen = res.getDimension(dimenId);

        return ViewUtils.applyPageTransform(
                viewPager,
                position,
                viewId,
                dimen
        );
    }

    /**
     * Returns false, changing nothing further, when the pager is null, no page is tagged with the
     * Integer position, or that page lacks the viewId child. The page views must therefore carry
     * their adapter position as a tag.
     */
    public static boolean applyPageTransform(
            ViewPager2 viewPager,
            int position,
            int viewId,
            final float offset
    ) {
        if (viewPager == null) {
            return false;
        }

        // Keeping one page laid out on each side of the current one lets the neighbours show
        // inside the margin produced by the translation below.
        viewPager.setOffscreenPageLimit(1);

        View view = viewPager.findViewWithTag(position);
        if (view == null) {
            return false;
        }
        View item = view.findViewById(viewId);
        if (item == null) {
            return false;
        }

        // Half of the width the pager has beyond the item becomes the page margin. For example, a
        // 1080 px pager and a 900 px item give 180 px spare, so pageMargin is 90. With offset 20
        // the translation is 110.
        float paddingRight = (float) (viewPager.getMeasuredWidth()) - item.getMeasuredWidth();
        float pageMargin = (paddingRight / 2f);

        float translation = pageMargin + offset;

        viewPager.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // This position is the page's offset from the current page, not the method
                // argument. With translation 110, a page at +1 moves 110 px left and a page at -1
                // moves 110 px right, so the neighbours slide in toward the centre.
                page.setTranslationX(-translation * position);
            }
        });
        // Walks backwards so removing an entry does not shift the indexes still to be checked.
        // This drops spacing decorations added by earlier calls, so repeated calls do not stack
        // margins.
        for (int i = viewPager.getItemDecorationCount() - 1; i >= 0; i--) {
            if (viewPager.getItemDecorationAt(i) instanceof SpacingItemDecoration) {
                viewPager.removeItemDecorationAt(i);
            }
        }
        viewPager.addItemDecoration(new SpacingItemDecoration(pageMargin));

        return true;
    }

    /**
     * Typed marker decoration that applyPageTransform adds and later finds again by type for
     * removal. It carries the page margin in pixels.
     */
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private float spacingPx;

        private SpacingItemDecoration(float spacingPx) {
            this.spacingPx = spacingPx;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.right = (int) spacingPx;
            outRect.left = (int) spacingPx;
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    public static boolean isFragmentValid(Fragment fragment) {
        return FragmentUtils.isFragmentActive(fragment);
    }

    /**
     * Shows the dialog fragment as a child of the fragment, while the fragment is still active.
     */
    public static void showDialog(Fragment fragment, androidx.fragment.app.DialogFragment dialog) {
        // Does nothing when the dialog is null or the fragment is not active. The dialog's simple
        // class name is used as its fragment tag.
        if (dialog != null && isFragmentValid(fragment)) {
            dialog.show(fragment.getChildFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    /**
     * Hosts that are not a BaseActivity always count as ready. A null activity also passes,
     * because instanceof is false for null.
     */
    public static boolean isFragmentHostReady(Fragment fragment) {
        return !(fragment.getActivity() instanceof BaseActivity)
                || ((BaseActivity) fragment.getActivity()).isAppReady();
    }

    public static String formatIsoDateTime(String isoDateString) {
        SimpleDateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // Neither format is given a locale, and the output has no time zone set. The result
        // therefore uses the device's default locale and zone: month/day/year, 12-hour time with a
        // marker, then the zone name.
        SimpleDateFormat standard = new SimpleDateFormat("M/d/yyyy' 'h:mm a, z");
        try {
            return standard.format(iso8601.parse(isoDateString));
        } catch (ParseException exc) {
            // An unparseable string is logged and the method falls through to return an empty
            // string.
            exc.printStackTrace();
        }
        return "";
    }

    private static void startAnimatableDelayed(final Drawable drawable, int msec) {
        if (drawable instanceof Animatable) {
            // new Handler() binds to the calling thread's Looper. The call must therefore come
            // from a thread with a Looper, normally the main thread, which is also where the
            // restart then runs. Drawables that are not Animatable are ignored.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((Animatable) drawable).start();
                }
            }, msec);
        }
    }

    public static void resetLetterSpacing(TextView textView) {
        textView.setLetterSpacing(0f);
    }

    /* Restores view states from the map */
    public static void restoreViewStates(List<View> elements, Map<Integer, Bundle> elementStates) {

        // Views are matched to saved bundles by id, using the keys written in saveViewStates. A
        // view without a saved bundle is skipped.
        for (View element : elements) {
            Bundle elementState = elementStates.get(element.getId());
            if (elementState == null) {
                continue;
            }
            // Missing keys fall back to enabled, VISIBLE, alpha 1, empty text, refreshing true and
            // selection 0. TextView subclasses such as Button and EditText get their text restored
            // too.
            element.setEnabled(elementState.getBoolean("isEnabled", true));
            element.setVisibility(elementState.getInt("getVisibility", View.VISIBLE));
            element.setAlpha(elementState.getFloat("getAlpha", 1));

            if (element instanceof TextView) {
                ((TextView) element).setText(elementState.getCharSequence("getText", ""));
            }
            if (element instanceof SwipeRefreshLayout) {
                ((SwipeRefreshLayout) element).setRefreshing(elementState.getBoolean("isRefreshing", true));
            }
            if (element instanceof Spinner) {
                ((Spinner) element).setSelection(elementState.getInt("getSelectedItemPosition", 0));
            }
        }
    }

    /* Saves view states into a map keyed by view id */
    public static Map<Integer, Bundle> saveViewStates(List<View> elements) {

        // Keyed only by view id. Views sharing an id, including every view without one
        // (View.NO_ID), overwrite each other, and the last one in the list wins.
        Map<Integer, Bundle> elementStates = new HashMap<>();

        for (View element : elements) {
            Bundle elementState = new Bundle();
            elementState.putBoolean("isEnabled", element.isEnabled());
            elementState.putInt("getVisibility", element.getVisibility());
            elementState.putFloat("getAlpha", element.getAlpha());

            if (element instanceof TextView) {
                elementState.putCharSequence("getText", ((TextView) element).getText());
            }
            if (element instanceof SwipeRefreshLayout) {
                elementState.putBoolean("isRefreshing", ((SwipeRefreshLayout) element).isRefreshing());
            }
            if (element instanceof Spinner) {
                elementState.putInt("getSelectedItemPosition", ((Spinner) element).getSelectedItemPosition());
            }

            elementStates.put(element.getId(), elementState);
        }

        return elementStates;
    }

    /**
     * The root view found by rootViewId must exist in the inflated layout, because the insets
     * listener is attached to it.
     */
    public static void setContentWithInsets(
            ComponentActivity activity,
            @LayoutRes int contentViewRes,
            @IdRes int rootViewId
    ) {
        // Edge-to-edge is enabled before the content is set, so the layout draws behind the system
        // bars from its first pass.
        EdgeToEdge.enable(activity);

        // setNavigationBarContrastEnforced exists from API 29 (Q). Turning it off stops the system
        // adding a scrim behind a transparent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getWindow().setNavigationBarContrastEnforced(false);
        }

        activity.setContentView(contentViewRes);

        View wrapperView = activity.findViewById(rootViewId);
        // Each insets dispatch replaces the root's padding on all four sides with the current
        // system-bar insets. The insets are returned unconsumed, so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(wrapperView, (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return windowInsets;
        });
    }

    public static void animateBounce(final View view, final float xOffsetFraction) {
        // The shake amplitude is a fraction of the view's width. A 200 px wide view with fraction
        // 0.1 moves up to 20 px.
        float width = xOffsetFraction * (view.getRight() - view.getLeft());

        List<Animator> animations = new ArrayList<>();
        // With a 20 px amplitude the steps run: 0 to +20 in 40 ms, +20 to -20 in 60 ms and back in
        // another 60 ms, then +20 to -12, -12 to +6, +6 to -3 and -3 to 0. The whole shake lasts
        // 340 ms.
        animations.add(createShakeAnimator(view, width, 0, 1,  40));
        // Reversing a single repeat plays the swing out and back, so the next step starts again at
        // +20.
        ObjectAnimator bounceAnimation = createShakeAnimator(view, width, 1, -1, 60);
        bounceAnimation.setRepeatCount(1);
        bounceAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        animations.add(bounceAnimation);
        animations.add(createShakeAnimator(view, width, 1, -0.6f, 60));
        animations.add(createShakeAnimator(view, width, -0.6f, 0.3f, 50));
        animations.add(createShakeAnimator(view, width, 0.3f, -0.15f, 40));
        animations.add(createShakeAnimator(view, width, -0.15f, 0, 30));

        // Every animator captured view.getX() when it was built, before the set starts. All steps
        // are therefore relative to the same resting position, which the last step returns to.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animations);
        animatorSet.start();
    }

    public static void show503Error(
            final BaseActivity activity,
            final Cts503Exception ex
    ) {
        final String title = ex.getTitle();
        final String body = ex.getDescription();

        // The exception's title is the message. When there is a non-empty description, it follows
        // after a blank line.
        String message = title;
        if (!TextUtils.isEmpty(body)) {
            message = title + "\n\n" + body;
        }

        activity.showDialog(
                "dialog.key.activity.503Error",
                activity.getString(R.string.alert_title_error),
                message,
                activity.getString(R.string.generic_ok),
                null,
                true,
                false
        );
    }

    public static void showConnectionDownDialog(final Activity activity) {
        final CustomAlertDialog.AlertBuilder builder
                = new CustomAlertDialog.AlertBuilder(activity, DialogModel.CONNECTION_DOWN);
        // Both pressing the button and cancelling finish the calling activity, so this dialog
        // always ends that screen.
        builder.setPositiveButton(
                DialogModel.CONNECTION_DOWN.getPositiveText(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                        dialog.dismiss();
                    }
                }
        ).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                  @Override
                                  public void onCancel(DialogInterface dialog) {
                                      activity.finish();
                                  }
                              }
        );
        LogUtils.e(builder);
        Dialog dialog = builder.create();
        // A touch outside the dialog cannot cancel it, leaving the button or back as the only ways
        // out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showCertErrorDialog(
            final Activity activity,
            final CtsCertException exc
    ) {

        // A null or finishing activity gets no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final String authority = exc.getAuthority();
        final String messagePrefix = exc.getLocalizedMessage(activity.getApplicationContext());
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The negative button is added here without a listener, so that it exists. Its real click
        // handler is set after show.
        builder.setTitle(activity.getString(R.string.alert_title_error))
                .setMessage(activity.getString(R.string.dialog_https_exception))
                .setPositiveButton(activity.getString(R.string.generic_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.finish();
                            }
                        })
                .setNegativeButton(activity.getString(R.string.alert_message_more_info), null)
                .setOnCancelListener(dialogInterface -> activity.finish());

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Styling runs after show because the dialog's title, message and button views are only
        // present once it is shown.
        styleDialog(dialog);

        final Button detailsButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        // Setting a plain View.OnClickListener replaces the dialog's own click handling, so this
        // button does not dismiss the dialog. The message grows to include the authority and the
        // exception's localized message.
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void
            onClick(View view) {
                dialog.setMessage(
                        activity.getString(R.string.dialog_https_exception)
                                + "\n\n" + authority
                                + "\n\n" + messagePrefix
                );
                // INVISIBLE rather than GONE keeps the button's space, so the button row does not
                // reflow. Disabling it means the details can only be added once.
                detailsButton.setEnabled(false);
                detailsButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * popupShowing is process-wide: while any popup is up, later calls return without showing. It
     * is set only after showAnchoredTo returns and cleared only by the dismiss listener.
     */
    public static void showPopupMessage(final View anchor, final View dim, final String message) {
        if (popupShowing) {
            //prevent appearing of multiple popups at the same time
            return;
        }

        // The optional dim view fades in over 200 ms. The dismiss listener fades it back out.
        if (dim != null) {
            dim.animate().alpha(1f).setDuration(200L);
        }

        TooltipPopup popup = new TooltipPopup(
                anchor.getContext(),
                R.layout.custom_popup_window,
                anchor.getContext().getResources().getDimensionPixelSize(R.dimen.tooltip_width),
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
                if (dim != null) {
                    dim.animate().alpha(0f).setDuration(200L);
                }
            }
        });
        // The custom_popup_window layout must contain a TextView with id message, which receives
        // the text.
        View popupView = popup.getContentView();
        ((TextView) popupView.findViewById(R.id.message)).setText(message);
        popup.showAnchoredTo(anchor);
        popupShowing = true;
    }

    /**
     * When the drawable supports animation callbacks, each time it ends it is started again after
     * msec milliseconds, so it loops with a pause between runs. The AndroidX callback type is
     * checked before the platform one. A plain Animatable is only started once.
     */
    public static void startAnimatedDrawable(final Drawable drawable, final int msec) {
        if (drawable instanceof Animatable) {
            if (drawable instanceof Animatable2Compat) {
                ((Animatable2Compat) drawable).registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable finished) {
                        ViewUtils.startAnimatableDelayed(drawable, msec);
                    }
                    @Override
                    public void onAnimationStart(Drawable started) {

                    }
                });
            } else if (drawable instanceof Animatable2) {
                ((Animatable2) drawable).registerAnimationCallback(new Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable finished) {
                        ViewUtils.startAnimatableDelayed(drawable, msec);
                    }
                    @Override
                    public void onAnimationStart(Drawable started) {

                    }
                });
            }
            ((Animatable) drawable).start();
        }
    }

    /**
     * Starts the drawable of an ImageView if it is animatable. Any other view or drawable is left
     * alone.
     */
    public static void startImageAnimation(View child) {
        if (child instanceof ImageView) {
            Drawable drawable = ((ImageView) child).getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    /**
     * Must run after the dialog is shown, since before that the title, message and buttons are not
     * yet created. Each part is checked for null, so dialogs without a title or a given button are
     * styled only where they have the part.
     */
    public static void styleDialog(AlertDialog dialog) {

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        }

        // The title text size is applied in raw pixels from the dimension resource, so it is not
        // scaled again by the user's font scale.
        View decorView = dialog.findViewById(R.id.alertTitle);
        if (decorView != null) {
            TextView viewGroup = (TextView) decorView;
            ColorSwitchHelper.applyTitleStyle(viewGroup);
            int color = ContextCompat.getColor(
                    dialog.getContext().getApplicationContext(),
                    R.color.colorPrimaryDark
            );
            viewGroup.setTextColor(color);
            int size = dialog.getContext()
                    .getResources()
                    .getDimensionPixelSize(R.dimen.default_font_title_tiny_size);
            viewGroup.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            ColorSwitchHelper.applyMessageStyle(message);
            int color = ContextCompat.getColor(
                    dialog.getContext(),
                    R.color.colorTextDark
            );
            message.setTextColor(color);
            // Adds no extra space but multiplies line height by 1.3.
            message.setLineSpacing(0f, 1.3f);
        }

        // Each of the three buttons, when present, gets the same button style, bright blue text
        // and the dialog background colour.
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positive != null) {
            ColorSwitchHelper.applyButtonStyle(positive);
            int color = ContextCompat.getColor(dialog.getContext(), R.color.bright_blue);
            positive.setTextColor(color);
            positive.setBackgroundResource(R.color.dialog_background);
        }

        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negative != null) {
            ColorSwitchHelper.applyButtonStyle(negative);
            int color = ContextCompat.getColor(dialog.getContext(), R.color.bright_blue);
            negative.setTextColor(color);
            negative.setBackgroundResource(R.color.dialog_background);
        }

        Button neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (neutral != null) {
            ColorSwitchHelper.applyButtonStyle(neutral);
            int color = ContextCompat.getColor(dialog.getContext(), R.color.bright_blue);
            neutral.setTextColor(color);
            neutral.setBackgroundResource(R.color.dialog_background);
        }
    }

    /**
     * The view must contain a badge_count TextView. Its text is always set, even to "0" or a
     * negative number.
     */
    public static void setBadgeCount(View view, int count) {
        TextView badgeCount = view.findViewById(R.id.badge_count);
        badgeCount.setText(String.valueOf(count));
        // Only a positive count shows the badge. INVISIBLE keeps its layout space when it is
        // hidden.
        if (count > 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns at once when the view is already at the target.
     */
    static void animateViewY(final View view, float to) {
        float from = view.getY();

        if (from == to) {
            return;
        }

        // Duration grows with the distance in units of the view's height: 150 ms times (1 +
        // distance / height). A 100 px tall view moving 200 px gets 150 * 3 = 450 ms.
        float delta = Math.abs(from - to) / view.getHeight();
        long duration = (int) (150 * (delta + 1));

        animateYPosition(view, from, to, duration);
    }

    private static void animateYPosition(final View view, float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        // The listener is added right after start, which is still before any frame runs, so the
        // end callback is still delivered.
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator calls onAnimationEnd after a cancel as well, so the view also snaps to
                // the target when the animation is cut short.
                view.setY(to);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sets only the top padding of paddedView, zeroing its left, right and bottom padding. Nothing
     * is done if either view is null.
     */
    public static void applyTopInsetPadding(final View rootView, final View paddedView) {
        if (rootView == null || paddedView == null) {
            return;
        }

        // Once a listener has recorded the inset, it is applied directly and no new listener is
        // added.
        if (statusBarOffset > 0) {
            paddedView.setPadding(0, statusBarOffset, 0, 0);
            return;
        }

        // Starts with the platform status bar height. A larger visible top inset then overrides
        // it. For example, height 63 and offset 0 give 63, while height 63 and offset 80 give 80.
        int height = getStatusBarHeight(rootView.getContext());
        if (height > 0) {
            paddedView.setPadding(0, height, 0, 0);
        }

        // Top of the visible window frame
        int offset = getVisibleTopInset(rootView);
        if (offset > height) {
            paddedView.setPadding(0, offset, 0, 0);
        }

        // Neither value is known yet, fall back to a density based padding
        if (height <= 0 && offset <= 0) {
            // With neither value known, the padding falls back to getDensityPadding, for example
            // 75 px at 480 dpi.
            paddedView.setPadding(0, getDensityPadding(rootView.getContext()), 0, 0);
        }

        // The listener is never removed, so each call that reaches this point adds one. The first
        // positive inset from any of them updates padding and is cached, and from then on every
        // listener returns early.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (statusBarOffset > 0) {
                    return;
                }

                int offset = getVisibleTopInset(rootView);
                if (offset <= 0) {
                    return;
                }

                paddedView.setPadding(0, offset, 0, 0);
                statusBarOffset = offset;
            }
        });
    }

    /**
     * Returns null only for a null context. Otherwise the result is the balance label, a space and
     * the balance in US currency format.
     */
    public static String formatAmountWithLabel(Account account, Context context) {
        if (context == null) {
            return null;
        }

        String formattedBalance = ViewUtils.formatCurrency(account.getBalance());
        // A null balance formats to an empty string, so the no_value text is shown in its place.
        if (TextUtils.isEmpty(formattedBalance)) {
            formattedBalance = context.getString(R.string.no_value);
        }

        return context.getString(R.string.label_balance)
                + ' '
                + formattedBalance;
    }

    public static void applyIconFont(View view) {
        if (iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(
                    view.getContext().getAssets(),
                    "font/glyphicons-halflings-regular.ttf"
            );
        }

        ColorSwitchHelper.applyTypeface(view, iconTypeface);
    }

    /**
     * An empty number hands the no-dialer title and text to openMenuKey as a menu key and tag;
     * they match no menu key, so nothing opens. A dialog appears only when openDialer returns
     * false, with {number} replaced by the number.
     */
    public static void showNoDialerDialog(AbstractAppFragment fragment, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            fragment.openMenuKey(
                    fragment.getString(R.string.dialog_no_dialer_title),
                    fragment.getString(
                            R.string.locator_no_contact_number
                    )
            );
            return;
        }

        // The dialog below is shown only when openDialer reports false.
        boolean apps = DisplayUtils.openDialer(phoneNumber, fragment.getContext());
        if (!apps) {
            // String.replace swaps every occurrence of {number}, not just the first.
            String message = fragment.getString(R.string.dialog_no_dialer)
                    .replace("{number}", phoneNumber);
            fragment.showDialog(
                    "dialog.cardManage.noDialer",
                    fragment.getString(R.string.dialog_no_dialer_title),
                    message,
                    fragment.getString(R.string.generic_ok),
                    null,
                    false,
                    true
            );
        }
    }

    /**
     * Strips every dollar sign and comma, then trims, so "$1,234.50 " becomes "1234.50". A null
     * value gives null. Other currency symbols and separators stay in.
     */
    public static String cleanNumberString(String value) {
        return value != null ? value.replace("$", "")
                .replace(",", "")
                .trim() : null;
    }

    private static ObjectAnimator createShakeAnimator(View view, float width, float startX, float endX, int duration) {
        // startX and endX are multiples of width measured from the view's x position at build
        // time. With x 100, width 20 and a step from 1 to -1, the view moves from 120 to 80.
        float originX = view.getX();
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, "x", originX + width * startX, originX + width * endX);
        translate.setDuration(duration);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());
        return translate;
    }

    public static Calendar parseHoursToCalendar(TimeZone tz, String hours) throws ParseException {
        // The formatter and the temporary Calendar both use the device's default time zone. The
        // parsed hour and minute therefore read back exactly as written, for example 09:30 gives
        // hour 9 and minute 30. A string that does not match throws ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);

        Date res = formatter.parse(hours);
        if (res == null) {
            throw new ParseException("Parse hours from " + hours + " is null", 0);
        }

        Calendar temp = Calendar.getInstance();
        temp.setTime(res);
        // The hour and minute are copied onto the current moment as seen in tz. The date, seconds
        // and milliseconds come from now in that zone.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(tz);
        c.set(Calendar.HOUR_OF_DAY, temp.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, temp.get(Calendar.MINUTE));
        return c;
    }

    public static Bitmap blurBitmap(final Context context, final Bitmap image) {
        final float blurRadius = 7.5f;
        final float scaleFactor = 0.2f;

        // The image is shrunk to 20 % before blurring, for example 1000 by 500 becomes 200 by 100.
        // The 7.5 radius therefore blurs far more of the original, and the returned bitmap stays
        // at the reduced size. A side under 3 px rounds to 0, which createScaledBitmap does not
        // accept.
        int width = Math.round(image.getWidth() * scaleFactor);
        int height = Math.round(image.getHeight() * scaleFactor);

        Bitmap preScaled = Bitmap.createScaledBitmap(image, width, height, false);

        Bitmap output = Bitmap.createBitmap(preScaled);

        RenderScript rs = RenderScript.create(context);

        // The U8_4 element matches four 8-bit channels, so the bitmaps need an ARGB_8888 layout
        // for these allocations.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, preScaled);
        Allocation tmpOut = Allocation.createFromBitmap(rs, output);
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(output);

        // The allocations, script and RenderScript context are all released before returning. Only
        // the output bitmap outlives the call.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return output;
    }

    /**
     * Fills digits with the digits of string, dropping separators, symbols and leading zeros, then
     * pads on the left with zeros to at least three digits. The returned offset turns
     * selectionStart, a character index, into the number of digits before the cursor in the padded
     * list.
     */
    private static int collectDigitsWithPadding(
            String string,
            int selectionStart,
            List<Character> digits
    ) {
        int numberStarted = 0;

        char[] chars = string.toCharArray();
        int offset = 0;
        // Each non-digit before the cursor costs one position. Each dropped leading zero costs one
        // whenever the cursor is past the start, wherever that zero sits.
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];

            if (!Character.isDigit(c)) {
                if (i < selectionStart) {
                    offset--;
                }
                continue;
            }

            if (numberStarted == 0 && c == '0') {
                if (selectionStart > 0) {
                    offset--;
                }
                continue;
            }

            digits.add(c);
            numberStarted = 1;
        }

        int moneyStringSize = 3;
        // Padding adds one position per inserted zero. For "$0.05" with the cursor at 5 the offset
        // reaches -4 with digits [5]. Two pad zeros make it -2, and 5 - 2 = 3 digits before the
        // cursor in [0, 0, 5].
        for (int i = 0, padWith0 = moneyStringSize - digits.size(); i < padWith0; i++) {
            digits.add(0, '0');
            offset++;
        }

        return offset;
    }

    /**
     * Rewrites the field as the currency symbol followed by grouped digits, treating the last two
     * digits as cents. It also keeps the cursor after the same digit it followed before.
     * positionToBeRemoved, when positive, is the 1-based index of one character to delete first
     * and must not exceed the text length.
     */
    public static void formatCurrencyInput(
            final EditText moneyInput,
            final TextWatcher watcher,
            final int positionToBeRemoved
    ) {

        // Each separator and the symbol is the first character of its string resource. It is
        // loaded once and then kept, unless it is itself a space.
        if (leadingGroupSeparator == DEFAULT_CHARACTER) {
            leadingGroupSeparator = moneyInput.getContext()
                    .getString(R.string.locator_vault_digital_leading_group_separator)
                    .charAt(0);
        }
        if (groupSeparator == DEFAULT_CHARACTER) {
            groupSeparator = moneyInput.getContext()
                    .getString(R.string.locator_vault_digital_group_separator).charAt(0);
        }
        if (currencySymbol == DEFAULT_CHARACTER) {
            currencySymbol = moneyInput.getContext()
                    .getString(R.string.currency_symbol).charAt(0);
        }

        String string = String.valueOf(moneyInput.getText()).trim();
        // The watcher is detached before setText so the rewrite does not re-trigger it. It is
        // reattached on every exit path.
        moneyInput.removeTextChangedListener(watcher);
        int selectionStart = moneyInput.getSelectionStart();

        // Deletes the character at index positionToBeRemoved - 1 and moves the cursor back one to
        // match.
        if (positionToBeRemoved > 0) {
            string = string.substring(0, positionToBeRemoved - 1)
                    + string.substring(positionToBeRemoved);
            selectionStart--;
        }

        List<Character> digits = new ArrayList<>();

        int offset = collectDigitsWithPadding(string, selectionStart, digits);

        if (digits.isEmpty()) {
            moneyInput.addTextChangedListener(watcher);
            moneyInput.setText("");
            return;
        }

        int lastGroupSeparatorIndex = 3;

        int charactersSinceLastGroupSeparator = 0;
        List<Character> result = new ArrayList<>();
        // Builds the result right to left. Before the third digit from the end, the leading
        // separator marks off the cents. After that, a group separator goes before every further
        // run of three digits.
        for (int i = digits.size() - 1; i >= 0; i--) {
            if (charactersSinceLastGroupSeparator == lastGroupSeparatorIndex) {
                result.add(0, groupSeparator);
                charactersSinceLastGroupSeparator = 0;
            }
            // Digits [1,2,3,4,5,6] come out as 1 G 234 L 56, with G the group separator and L the
            // leading separator. Writing $ for the symbol, ',' for G and '.' for L, that reads
            // "$1,234.56".
            if (i == digits.size() - 3) {
                result.add(0, leadingGroupSeparator);
                charactersSinceLastGroupSeparator = 0;
            }
            result.add(0, digits.get(i));
            charactersSinceLastGroupSeparator++;
        }
        result.add(0, currencySymbol);

        char[] formattedDigits = new char[result.size()];
        for (int i = 0; i < result.size(); i++) {
            formattedDigits[i] = result.get(i);
        }

        // cursorPosition is the digit count before the cursor. A negative value is clamped to 0.
        int cursorPosition = selectionStart + offset;
        if (cursorPosition < 0) cursorPosition = 0;
        boolean found = false;
        int cursorPositionFormatted = 0;
        int digitCount = 0;
        // Places the cursor just after the cursorPosition-th digit. For a count of 0 this is right
        // after the currency symbol at index 0. For "$0.056" with the cursor at 6, the digits
        // [0,5,6] format as "$0L56" and the cursor lands at the end, index 5.
        for (int i = 0; i < result.size() && !found; i++) {
            char c = result.get(i);
            if (Character.isDigit(c)) {
                digitCount++;
            }

            if (digitCount == cursorPosition) {
                found = true;
                cursorPositionFormatted = i + 1;
            }
        }

        moneyInput.setText(formattedDigits, 0, result.size());

        moneyInput.setSelection(cursorPositionFormatted);
        moneyInput.addTextChangedListener(watcher);
    }

    /**
     * Formats in the E.164 style with the US as default region. PhoneNumberUtils returns null when
     * the number is not valid.
     */
    public static String toE164Number(String number) {
        return PhoneNumberUtils.formatNumberToE164(number, "US");
    }

    /**
     * Formats with US conventions. PhoneNumberUtils returns null when it cannot format the number.
     */
    public static String formatPhoneNumberUS(String number) {
        return PhoneNumberUtils.formatNumber(number, "US");
    }

    /**
     * Entries are read in pairs: the entry at i is shown before the dash and the one at i + 1
     * after it, so the array needs an even length. A null array gives an empty string.
     */
    public static String formatAvailableHours(List<String> storeSchedule, String timezone) {
        String[] tHours = FacilityUtils.getTodayHours(storeSchedule);

        if (tHours == null) {
            return "";
        }

        String todaySched = "";
        // A TimeZone id that Java does not recognise resolves to GMT. Both the Calendars and the
        // formatter use that zone, so the written wall-clock times are kept.
        for (int i = 0; i < tHours.length; i+=2) {
            SimpleDateFormat formatter = new SimpleDateFormat("h:mma", Locale.US);
            TimeZone tz = TimeZone.getTimeZone(timezone);
            formatter.setTimeZone(tz);
            try {
                Calendar closing = parseHoursToCalendar(tz, tHours[i]);
                Calendar opening = parseHoursToCalendar(tz, tHours[i + 1]);
                // Only the hours are compared. Any pair where both hours are 0 returns "Available
                // 24/7" at once, dropping pairs already collected.
                if (closing.get(Calendar.HOUR_OF_DAY) == 0
                        && opening.get(Calendar.HOUR_OF_DAY) == 0) {
                    return "Available 24/7";
                }
                // Pairs are joined with ", " and times are lowercased, for example "9:00am -
                // 5:30pm, 7:00pm - 9:00pm". A pair that fails to parse is logged and left out.
                if (i > 0) {
                    todaySched += ", ";
                }
                todaySched += formatter.format(closing.getTime()).toLowerCase() + " - ";

                todaySched += formatter.format(opening.getTime()).toLowerCase();
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }
        return todaySched;
    }

    static Animation getFadeInAnimation() {
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setInterpolator(new DecelerateInterpolator());
            fadeInAnimation.setDuration(200);
            // fillAfter keeps the view fully opaque after the fade ends. The same instance is
            // shared by every view that uses it.
            fadeInAnimation.setFillAfter(true);
        }

        return fadeInAnimation;
    }

    public static String formatCurrency(BigDecimal value) {
        if (value == null) {
            return "";
        }

        // US currency formatting with the dollar sign, comma grouping and two decimals, so 1234.5
        // becomes "$1,234.50". A null value gives an empty string.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        DecimalFormat decimalFormat = (DecimalFormat)format;
        return decimalFormat.format(value);
    }

    public static String formatCurrencyWithoutCents(BigDecimal value) {
        String fullCurrency = formatCurrency(value);
        int periodIndex = fullCurrency.indexOf(".") ;
        String cutCurrency = fullCurrency;
        // Cuts at the first '.', so "$1,234.50" becomes "$1,234" without rounding. An empty
        // string, from a null value, is returned as is.
        if (periodIndex > 0) {
            cutCurrency = fullCurrency.substring(0, periodIndex);
        }
        return cutCurrency;
    }

    /**
     * Sets the activity's layout; the progress view in it starts hidden until a load shows it.
     */
    public static void setContentViewWithProgress(Activity activity, int layoutResId, int progressViewId) {
        // The progress view, if the layout has one, is set to GONE so it takes no space. A missing
        // id is ignored.
        activity.setContentView(layoutResId);
        View progress = activity.findViewById(progressViewId);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the view state (text, selection, focus) of each view, keyed by its position in the
     * list, so the same list of rebuilt views can take it back with restoreStates.
     */
    public static Map saveStates(List views) {
        Map states = new HashMap();
        for (int i = 0; i < views.size(); i++) {
            View view = (View) views.get(i);
            if (view != null) {
                SparseArray<Parcelable> container = new SparseArray<>();
                // saveHierarchyState records only views in the subtree that have an id and allow
                // state saving. Null entries are skipped, and no key is stored for their index.
                view.saveHierarchyState(container);
                states.put(i, container);
            }
        }
        return states;
    }

    /**
     * States are matched by list index, so the list must keep the same order it had when saved.
     * Views with no stored state, and null views, are skipped.
     */
    public static void restoreStates(List views, Map states) {
        for (int i = 0; i < views.size(); i++) {
            View view = (View) views.get(i);
            // The stored keys are boxed Integers, so the boxed index i finds the matching
            // container.
            SparseArray<Parcelable> container = (SparseArray<Parcelable>) states.get(i);
            if (view != null && container != null) {
                view.restoreHierarchyState(container);
            }
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

}
