/*
 * Declares the SDK's public operations that an implementation provides: initialization, SDK enable
 * and disable, tracking start and stop, event tracking, user and device identity setters, deeplink
 * handling, placement clicks and impressions, tracking links, web-interface bridging, and fetches
 * of advertising IDs and install referrers. Asynchronous results come back through an OnSuccess
 * callback and, in the longer overloads, an OnFailure callback. The fetch, deeplink, click and
 * impression methods return a boolean, while createTrackingLink returns nothing. The nested
 * DefaultArguments class holds static helpers that use a bit mask to choose between the given
 * onFailure and null before delegating to the two-callback fetch overloads.
 */
package co.ab180.airbridge.internal;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import co.ab180.airbridge.AirbridgeInterface;
import co.ab180.airbridge.AirbridgeOption;
import co.ab180.airbridge.common.AdvertisingIdInfo;
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist;
import co.ab180.airbridge.common.AirbridgeTrackingLink;
import co.ab180.airbridge.common.OnFailure;
import co.ab180.airbridge.common.OnSuccess;
import co.ab180.airbridge.common.ReferrerDetails;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

public interface AirbridgeFunctions {
    void handleWebInterfaceCommand(String command);
    void stopTracking();
    void enableSDK();
    boolean isInAppPurchaseTrackingEnabled();
    void startTracking();
    boolean isSDKEnabled();
    void startInAppPurchaseTracking();
    /**
     * setUserAttribute is overloaded for int, long, float, double, boolean and String values, and
     * Java picks the overload by static type: a literal 1 goes to the int form, 1L to the long
     * form and 1.0 to the double form.
     */
    void setUserAttribute(String key, float value);
    void clearDeviceAlias();
    boolean fetchHuaweiAdvertisingIdInfo(OnSuccess<AdvertisingIdInfo> callback);
    void setUserAttribute(String key, boolean value);
    /**
     * trackEvent has three overloads: category only, category with semantic attributes, and
     * category with both semantic and custom maps. The wildcard value type accepts any Map<String,
     * X>.
     */
    void trackEvent(String category, Map<String, ? extends Object> semanticAttributes);
    String createWebInterfaceScript(String webInterfaceJSFunctionName, String customAction);
    boolean fetchHuaweiInstallReferrerDetails(OnSuccess<ReferrerDetails> callback);
    void trackEvent(String category, Map<String, ? extends Object> semanticAttributes, Map<String, ? extends Object> customAttributes);
    void clearUserEmail();
    void setUserID(String userId);
    void stopInAppPurchaseTracking();
    void setUserAlias(String aliasKey, String value);
    boolean fetchAirbridgeGeneratedUUID(OnSuccess<String> callback);
    /**
     * fetchAirbridgeGeneratedUUID and fetchDeviceUUID each come in a success-only form and a form
     * that also takes onFailure. DefaultArguments has no helper for either of them.
     */
    boolean fetchAirbridgeGeneratedUUID(OnSuccess<String> callback, OnFailure onFailure);
    boolean handleDeferredDeeplink(OnSuccess<Uri> callback);
    boolean click(Uri uri, OnSuccess<Unit> onClick, OnFailure onFailure);
    void clearUserID();
    boolean fetchDeviceUUID(OnSuccess<String> callback);
    boolean fetchDeviceUUID(OnSuccess<String> callback, OnFailure onFailure);
    boolean fetchGalaxyStoreInstallReferrerDetails(OnSuccess<ReferrerDetails> callback);
    boolean handleDeeplink(Intent intent, OnSuccess<Uri> callback);
    boolean fetchMetaInstallReferrerDetails(OnSuccess<ReferrerDetails> callback);
    boolean fetchGoogleInstallReferrerDetails(OnSuccess<ReferrerDetails> callback);
    boolean handleDeferredDeeplink(OnSuccess<Uri> callback, OnFailure onFailure);
    void setUserAttribute(String key, String value);
    void createTrackingLink(String trackingLinkName, Map<String, ? extends Object> options, OnSuccess<AirbridgeTrackingLink> callback);
    void initializeSDK(Application application, AirbridgeOption option);
    boolean click(Uri uri, OnSuccess<Unit> onClick);
    void clearUserPhone();
    /**
     * These handleDeferredDeeplink overloads take a priority list of AirbridgeInterface values in
     * addition to the callbacks that the other two overloads take.
     */
    boolean handleDeferredDeeplink(List<? extends AirbridgeInterface> priorityList, OnSuccess<Uri> callback);
    void setUserEmail(String email);
    void removeUserAlias(String name);
    void createTrackingLink(String trackingLinkName, Map<String, ? extends Object> options, OnSuccess<AirbridgeTrackingLink> callback, OnFailure onFailure);
    void setUserAttribute(String key, int value);
    boolean fetchAmazonAdvertisingIdInfo(OnSuccess<AdvertisingIdInfo> callback, OnFailure onFailure);
    void clearUserAttributes();
    void trackEvent(String category);
    void disableSDK();
    void removeDeviceAlias(String aliasKey);
    void setUserAttribute(String key, double value);
    void allowTrackingItem(AirbridgeTrackingBlocklist blocklist);
    void clearUser();
    void blockTrackingItem(AirbridgeTrackingBlocklist blocklist);
    void setWebInterface(WebView webview, String webInterfaceJSFunctionName);
    void registerPushToken(String registrationToken);
    boolean fetchAmazonAdvertisingIdInfo(OnSuccess<AdvertisingIdInfo> callback);
    boolean handleDeeplink(Intent intent, OnSuccess<Uri> callback, OnFailure onFailure);
    /**
     * click and impression each have three overloads, adding first a success callback and then
     * onFailure. The success callbacks carry kotlin Unit, so they signal completion with no
     * payload.
     */
    boolean click(Uri uri);
    boolean fetchGoogleInstallReferrerDetails(OnSuccess<ReferrerDetails> callback, OnFailure onFailure);
    boolean fetchMetaInstallReferrerDetails(OnSuccess<ReferrerDetails> callback, OnFailure onFailure);
    boolean fetchGalaxyStoreInstallReferrerDetails(OnSuccess<ReferrerDetails> callback, OnFailure onFailure);
    boolean fetchGoogleAdvertisingIdInfo(OnSuccess<AdvertisingIdInfo> callback, OnFailure onFailure);
    boolean fetchGoogleAdvertisingIdInfo(OnSuccess<AdvertisingIdInfo> callback);
    boolean isUninstallTrackingNotification(RemoteMessage remoteMessage);
    void setUserPhone(String phone);
    void clearUserAlias();
    boolean fetchHuaweiAdvertisingIdInfo(OnSuccess<AdvertisingIdInfo> callback, OnFailure onFailure);
    void setDeviceAlias(String aliasKey, String value);
    boolean impression(Uri uri);
    boolean impression(Uri uri, OnSuccess<Unit> onImpression);
    boolean impression(Uri uri, OnSuccess<Unit> onImpression, OnFailure onFailure);
    boolean fetchHuaweiInstallReferrerDetails(OnSuccess<ReferrerDetails> callback, OnFailure onFailure);
    boolean isTrackingEnabled();
    void setUserAttribute(String key, long value);
    void removeUserAttribute(String key);
    boolean handleDeferredDeeplink(List<? extends AirbridgeInterface> priorityList, OnSuccess<Uri> callback, OnFailure onFailure);
    /**
     * Stateless static helpers. Each takes the receiver, the explicit arguments, a mask of omitted
     * parameters and a marker. Only the 2 bit of the mask is tested in these helpers, so callback
     * is never replaced and only onFailure can default to null.
     */
    final class DefaultArguments {
        /**
         * Bit 2 of mask means onFailure was omitted and null is passed instead. For example,
         * mask 2 calls fetchAmazonAdvertisingIdInfo(callback, null), and mask 0 forwards the
         * given onFailure. Other bits are ignored and callback is always forwarded unchanged.
         */
        public static boolean fetchAmazonAdvertisingIdInfo(AirbridgeFunctions functions, OnSuccess callback, OnFailure onFailure, int mask, Object marker) {
            // A non-null marker marks an unsupported super call; nothing is delegated in that case.
            if (marker == null) {
                return functions.fetchAmazonAdvertisingIdInfo(callback, (mask & 2) != 0 ? null : onFailure);
            } else {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchAmazonAdvertisingIdInfo");
            }
        }

        public static boolean fetchGalaxyStoreInstallReferrerDetails(AirbridgeFunctions functions, OnSuccess callback, OnFailure onFailure, int mask, Object marker) {
            if (marker == null) {
                // For example, mask 6 (binary 110) contains the 2 bit, so onFailure is replaced
                // with null; mask 4 does not, so the given onFailure is forwarded.
                return functions.fetchGalaxyStoreInstallReferrerDetails(callback, (mask & 2) != 0 ? null : onFailure);
            } else {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchGalaxyStoreInstallReferrerDetails");
            }
        }

        /**
         * callback is a raw OnSuccess here, so passing it to the typed
         * OnSuccess<AdvertisingIdInfo> parameter is an unchecked conversion and no element type is
         * checked at this point.
         */
        public static boolean fetchGoogleAdvertisingIdInfo(AirbridgeFunctions functions, OnSuccess callback, OnFailure onFailure, int mask, Object marker) {
            if (marker == null) {
                return functions.fetchGoogleAdvertisingIdInfo(callback, (mask & 2) != 0 ? null : onFailure);
            } else {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchGoogleAdvertisingIdInfo");
            }
        }

        public static boolean fetchGoogleInstallReferrerDetails(AirbridgeFunctions functions, OnSuccess callback, OnFailure onFailure, int mask, Object marker) {
            if (marker == null) {
                // Same selection as the other helpers: mask 1 leaves the 2 bit clear and forwards
                // onFailure, while mask 3 sets it and forwards null.
                return functions.fetchGoogleInstallReferrerDetails(callback, (mask & 2) != 0 ? null : onFailure);
            } else {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchGoogleInstallReferrerDetails");
            }
        }

        /**
         * Bit 2 of mask selects a null onFailure for the Huawei advertising-ID call.
         */
        public static boolean fetchHuaweiAdvertisingIdInfo(AirbridgeFunctions functions, OnSuccess callback, OnFailure onFailure, int mask, Object marker) {
            if (marker == null) {
                // The boolean from the delegate is returned unchanged; the helper adds no result
                // logic of its own.
                return functions.fetchHuaweiAdvertisingIdInfo(callback, (mask & 2) != 0 ? null : onFailure);
            } else {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchHuaweiAdvertisingIdInfo");
            }
        }

        public static boolean fetchHuaweiInstallReferrerDetails(AirbridgeFunctions functions, OnSuccess callback, OnFailure onFailure, int mask, Object marker) {
            if (marker == null) {
                return functions.fetchHuaweiInstallReferrerDetails(callback, (mask & 2) != 0 ? null : onFailure);
            } else {
                // UnsupportedOperationException is unchecked, so the helper signature needs no
                // throws clause for this branch.
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchHuaweiInstallReferrerDetails");
            }
        }

        /**
         * For the Meta referrer call, bit 2 replaces onFailure with null, and a non-null marker
         * throws.
         */
        public static boolean fetchMetaInstallReferrerDetails(AirbridgeFunctions functions, OnSuccess callback, OnFailure onFailure, int mask, Object marker) {
            if (marker == null) {
                return functions.fetchMetaInstallReferrerDetails(callback, (mask & 2) != 0 ? null : onFailure);
            } else {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchMetaInstallReferrerDetails");
            }
        }
    }
}
