/*
 * Keeps one process-wide on/off flag, a colour map built on first use and a list of weakly held
 * ColorSwitchable views, and offers style and animation helpers that read the flag at the moment
 * they are called. Views join the list through any of the register aliases; switching the flag
 * from off to on pushes the map to each live registered view, while apply and applyTo recolour
 * given views on demand. Registering does not recolour a view, so a view registered after the
 * switch is already on needs an apply call. The list and the map are guarded by the class lock,
 * but the flag is read without it.
 */
package colorswitch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.zenlario.android.R;

/**
 * The "colour switch": one brand (see ThemeUtils.isThemeActive) shows the app in a second colour
 * set. While the switch is on, ColorSwitchable views are given the map from regular to switched
 * colour values, and the style helpers below use the switched colours.
 */
public final class ColorSwitchHelper {

    /** Pairs of colour resources: regular, switched. */
    private static final int[][] COLOR_PAIRS = {
            {R.color.cs_primary, R.color.cs_primary_switched},
            {R.color.cs_primary_dark, R.color.cs_primary_dark_switched},
            {R.color.cs_accent, R.color.cs_accent_switched},
            {R.color.cs_link, R.color.cs_link_switched},
            {R.color.cs_header, R.color.cs_header_switched},
    };

    /**
     * Read without locking by every state query and style helper; volatile so that a change made
     * on one thread is seen by the others.
     */
    private static volatile boolean active;
    /**
     * Built lazily by getColorMap under the class lock and not rebuilt afterwards.
     */
    private static SparseIntArray colorMap;
    /**
     * Weak references, so registering a view does not keep it alive; entries whose view has been
     * collected are dropped during the next add or recolouring pass.
     */
    private static final List<WeakReference<ColorSwitchable>> registered = new ArrayList<>();

    private ColorSwitchHelper() {
    }

    // ------------------------------------------------------------------ state

    public static boolean isEnabled() {
        // The five state queries all read the same flag, so they always agree.
        return active;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isSwitched() {
        return active;
    }

    public static boolean isSwitchEnabled() {
        return active;
    }

    public static boolean isColorSwitchEnabled() {
        return active;
    }

    /**
     * Turns the switch on or off. Turning it on recolours the registered views still alive.
     */
    public static void setActive(boolean on) {
        // Registered views are recoloured only on an off-to-on change: calling with true while
        // already on, or with false, leaves every view as it is.
        boolean was = active;
        active = on;
        if (on && !was) {
            applyToRegistered();
        }
    }

    public static void setSwitchBgColor(boolean on) {
        setActive(on);
    }

    /**
     * Regular colour value to switched colour value, built once from the colour resources.
     */
    public static synchronized SparseIntArray getColorMap(Context context) {
        // The map is cached from the first context passed in, so later calls with another context
        // get the same values. If two regular colours resolve to the same value, the later pair in
        // COLOR_PAIRS wins, since put replaces the entry.
        if (colorMap == null) {
            SparseIntArray map = new SparseIntArray();
            for (int[] pair : COLOR_PAIRS) {
                map.put(ContextCompat.getColor(context, pair[0]), ContextCompat.getColor(context, pair[1]));
            }
            colorMap = map;
        }
        return colorMap;
    }

    public static SparseIntArray getColors(Context context) {
        return getColorMap(context);
    }

    public static SparseIntArray getColorPalette(Context context) {
        return getColorMap(context);
    }

    // ------------------------------------------------------------------ registration

    private static synchronized void add(ColorSwitchable view) {
        // One pass both prunes collected entries and checks for the view by identity, so
        // registering the same view twice keeps a single entry.
        Iterator<WeakReference<ColorSwitchable>> it = registered.iterator();
        while (it.hasNext()) {
            ColorSwitchable v = it.next().get();
            if (v == null) {
                it.remove();
            } else if (v == view) {
                return;
            }
        }
        registered.add(new WeakReference<>(view));
    }

    private static void applyToRegistered() {
        // Live views are copied out under the lock and recoloured after it is released, so
        // applyColorSwitch runs without the class lock held.
        List<ColorSwitchable> alive = new ArrayList<>();
        synchronized (ColorSwitchHelper.class) {
            Iterator<WeakReference<ColorSwitchable>> it = registered.iterator();
            while (it.hasNext()) {
                ColorSwitchable v = it.next().get();
                if (v == null) {
                    it.remove();
                } else {
                    alive.add(v);
                }
            }
        }
        for (ColorSwitchable v : alive) {
            // A registered object that is not a View stays in the list but is skipped, since the
            // map is built from a view's context.
            if (v instanceof View) {
                v.applyColorSwitch(getColorMap(((View) v).getContext()));
            }
        }
    }

    public static void register(ColorSwitchable view) {
        add(view);
    }

    public static void registerView(ColorSwitchable view) {
        add(view);
    }

    public static void registerRegular(ColorSwitchable view) {
        add(view);
    }

    public static void registerSemiBold(ColorSwitchable view) {
        add(view);
    }

    /** Recolours the view now when the switch is on. */
    public static void apply(View view) {
        // ColorSwitchable is tested first, so a TextView that also implements it recolours itself
        // instead of going through recolorText.
        if (active && view instanceof ColorSwitchable) {
            ((ColorSwitchable) view).applyColorSwitch(getColorMap(view.getContext()));
        } else if (active && view instanceof TextView) {
            recolorText((TextView) view);
        }
    }

    /** Recolours a view tree when the switch is on. */
    public static void applyTo(View root) {
        // Walks the tree depth first, parent before children; when the switch is off nothing is
        // touched.
        if (!active || root == null) {
            return;
        }
        apply(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTo(group.getChildAt(i));
            }
        }
    }

    // ------------------------------------------------------------------ styles

    private static int primary(Context context) {
        // Resolved on each call, so every helper using it follows the current flag.
        return ContextCompat.getColor(context, active ? R.color.cs_primary_switched : R.color.cs_primary);
    }

    private static void recolorText(TextView view) {
        SparseIntArray map = getColorMap(view.getContext());
        int current = view.getCurrentTextColor();
        // Colours without an entry keep their value: a text colour equal to the resolved
        // cs_primary becomes the resolved cs_primary_switched, while any other colour is set back
        // unchanged.
        view.setTextColor(map.get(current, current));
    }

    public static void tint(CompoundButton button) {
        // When the switch is off the existing tint is left in place.
        if (active) {
            CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(primary(button.getContext())));
        }
    }

    public static void tint(Toolbar toolbar) {
        if (active) {
            toolbar.setBackgroundColor(primary(toolbar.getContext()));
        }
    }

    public static void applyActiveColor(TextView view) {
        // Not gated on the flag: when off, this sets the regular primary colour.
        view.setTextColor(primary(view.getContext()));
    }

    public static void applyInactiveColor(TextView view) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.cs_inactive));
    }

    public static void applyButtonColor(Button button) {
        if (button != null) {
            // Unlike applyButtonStyle, this sets the colour whether or not the switch is on.
            button.setTextColor(primary(button.getContext()));
        }
    }

    public static void applyButtonStyle(Button button) {
        if (button != null && active) {
            button.setTextColor(primary(button.getContext()));
        }
    }

    public static void applyTitleStyle(TextView view) {
        if (view != null && active) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.cs_header_switched));
        }
    }

    public static void applyMessageStyle(TextView view) {
        if (view != null && active) {
            recolorText(view);
        }
    }

    public static void applyHeaderStyle(TextView view) {
        // Header colour follows the flag; the current typeface family is kept and made bold.
        view.setTextColor(ContextCompat.getColor(view.getContext(), active ? R.color.cs_header_switched : R.color.cs_header));
        view.setTypeface(view.getTypeface(), Typeface.BOLD);
    }

    public static void applyDefaultStyle(TextView view) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.cs_text));
        // Typeface.create with NORMAL drops bold and italic from the current family.
        view.setTypeface(Typeface.create(view.getTypeface(), Typeface.NORMAL));
    }

    /** Gives text views (and text views inside a group) the typeface. */
    public static void applyTypeface(View view, Typeface typeface) {
        if (typeface == null || view == null) {
            return;
        }
        // Button is a TextView subclass, so buttons match here; groups are searched recursively
        // and other views are left alone.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), typeface);
            }
        }
    }

    // ------------------------------------------------------------------ animations

    /** Horizontal shake, as for a wrong entry. */
    public static Animation getShakeAnimation() {
        // CycleInterpolator(4) runs the 0 to 20 px offset through four sine cycles, so the view
        // swings between -20 and +20 px four times within 400 ms and ends where it started.
        TranslateAnimation shake = new TranslateAnimation(0, 20, 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new CycleInterpolator(4));
        return shake;
    }

    public static Animation getFadeOutAnimation() {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        // Fill-after holds the view at alpha 0 once the fade ends; without it the view would show
        // again.
        fade.setFillAfter(true);
        return fade;
    }

    /** The logo's change to the switched brand: a short fade and grow in. */
    public static Animation getSwitchAnimation() {
        // true makes both child animations share the set's decelerating interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Scales from 80% to full size about the view's centre, the pivots being half its own
        // width and height.
        set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setInterpolator(new DecelerateInterpolator());
        // The set's duration applies to both children: 600 ms while the switch is on, 300 ms
        // otherwise.
        set.setDuration(active ? 600 : 300);
        return set;
    }

    /** Instruction labels fade in from slightly below. */
    public static Animation createLabelAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Y moves from 30% of the label's own height below its place up to zero, while X stays
        // still.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0f));
        set.setDuration(400);
        return set;
    }
}
