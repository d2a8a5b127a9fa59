/*
 * Acts as a logging facade over one AirbridgeInstance: each full-argument method writes an info
 * line naming itself, then forwards to the instance, sometimes under another method name or with
 * fixed arguments added. Shorter overloads fill the missing callbacks or attributes with null and
 * call the full form, so each call is logged and forwarded once. The constructor gives the
 * instance a tag derived from this object and plants a log tree under that tag, and the methods
 * fetch that tree by the same tag. getInstance and requestDeferredDeeplink skip logging.
 */
package co.ab180.airbridge;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import kotlin.Unit;

import co.ab180.airbridge.common.AdvertisingIdInfo;
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist;
import co.ab180.airbridge.common.AirbridgeTrackingLink;
import co.ab180.airbridge.common.Event;
import co.ab180.airbridge.common.OnFailure;
import co.ab180.airbridge.common.OnSuccess;
import co.ab180.airbridge.common.ReferrerDetails;
import co.ab180.airbridge.core.common.log.AbTimber;
import co.ab180.airbridge.internal.AirbridgeFunctions;
import co.ab180.airbridge.internal.AirbridgeInstance;
import co.ab180.airbridge.internal.t.DeferredDeeplink;
import co.ab180.airbridge.internal.logging.LogTags;
import co.ab180.airbridge.internal.naming.ClassNames;
import co.ab180.airbridge.internal.network.model.NetworkRequest;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Deferred;

public class AirbridgeInterface implements AirbridgeFunctions {

  /**
   * The single instance that all calls are forwarded to; it is set once in the constructor and
   * returned by getInstance.
   */
  private final AirbridgeInstance sdk;

  /**
   * Builds a fresh AirbridgeInstance and then runs the same setup as the injecting constructor.
   */
  public AirbridgeInterface() {
    this(new AirbridgeInstance());
  }

  public AirbridgeInterface(AirbridgeInstance sdk) {
    this.sdk = sdk;
    // The instance is handed the same tag that the next line plants a tree under, so the instance
    // and this facade share one tag.
    sdk.setLogTag(LogTags.tagOf(this));

    // Each method below fetches a tree by this same tag, so the tree planted here is the one they
    // log through. Because getClass() is the runtime class, a subclass instance labels the tree
    // with the subclass name.
    AbTimber.Forest.plant(LogTags.tagOf(this),
        new AbTimber.Tree(ClassNames.nameOf(getClass())));
  }

  /**
   * Returns the wrapped instance itself, so calls made on it directly go through none of the
   * logging done here.
   */
  public final AirbridgeInstance getInstance() {
    return this.sdk;
  }

  @Override
  public final void allowTrackingItem(AirbridgeTrackingBlocklist trackingBlocklistItem) {
    // Building the log line calls getValue, so a null item throws NullPointerException here before
    // reaching the instance; blockTrackingItem below does the same.
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{allowTrackingItem} is called: {" + trackingBlocklistItem.getValue() + '}');
    this.sdk.allowTrackingItem(trackingBlocklistItem);
  }

  /**
   * Hands back the instance's getConfigAsync Deferred unchanged and without logging; the caller
   * decides when to await it.
   */
  public final Deferred<DeferredDeeplink> requestDeferredDeeplink() {
    return this.sdk.getConfigAsync();
  }

  @Override
  public final void blockTrackingItem(AirbridgeTrackingBlocklist trackingBlocklistItem) {
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{blockTrackingItem} is called: {" + trackingBlocklistItem.getValue() + '}');
    this.sdk.blockTrackingItem(trackingBlocklistItem);
  }

  /**
   * The shorter click overloads pass null for the missing callbacks, so only the three-argument
   * form logs and forwards.
   */
  @Override
  public final boolean click(Uri uri) {
    return click(uri, null, null);
  }

  @Override
  public final boolean click(Uri uri, OnSuccess<Unit> onSuccess) {
    return click(uri, onSuccess, null);
  }

  @Override
  public final boolean click(Uri uri, OnSuccess<Unit> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{click} is called");
    // The Uri is converted to its string form before forwarding, so a null uri throws here; the
    // boolean comes straight from fetchAttribution.
    return this.sdk.fetchAttribution(uri.toString(), onSuccess, onFailure);
  }

  /**
   * This method and the three after it call dedicated clear methods on the instance, while
   * clearUserEmail, clearUserID and clearUserPhone pass null to setters instead.
   */
  @Override
  public final void clearDeviceAlias() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{clearDeviceAlias} is called");
    this.sdk.clearDeviceAlias();
  }

  @Override
  public final void clearUser() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{clearUser} is called");
    this.sdk.clearUser();
  }

  @Override
  public final void clearUserAlias() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{clearUserAlias} is called");
    this.sdk.clearUserAlias();
  }

  @Override
  public final void clearUserAttributes() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{clearUserAttributes} is called");
    this.sdk.clearUserAttributes();
  }

  @Override
  public final void clearUserEmail() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{clearUserEmail} is called");
    // Clearing the email is expressed as setting it to null; the user ID and phone below are
    // cleared the same way.
    this.sdk.setUserEmail(null);
  }

  @Override
  public final void clearUserID() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{clearUserID} is called");
    this.sdk.setUserID(null);
  }

  @Override
  public final void clearUserPhone() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{clearUserPhone} is called");
    this.sdk.setUserPhone(null);
  }

  @Override
  public final void createTrackingLink(String channel, Map<String, ?> option, OnSuccess<AirbridgeTrackingLink> onSuccess) {
    // The three-argument form passes null as onFailure, so failures have no callback from this
    // facade.
    createTrackingLink(channel, option, onSuccess, null);
  }

  @Override
  public final void createTrackingLink(String channel, Map<String, ?> option, OnSuccess<AirbridgeTrackingLink> onSuccess,
      OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{createTrackingLink} is called");
    this.sdk.createTrackingLink(channel, option, onSuccess, onFailure);
  }

  @Override
  public final String createWebInterfaceScript(String interfaceName, String customAction) {
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{createWebInterfaceScript} is called: {" + interfaceName + "} {" + customAction + '}');
    // The script text is built by the instance and returned unchanged.
    return this.sdk.createWebInterfaceScript(interfaceName, customAction);
  }

  @Override
  public final void disableSDK() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{disableSDK} is called");
    this.sdk.disableSDK();
  }

  @Override
  public final void enableSDK() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{enableSDK} is called");
    this.sdk.enableSDK();
  }

  @Override
  public final boolean fetchAirbridgeGeneratedUUID(OnSuccess<String> onSuccess) {
    // As with every fetch method here, the one-callback form passes null as onFailure, and the
    // boolean returned is the instance's own.
    return fetchAirbridgeGeneratedUUID(onSuccess, null);
  }

  @Override
  public final boolean fetchAirbridgeGeneratedUUID(OnSuccess<String> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{fetchAirbridgeGeneratedUUID} is called");
    return this.sdk.fetchAirbridgeGeneratedUUID(onSuccess, onFailure);
  }

  @Override
  public final boolean fetchAmazonAdvertisingIdInfo(OnSuccess<AdvertisingIdInfo> onSuccess) {
    return fetchAmazonAdvertisingIdInfo(onSuccess, null);
  }

  @Override
  public final boolean fetchAmazonAdvertisingIdInfo(OnSuccess<AdvertisingIdInfo> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{fetchAmazonAdvertisingIdInfo} is called");
    // All advertising ID lookups share fetchAdvertisingId and choose the provider by key string:
    // amazon here, google and huawei below.
    return this.sdk.fetchAdvertisingId("amazon", onSuccess, onFailure);
  }

  @Override
  public final boolean fetchDeviceUUID(OnSuccess<String> onSuccess) {
    return fetchDeviceUUID(onSuccess, null);
  }

  @Override
  public final boolean fetchDeviceUUID(OnSuccess<String> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{fetchDeviceUUID} is called");
    return this.sdk.fetchDeviceUUID(onSuccess, onFailure);
  }

  @Override
  public final boolean fetchGalaxyStoreInstallReferrerDetails(OnSuccess<ReferrerDetails> onSuccess) {
    return fetchGalaxyStoreInstallReferrerDetails(onSuccess, null);
  }

  @Override
  public final boolean fetchGalaxyStoreInstallReferrerDetails(OnSuccess<ReferrerDetails> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{fetchGalaxyStoreInstallReferrerDetails} is called");
    // All install referrer lookups share fetchReferrer in the same way, keyed galaxy_store here
    // and google, huawei and meta below.
    return this.sdk.fetchReferrer("galaxy_store", onSuccess, onFailure);
  }

  @Override
  public final boolean fetchGoogleAdvertisingIdInfo(OnSuccess<AdvertisingIdInfo> onSuccess) {
    return fetchGoogleAdvertisingIdInfo(onSuccess, null);
  }

  @Override
  public final boolean fetchGoogleAdvertisingIdInfo(OnSuccess<AdvertisingIdInfo> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{fetchGoogleAdvertisingIdInfo} is called");
    return this.sdk.fetchAdvertisingId("google", onSuccess, onFailure);
  }

  @Override
  public final boolean fetchGoogleInstallReferrerDetails(OnSuccess<ReferrerDetails> onSuccess) {
    return fetchGoogleInstallReferrerDetails(onSuccess, null);
  }

  @Override
  public final boolean fetchGoogleInstallReferrerDetails(OnSuccess<ReferrerDetails> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{fetchGoogleInstallReferrerDetails} is called");
    return this.sdk.fetchReferrer("google", onSuccess, onFailure);
  }

  @Override
  public final boolean fetchHuaweiAdvertisingIdInfo(OnSuccess<AdvertisingIdInfo> onSuccess) {
    return fetchHuaweiAdvertisingIdInfo(onSuccess, null);
  }

  @Override
  public final boolean fetchHuaweiAdvertisingIdInfo(OnSuccess<AdvertisingIdInfo> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{fetchHuaweiAdvertisingIdInfo} is called");
    return this.sdk.fetchAdvertisingId("huawei", onSuccess, onFailure);
  }

  @Override
  public final boolean fetchHuaweiInstallReferrerDetails(OnSuccess<ReferrerDetails> onSuccess) {
    return fetchHuaweiInstallReferrerDetails(onSuccess, null);
  }

  @Override
  public final boolean fetchHuaweiInstallReferrerDetails(OnSuccess<ReferrerDetails> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{fetchHuaweiInstallReferrerDetails} is called");
    return this.sdk.fetchReferrer("huawei", onSuccess, onFailure);
  }

  @Override
  public final boolean fetchMetaInstallReferrerDetails(OnSuccess<ReferrerDetails> onSuccess) {
    return fetchMetaInstallReferrerDetails(onSuccess, null);
  }

  @Override
  public final boolean fetchMetaInstallReferrerDetails(OnSuccess<ReferrerDetails> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{fetchMetaInstallReferrerDetails} is called");
    return this.sdk.fetchReferrer("meta", onSuccess, onFailure);
  }

  @Override
  public final boolean handleDeeplink(Intent intent, OnSuccess<Uri> onSuccess) {
    // The intent and callbacks pass to the instance unchanged; this overload only fills onFailure
    // with null.
    return handleDeeplink(intent, onSuccess, null);
  }

  @Override
  public final boolean handleDeeplink(Intent intent, OnSuccess<Uri> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{handleDeeplink} is called");
    return this.sdk.handleDeeplink(intent, onSuccess, onFailure);
  }

  @Override
  public final boolean handleDeferredDeeplink(OnSuccess<Uri> onSuccess) {
    return handleDeferredDeeplink(onSuccess, null);
  }

  @Override
  public final boolean handleDeferredDeeplink(OnSuccess<Uri> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{handleDeferredDeeplink} is called");
    // This form forwards without an interface list, unlike the list-taking overload below.
    return this.sdk.handleDeferredDeeplink(onSuccess, onFailure);
  }

  @Override
  public final boolean handleDeferredDeeplink(List<? extends AirbridgeInterface> interfaces, OnSuccess<Uri> onSuccess) {
    return handleDeferredDeeplink(interfaces, onSuccess, null);
  }

  @Override
  public final boolean handleDeferredDeeplink(List<? extends AirbridgeInterface> interfaces, OnSuccess<Uri> onSuccess,
      OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{handleDeferredDeeplink} is called");

    // Make sure this instance is part of the handled interfaces
    List<? extends AirbridgeInterface> interfaceList;
    // contains compares with equals. If this facade is missing, a copy with this appended last is
    // forwarded and the caller's list stays untouched: [a, b] becomes [a, b, this], while [a,
    // this] is passed as it is. A null list throws NullPointerException at this check.
    if (!interfaces.contains(this)) {
      ArrayList<AirbridgeInterface> copy = new ArrayList<AirbridgeInterface>(interfaces);
      copy.add(this);
      interfaceList = copy;
    } else {
      interfaceList = interfaces;
    }
    return this.sdk.handleDeferredDeeplink(interfaceList, onSuccess, onFailure);
  }

  @Override
  public final void handleWebInterfaceCommand(String commandMessage) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{handleWebInterfaceCommand} is called: {" + commandMessage + '}');
    // The whole command message is logged before the instance handles it.
    this.sdk.handleWebInterfaceCommand(commandMessage);
  }

  @Override
  public final boolean impression(Uri uri) {
    return impression(uri, null, null);
  }

  @Override
  public final boolean impression(Uri uri, OnSuccess<Unit> onSuccess) {
    return impression(uri, onSuccess, null);
  }

  @Override
  public final boolean impression(Uri uri, OnSuccess<Unit> onSuccess, OnFailure onFailure) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{impression} is called");
    // Impression uses fetchAttributionStatus where click uses fetchAttribution; both take the
    // Uri's string form, so a null uri throws here as well.
    return this.sdk.fetchAttributionStatus(uri.toString(), onSuccess, onFailure);
  }

  @Override
  public final void initializeSDK(Application application, AirbridgeOption option) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{initializeSDK} is called");
    // Passes the application and option straight to initialize; nothing in this class checks
    // whether initialization already happened.
    this.sdk.initialize(application, option);
  }

  @Override
  public final boolean isInAppPurchaseTrackingEnabled() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{isInAppPurchaseTrackingEnabled} is called");
    return this.sdk.isInAppPurchaseTrackingEnabled();
  }

  @Override
  public final boolean isSDKEnabled() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{isSDKEnabled} is called");
    // isSDKEnabled is answered by the instance's isEnabled.
    return this.sdk.isEnabled();
  }

  @Override
  public final boolean isTrackingEnabled() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{isTrackingEnabled} is called");
    return this.sdk.isTrackingEnabled();
  }

  @Override
  public final boolean isUninstallTrackingNotification(RemoteMessage notification) {
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{isUninstallTrackingNotification} is called: {" + notification + '}');
    // The message is logged through its toString before the instance checks it.
    return this.sdk.isUninstallTrackingNotification(notification);
  }

  @Override
  public final void registerPushToken(String token) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{registerPushToken} is called: {" + token + '}');
    this.sdk.registerPushToken(token);
  }

  @Override
  public final void removeDeviceAlias(String aliasName) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{removeDeviceAlias} is called: {" + aliasName + '}');
    // Device aliases are removed through a dedicated instance call, while user aliases and
    // attributes below are removed by setting null.
    this.sdk.removeDeviceAlias(aliasName);
  }

  @Override
  public final void removeUserAlias(String aliasName) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{removeUserAlias} is called: {" + aliasName + '}');
    // Removing a user alias is expressed as setting its value to null; removeUserAttribute below
    // does the same for attributes.
    this.sdk.setUserAlias(aliasName, null);
  }

  @Override
  public final void removeUserAttribute(String key) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{removeUserAttribute} is called: {" + key + '}');
    this.sdk.setUserAttribute(key, null);
  }

  @Override
  public final void setDeviceAlias(String aliasName, String aliasValue) {
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{setDeviceAlias} is called: {" + aliasName + "} {" + aliasValue + '}');
    this.sdk.setDeviceAlias(aliasName, aliasValue);
  }

  @Override
  public final void setUserAlias(String aliasName, String aliasValue) {
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{setUserAlias} is called: {" + aliasName + "} {" + aliasValue + '}');
    this.sdk.setUserAlias(aliasName, aliasValue);
  }

  /**
   * Java chooses among these typed overloads by the static type of value, so 3 goes to the int
   * form and 3L to the long form. Each one logs the value through string concatenation and
   * forwards it with the same static type.
   */
  @Override
  public final void setUserAttribute(String key, double value) {
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{setUserAttribute} is called: {" + key + "} {" + value + '}');
    this.sdk.setUserAttribute(key, value);
  }

  @Override
  public final void setUserAttribute(String key, float value) {
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{setUserAttribute} is called: {" + key + "} {" + value + '}');
    this.sdk.setUserAttribute(key, value);
  }

  @Override
  public final void setUserAttribute(String key, int value) {
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{setUserAttribute} is called: {" + key + "} {" + value + '}');
    this.sdk.setUserAttribute(key, value);
  }

  @Override
  public final void setUserAttribute(String key, long value) {
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{setUserAttribute} is called: {" + key + "} {" + value + '}');
    this.sdk.setUserAttribute(key, value);
  }

  @Override
  public final void setUserAttribute(String key, String value) {
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{setUserAttribute} is called: {" + key + "} {" + value + '}');
    // The String form logs the text as given, so a null value prints as null in the log line.
    this.sdk.setUserAttribute(key, value);
  }

  @Override
  public final void setUserAttribute(String key, boolean value) {
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{setUserAttribute} is called: {" + key + "} {" + value + '}');
    this.sdk.setUserAttribute(key, value);
  }

  @Override
  public final void setUserEmail(String email) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{setUserEmail} is called: {" + email + '}');
    this.sdk.setUserEmail(email);
  }

  @Override
  public final void setUserID(String userID) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{setUserID} is called: {" + userID + '}');
    this.sdk.setUserID(userID);
  }

  @Override
  public final void setUserPhone(String phone) {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{setUserPhone} is called: {" + phone + '}');
    this.sdk.setUserPhone(phone);
  }

  @Override
  public final void setWebInterface(WebView webView, String interfaceName) {
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{setWebInterface} is called: {" + webView + "} {" + interfaceName + '}');
    // The WebView is logged through its toString together with the interface name.
    this.sdk.setWebInterface(webView, interfaceName);
  }

  @Override
  public final void startInAppPurchaseTracking() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{startInAppPurchaseTracking} is called");
    this.sdk.startInAppPurchaseTracking();
  }

  @Override
  public final void startTracking() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{startTracking} is called");
    this.sdk.startTracking();
  }

  @Override
  public final void stopInAppPurchaseTracking() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{stopInAppPurchaseTracking} is called");
    this.sdk.stopInAppPurchaseTracking();
  }

  @Override
  public final void stopTracking() {
    AbTimber.Forest.getTree(LogTags.tagOf(this)).i("{stopTracking} is called");
    this.sdk.stopTracking();
  }

  @Override
  public final void trackEvent(String category) {
    // Missing semantic and custom attributes are passed as null, not as empty maps.
    trackEvent(category, null, null);
  }

  /**
   * Custom attributes are left null, and only the full overload logs the call and builds the
   * Event.
   */
  @Override
  public final void trackEvent(String category, Map<String, ?> semanticAttributes) {
    trackEvent(category, semanticAttributes, null);
  }

  @Override
  public final void trackEvent(String category, Map<String, ?> semanticAttributes, Map<String, ?> customAttributes) {
    // Logging happens before the Event is built, and the maps print through toString. For example,
    // trackEvent("purchase") logs {trackEvent} is called: {purchase} {null} {null}.
    AbTimber.Forest.getTree(LogTags.tagOf(this))
        .i("{trackEvent} is called: {" + category + "} {" + semanticAttributes + "} {" + customAttributes + '}');
    // The attributes go into the Event as given, so null from the short overloads reaches it
    // too. Every event sent from this facade uses NetworkRequest.USER.
    Event event = new Event(category, semanticAttributes, customAttributes);
    // The third argument is the default, an empty map of options.
    this.sdk.trackEvent(NetworkRequest.USER, event, java.util.Collections.emptyMap());
  }
}
