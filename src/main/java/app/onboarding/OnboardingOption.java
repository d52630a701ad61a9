/*
 * Lists the onboarding screens with their name, image resources, duration key and welcome, skip
 * and duration flags, and maps a name string back to a screen.
 */
package app.onboarding;

import java.util.Collections;
import java.util.List;

import net.zenlario.android.R;

public enum OnboardingOption {
    ZELLE("zelle", Collections.singletonList(R.drawable.onboarding_zelle), false, false, true,
            "onboarding.duration.zelle"),
    WELCOME("welcome", null, true, false, false, null);


    private String name;
    /**
     * Null for WELCOME, which has no images.
     */
    private List imageResIds;
    private String durationKey;
    private boolean welcome;
    private boolean skippable;
    private boolean hasDuration;

    OnboardingOption(final String name, final List imageResIds, final boolean welcome, final boolean skippable,
                     final boolean hasDuration, final String durationKey) {
        this.name = name;
        this.imageResIds = imageResIds;
        this.welcome = welcome;
        this.skippable = skippable;
        this.hasDuration = hasDuration;
        this.durationKey = durationKey;
    }

    public static OnboardingOption fromName(final String name) {
        for (final OnboardingOption option : values()) {
            // An exact name matches either screen, and any name starting with "welcome" also maps
            // to WELCOME. For example, "welcome_v2" fails both ZELLE checks, then matches WELCOME
            // by prefix. An unmatched name returns null, and a null name throws a
            // NullPointerException at startsWith.
            if (option.name.equals(name) || (name.startsWith(option.name) && option.name.equals("welcome"))) {
                return option;
            }
        }
        return null;
    }

    public String getDurationKey() {
        return durationKey;
    }

    public List getImageResIds() {
        return imageResIds;
    }

    public String getName() {
        return name;
    }

    public boolean isWelcome() {
        return welcome;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public boolean hasDuration() {
        return hasDuration;
    }

    /**
     * Each enum constant is a single shared instance, so a list set here replaces the images seen
     * by every user of that constant.
     */
    public void setImageResIds(final List imageResIds) {
        this.imageResIds = imageResIds;
    }
}
