/*
 * Answers version checks on installed packages through PackageManager, returning false whenever a
 * package it looks up is missing. isGooglePlayServicesAvailable needs both the Play Store package
 * and a Play services version at or above the minimum, while isPlayStoreCompatible checks only the
 * store version. Both choose the long or the int version code by API level.
 */
package co.ab180.airbridge.core.thirdparty.google.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class GooglePlayServiceUtils {
    public static final GooglePlayServiceUtils INSTANCE = new GooglePlayServiceUtils();

    private GooglePlayServiceUtils() {
    }

    /**
     * minVersion is compared as a long; on older releases the int versionCode is widened, so a
     * minimum above Integer.MAX_VALUE can never pass there.
     */
    public final boolean isGooglePlayServicesAvailable(Context context, long minVersion) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only checks that the store is installed: the result is discarded, and a missing
            // store throws NameNotFoundException, which the catch below turns into false.
            packageManager.getPackageInfo("com.android.vending", 0);
            // From API 28 the long version code is compared, which includes versionCodeMajor;
            // older releases only offer the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (packageManager.getPackageInfo("com.google.android.gms", PackageManager.GET_META_DATA).getLongVersionCode() >= minVersion) {
                    return true;
                }
            } else if (packageManager.getPackageInfo("com.google.android.gms", PackageManager.GET_META_DATA).versionCode >= minVersion) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when the Play Store's version code is at least minVersionCode; a missing store
     * gives false.
     */
    public final boolean isPlayStoreCompatible(Context context, long minVersionCode) {
        PackageManager packageManager = context.getPackageManager();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (packageManager.getPackageInfo("com.android.vending", PackageManager.GET_META_DATA).getLongVersionCode() >= minVersionCode) {
                    return true;
                }
            } else if (packageManager.getPackageInfo("com.android.vending", PackageManager.GET_META_DATA).versionCode >= minVersionCode) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
