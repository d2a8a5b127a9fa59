/*
 * Lets one object serve as many different callbacks. Each callback method casts target to the type
 * it expects and forwards its own arguments to a static helper on that type. isNetworkConnected,
 * onMessage and reply pick that type by kind, and every other method ignores kind. Because the
 * target and kind are only checked by the cast, a mismatch surfaces as a ClassCastException when
 * the callback fires, not when the object is built.
 */
package app.analytics;

import android.content.Context;
import android.view.View;

import com.cashfree.pg.base.ValueCallback;
import com.cashfree.pg.core.hidden.payment.handler.GooglePlayIntegrityHandler;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.callbacks.Dispatcher;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.firebase.dynamiclinks.FlutterFirebaseDynamicLinksPlugin;
import io.flutter.plugins.googlesignin.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.util.ViewUtils;

import java.util.List;

import app.util.Utils;

// Forwards each callback to the wrapped target; kind selects the target type where several share a method
public final class DispatchingCallback implements ValueCallback, OnSuccessListener, com.cashfree.pg.network.NetworkStateProvider, Dispatcher.Listener,
        Continuation, BasicMessageChannel.MessageHandler, OnFailureListener, BasicMessageChannel.Reply,
        ViewUtils.ViewVisitor {

    /**
     * Only isNetworkConnected, onMessage and reply read this.
     */
    public final int kind;
    /**
     * Cast on each call to the type that the invoked callback expects.
     */
    public final Object target;


    /**
     * Kind 2 treats target as a CashfreeNativeCheckoutActivity, and every other kind treats it as
     * a CFDropSeamlessActivity. Both check connectivity through the application context.
     */
    @Override
    public final boolean isNetworkConnected() {
        switch (kind) {
            case 2:
                {
                    Context activity = (CashfreeNativeCheckoutActivity) target;
                    return Utils.isNetworkConnected(activity.getApplicationContext());
                }
            default:
                {
                    Context activity = (CFDropSeamlessActivity) target;
                    return Utils.isNetworkConnected(activity.getApplicationContext());
                }
        }
    }

    public DispatchingCallback(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onValue(Object value) {
        // Requires an AnalyticsReporter target and a List value, which is passed on as a raw List.
        AnalyticsReporter.processEvents((AnalyticsReporter) target, (List) value);
    }

    @Override
    public final void onFailure(Exception e) {
        FlutterFirebaseDynamicLinksPlugin.g((FlutterFirebaseDynamicLinksPlugin) target, e);
    }

    /**
     * Kinds 6, 7 and 9 to 13 each pick one host API type. Kind 8 and any unlisted kind fall to the
     * default branch, which needs a WebChromeClientHostApi target.
     */
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        switch (kind) {
            case 6:
                GeneratedAndroidFirebaseAuth.MultiFactorTotpSecretHostApi.b((GeneratedAndroidFirebaseAuth.MultiFactorTotpSecretHostApi) target, message, reply);
                return;
            case 7:
                GeneratedAndroidFirebaseCore.FirebaseAppHostApi.c((GeneratedAndroidFirebaseCore.FirebaseAppHostApi) target, message, reply);
                return;
            case 9:
                Messages.GoogleSignInApi.f((Messages.GoogleSignInApi) target, message, reply);
                return;
            case 10:
                io.flutter.plugins.pathprovider.a_2.d((io.flutter.plugins.pathprovider.Messages.PathProviderApi) target, message, reply);
                return;
            case 11:
                io.flutter.plugins.sharedpreferences.b_2.d((io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi) target, message, reply);
                return;
            case 12:
                io.flutter.plugins.urllauncher.a_2.d((io.flutter.plugins.urllauncher.Messages.UrlLauncherApi) target, message, reply);
                return;
            case 13:
                GeneratedAndroidWebView.CookieManagerHostApi.b((GeneratedAndroidWebView.CookieManagerHostApi) target, message, reply);
                return;
            default:
                io.flutter.plugins.webviewflutter.h.b((GeneratedAndroidWebView.WebChromeClientHostApi) target, message, reply);
                return;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // Requires an IntegrityCallback target and an IntegrityTokenResponse result.
        GooglePlayIntegrityHandler.b((GooglePlayIntegrityHandler.IntegrityCallback) target, (IntegrityTokenResponse) result);
    }

    @Override
    public final void reply(Object result) {
        // Kind 14 needs a JavaObjectFlutterApi.Reply target; any other kind needs a
        // WebViewClientFlutterApi.Reply target.
        switch (kind) {
            case 14:
                GeneratedAndroidWebView.JavaObjectFlutterApi.a((GeneratedAndroidWebView.JavaObjectFlutterApi.Reply) target, result);
                return;
            default:
                GeneratedAndroidWebView.WebViewClientFlutterApi.c((GeneratedAndroidWebView.WebViewClientFlutterApi.Reply) target, result);
                return;
        }
    }

    @Override
    public final boolean run(View view) {
        // Here target must be a Class array, which is passed with the view to ViewUtils.b; its
        // result is returned to the visitor.
        return ViewUtils.b((Class[]) target, view);
    }

    @Override
    public final Object then(Task task) {
        // Requires a FirebaseRemoteConfig target and returns whatever its helper returns for the
        // task.
        return FirebaseRemoteConfig.i((FirebaseRemoteConfig) target, task);
    }
}
