/*
 * Decides whether the app may go on by running root checks before tamper checks, so a device that
 * is both rooted and hooked reports DEVICE_BAD. Root checks look at the build tags, known su paths
 * and installed root-manager packages. Tamper checks look for hook classes reachable through this
 * class's loader, hook frames on the current stack and hook libraries mapped into the process.
 * Each check returns at its first hit.
 */
package security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Root and tamper check run by the splash before the app goes on. A rooted device gives
 * DEVICE_BAD, a hooked or instrumented app process gives APP_BAD.
 */
public final class SecurityUtils {

    public enum SecurityStatus {
        OK,
        DEVICE_BAD,
        APP_BAD
    }

    /** Where su binaries live on rooted devices. */
    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su",
            "/system/xbin/daemonsu",
            "/sbin/magisk",
            "/data/adb/magisk",
    };

    /** Root managers. */
    private static final String[] ROOT_PACKAGES = {
            "com.topjohnwu.magisk",
            "eu.chainfire.supersu",
            "com.noshufou.android.su",
            "com.noshufou.android.su.elite",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su",
            "com.kingroot.kinguser",
            "com.kingo.root",
    };

    /** Hooking frameworks that load into the app's process. */
    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "de.robv.android.xposed.XposedHelpers",
            "com.saurik.substrate.MS",
    };

    /**
     * Each entry is matched as a substring of every line of /proc/self/maps, so any mapped path
     * containing one of these words counts.
     */
    private static final String[] HOOK_LIBRARIES = {
            "frida-agent",
            "frida-gadget",
            "libsubstrate",
            "XposedBridge",
            "libxposed",
    };

    private SecurityUtils() {
    }

    /**
     * Stops at the first bad result, so the order of the two checks decides which status wins.
     */
    public static SecurityStatus getSecurityStatus(Context context) {
        if (isDeviceRooted(context)) {
            return SecurityStatus.DEVICE_BAD;
        }
        if (isAppTampered()) {
            return SecurityStatus.APP_BAD;
        }
        return SecurityStatus.OK;
    }

    static boolean isDeviceRooted(Context context) {
        String tags = Build.TAGS;
        // Builds signed with test keys count as rooted; null tags skip this check.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // An installed package makes getPackageInfo return, which counts as root;
        // NameNotFoundException means that package is absent, and the loop moves on.
        PackageManager pm = context.getPackageManager();
        for (String pkg : ROOT_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    static boolean isAppTampered() {
        for (String name : HOOK_CLASSES) {
            try {
                // With initialize false the class is only resolved and its static setup is not
                // run. A LinkageError is caught as well, so a class that is present but fails to
                // link counts as not loaded.
                Class.forName(name, false, SecurityUtils.class.getClassLoader());
                return true;
            } catch (ClassNotFoundException | LinkageError e) {
                // not loaded
            }
        }
        // A new Throwable captures the current call stack, so frames from hook-framework packages
        // that wrap this call show up here.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String cls = element.getClassName();
            if (cls.startsWith("de.robv.android.xposed") || cls.startsWith("com.saurik.substrate")) {
                return true;
            }
        }
        File maps = new File("/proc/self/maps");
        // When the maps file can't be read, or reading fails, this check finds nothing instead of
        // failing.
        if (maps.canRead()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(maps))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    for (String lib : HOOK_LIBRARIES) {
                        if (line.contains(lib)) {
                            return true;
                        }
                    }
                }
            } catch (IOException e) {
                // unreadable: nothing found
            }
        }
        return false;
    }
}
