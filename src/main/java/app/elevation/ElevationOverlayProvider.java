/*
 * Tints surface colors to show elevation. The overlay color is layered over an opaque copy of the
 * surface at a strength that grows with the logarithm of elevation in dp, a faint accent tint is
 * added, and the original alpha is restored. applyOverlay acts only when the theme enables it and
 * the color matches the theme surface.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

import ui.theme.ThemeAttributes;

public class ElevationOverlayProvider {

    // Alpha used when layering the accent color over the composited surface
    private static final int OVERLAY_ALPHA = (int) Math.round(255 * 0.02);

    private final boolean enabled;

    private final int overlayColor;

    private final int accentColor;

    private final int surfaceColor;

    private final float density;

    /**
     * Missing theme attributes fall back to disabled and color 0, which also turns off the accent
     * step.
     */
    public ElevationOverlayProvider(Context context) {
        this(ThemeAttributes.getBoolean(context, R.attr.elevationOverlayEnabled, false),
                MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
                MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
                MaterialColors.getColor(context, R.attr.colorSurface, 0),
                context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlayProvider(
            boolean enabled,
            int overlayColor,
            int accentColor,
            int surfaceColor,
            float density) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

    private boolean isSurfaceColor(int color) {
        // Alpha is forced to opaque before comparing, so a translucent surface color in the theme
        // never matches.
        return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
    }

    public float calculateOverlayAlpha(float elevation) {
        if (density <= 0 || elevation <= 0) {
            return 0;
        }

        // Example: 8px at density 2 is 4dp; 4.5 * ln(5) ≈ 7.24, plus 2 is 9.24, giving 0.0924; the
        // result is capped at 1.
        float elevationDp = elevation / density;
        return Math.min(((4.5f * (float) Math.log1p(elevationDp)) + 2) / 100f, 1f);
    }

    public int compositeOverlay(int surfaceColor, float elevation) {
        float overlayAlphaFraction = calculateOverlayAlpha(elevation);
        int backgroundAlpha = Color.alpha(surfaceColor);

        int compositeColor = MaterialColors.layer(
                ColorUtils.setAlphaComponent(surfaceColor, 255), overlayColor, overlayAlphaFraction);

        if (overlayAlphaFraction > 0.0f && accentColor != 0) {
            compositeColor = MaterialColors.layer(
                    compositeColor, ColorUtils.setAlphaComponent(accentColor, OVERLAY_ALPHA));
        }

        // The caller's alpha is put back after compositing on an opaque base.
        return ColorUtils.setAlphaComponent(compositeColor, backgroundAlpha);
    }

    public int applyOverlay(int backgroundColor, float elevation) {
        if (enabled && isSurfaceColor(backgroundColor)) {
            return compositeOverlay(backgroundColor, elevation);
        }
        return backgroundColor;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
