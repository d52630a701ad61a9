package renbedex.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.AnimRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

/**
 * Static helpers that turn a 0 resource id or an absent bundle key into null instead of failing or
 * returning a default.
 */
public abstract class ResourceBundleKt {

    /**
     * Loads an [Animation] from the application's resources.
     *
     * @param resId the identifier of the resource.
     * @return the animation, or `null` if the resource identifier is 0.
     */
    @Nullable
    public static final Animation loadAnimation(@NonNull Context context, @AnimRes int resId) {
        Intrinsics.checkNotNullParameter(context, "context");

        // A 0 id never reaches AnimationUtils; it yields null.
        return resId != 0 ? AnimationUtils.loadAnimation(context, resId) : null;
    }

    /**
     * Obtains a [Serializable] value associated with the given [key], or `null` if the bundle is
     * `null` or has no mapping for the key.
     */
    @Nullable
    public static final Serializable getSerializable(@NonNull String key, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(key, "key");

        return bundle != null && bundle.containsKey(key) ? bundle.getSerializable(key) : null;
    }

    /**
     * Loads a [Drawable] from the application's resources.
     *
     * @param resId the identifier of the resource.
     * @return the drawable, or `null` if the resource identifier is 0.
     */
    @Nullable
    public static final Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        Intrinsics.checkNotNullParameter(context, "context");

        // A 0 id is never passed to the lookup; it yields null.
        Drawable drawable = resId != 0 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resId) : null;

        return drawable;
    }

    /**
     * Returns the boolean stored under [key] (false if it is not a boolean), or `null` if the
     * bundle is `null` or has no mapping for the key.
     */
    @Nullable
    public static final Boolean getBoolean(@NonNull String key, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(key, "key");

        // The containsKey check is what lets callers tell an absent key (null) from a stored
        // false. Bundle.getBoolean alone returns false in both cases.
        return bundle != null && bundle.containsKey(key) ? bundle.getBoolean(key) : null;
    }

    /**
     * Returns the float stored under [key] (0 if it is not a float), or `null` if the
     * bundle is `null` or has no mapping for the key.
     */
    public static final Float getFloat(@NonNull String key, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(key, "key");

        // Without containsKey, an absent key would be indistinguishable from a stored 0f.
        return bundle != null && bundle.containsKey(key) ? bundle.getFloat(key) : null;
    }

    /**
     * Returns the integer stored under [key] (0 if it is not an integer), or `null` if the
     * bundle is `null` or has no mapping for the key.
     */
    @Nullable
    public static final Integer getInt(@NonNull String key, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(key, "key");

        // Without containsKey, an absent key would be indistinguishable from a stored 0.
        return bundle != null && bundle.containsKey(key) ? bundle.getInt(key) : null;
    }

    /**
     * Returns the string stored under [key] (an empty string if it is `null` or not a string),
     * or `null` if the bundle is `null` or has no mapping for the key.
     */
    @Nullable
    public static final String getString(@NonNull String key, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(key, "key");

        return bundle != null && bundle.containsKey(key) ? bundle.getString(key, "") : null;
    }
}
