package net.zenlario.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;

import app.core.AppUtils;
import colorswitch.ColorSwitchHelper;
import colorswitch.ColorSwitchable;
import app.ui2.AccountType;
import app.ui2.ThemeProvider;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.banking.BankingBaseActivity;

/**
 * Utility class to manage and apply themes across the application.
 * Handles theme detection, color resolution, and theme-aware component styling.
 */
public abstract class ThemeUtils
{
    /**
     * Resolves the appropriate color for the current theme context.
     * Returns theme-specific color if theme is active, otherwise returns original color.
     */
    public static int resolveColor(Context context, int colorId)
    {
        // The check also updates the shared active flag in ColorSwitchHelper, so resolving a color
        // changes global state.
        if(isThemeActive(context))
        {
            // The id is also passed as the fallback, so an id with no themed mapping comes back
            // unchanged.
            return ColorSwitchHelper.getColors(context).get(colorId, colorId);
        }
        
        return colorId;
    }

    /**
     * Compares the application's bank configuration with the JB and BC account types,
     * depending on which of them has mode 1.
     */
    static boolean isThemeMismatch(Context context)
    {
        CtsAndroidApplication app = AppUtils.getCtsApplication(context);
        // Without an application instance, no mismatch is reported.
        if(null == app) return false;
        
        AccountType regular = AccountType.JB;
        // Mode 1 on JB means any other bank config is a mismatch. If only BC has mode 1, any
        // config but BC is one. If neither has it, only JB is.
        if(regular.getMode() == 1)
        {
            return (app.getBankConfig() != regular);
        }
        else
        {
            AccountType savings = AccountType.BC;
            if(savings.getMode() == 1)
            {
                return (app.getBankConfig() != savings);
            }
            else
            {
                return (app.getBankConfig() == regular);
            }
        }
    }

    public static boolean isThemeActive(Context context)
    {
        boolean active = false;

        // Login pre-check and banking screens never get the theme, and they also reset the shared
        // flag to false.
        if(!(context instanceof LoginPreCheckV2) && !(context instanceof BankingBaseActivity))
        {
            CtsAndroidApplication app = AppUtils.getCtsApplication(context);
            if(app != null)
            {
                AccountType primary = AccountType.JB;
                // Mode 1 inverts the rule: the theme is active for every config except JB.
                if(primary.getMode() != 1)
                {
                    active = (app.getBankConfig() == primary);
                }
                else
                {
                    active = (app.getBankConfig() != primary);
                }
            }
        }

        // This is written on every call, so the most recent caller's context decides the flag for
        // all later color lookups.
        ColorSwitchHelper.setActive(active);
        return active;
    }

    /**
     * Gets the appropriate color state list based on current theme configuration.
     * Returns the themed color state list when the theme is active, the default one otherwise.
     */
    public static ColorStateList getThemeColorStateList(Context context)
    {
        return isThemeActive(context)
                ? ContextCompat.getColorStateList(context, R.color.avatar_background_primary)
                : ContextCompat.getColorStateList(context, R.color.avatar_background_secondary);
    }

    public static void applyThemeToView(View rootView)
    {
        // Views are only changed when the theme is active; an inactive theme never reverts earlier
        // changes.
        if(isThemeActive(rootView.getContext()))
        {
            applyThemeRecursively(rootView);
        }
    }

    /**
     * Activities without ThemeProvider, or with an unlisted theme id, keep their current theme.
     */
    public static void applyActivityTheme(Activity activity)
    {
        if(activity instanceof ThemeProvider)
        {
            int theme = ((ThemeProvider)activity).getThemeResId();
            if(theme == R.style.Theme_MaterialComponents_Light_NoActionBar)
            {
                activity.setTheme(R.style.ActivityTheme_Primary);
            }
            else if(theme == R.style.Theme_MaterialComponents_Light_NoActionBar_Bridge)
            {
                activity.setTheme(R.style.ActivityTheme_Primary_Bridge);
            }
            else if(theme == R.style.AlertDialogTheme)
            {
                activity.setTheme(R.style.ActivityTheme_Secondary);
            }
            else if(theme == R.style.Theme_LoginPreCheckV2)
            {
                activity.setTheme(R.style.ActivityTheme_Secondary_PreCheck);
            }
        }
    }

    /**
     * Recursively applies theme colors to a view and all its children.
     * Handles ColorSwitchable components throughout the view hierarchy.
     */
    public static void applyThemeRecursively(View view)
    {
        if(view instanceof ColorSwitchable)
        {
            ColorSwitchable colorSwitchable = (ColorSwitchable)view;
            colorSwitchable.applyColorSwitch(ColorSwitchHelper.getColors(view.getContext()));
        }

        // A ColorSwitchable ViewGroup is recolored itself and its children are still visited.
        if(view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup)view;
            for(int i = 0; i < viewGroup.getChildCount(); i++)
            {
                applyThemeRecursively(viewGroup.getChildAt(i));
            }
        }
    }

    public static void applyWindowColors(Activity activity)
    {
        Window window = activity.getWindow();

        // Set window background
        window.getDecorView().setBackgroundResource(R.color.page_background);

        // Update status bar color
        int statusBarColor = ContextCompat.getColor(activity, R.color.always_white);
        window.setStatusBarColor(statusBarColor);

        // Update navigation bar color
        int navigationBarColor = ContextCompat.getColor(activity, R.color.page_background);
        window.setNavigationBarColor(navigationBarColor);
    }
}
