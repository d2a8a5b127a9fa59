/*
 * Finds where the app came from: the installer package reported by PackageManager, and a market
 * identifier taken from the options or from manifest meta-data. Both methods return null on any
 * lookup failure instead of throwing.
 */
package co.ab180.airbridge.internal.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

import co.ab180.airbridge.AirbridgeOption;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InstallSourceResolver {
    private static final String APP_MARKET_IDENTIFIER_KEY = "co.ab180.airbridge.app_market_identifier";
    /**
     * A single shared instance; the private constructor blocks any other.
     */
    public static final InstallSourceResolver INSTANCE = new InstallSourceResolver();

    private InstallSourceResolver() {
    }

    @Nullable
    public final String getInstallerPackageName(@NotNull Context context) {
        try {
            // From API 30 (R) the installer comes from getInstallSourceInfo, and older versions
            // use getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                return context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
        } catch (Throwable th) {
            // Any failure, such as the package name not being found, gives null.
            return null;
        }
    }

    /**
     * Uses the option's identifier, or the manifest meta-data value when the option is empty.
     */
    @Nullable
    public final String getAppMarketIdentifier(@NotNull Context context, @NotNull AirbridgeOption option) {
        String marketIdentifier = option.getAppMarketIdentifier();
        // Only a zero-length string falls back to the manifest; a whitespace-only identifier is
        // returned as it is.
        if (marketIdentifier.length() == 0) {
            try {
                // Without GET_META_DATA metaData is not filled in. An app with no meta-data has
                // null metaData, and the resulting exception returns null.
                BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData.containsKey(APP_MARKET_IDENTIFIER_KEY)) {
                    // Bundle.getString returns null when the value under this key is not a String.
                    return metaData.getString(APP_MARKET_IDENTIFIER_KEY);
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return marketIdentifier;
        }
    }
}
