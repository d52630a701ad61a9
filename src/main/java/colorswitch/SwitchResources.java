package colorswitch;

import net.zenlario.android.R;

/**
 * Colour lists used in place of the regular ones while the switched colour theme is on.
 */
public final class SwitchResources {

    public static final int button_selector_switched = R.color.button_selector_switched;
    public static final int button_selector_v2_switched = R.color.button_selector_v2_switched;
    public static final int button_selector_gray_switched = R.color.button_selector_gray_switched;
    public static final int switch_settings_thumb_selector_switched = R.color.switch_settings_thumb_selector_switched;
    public static final int switch_settings_track_selector_switched = R.color.switch_settings_track_selector_switched;

    private SwitchResources() {
    }
}
