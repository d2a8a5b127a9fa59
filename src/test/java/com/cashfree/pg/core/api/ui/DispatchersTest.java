/*
 * Each test builds a dispatcher class (a task runnable, a click or dialog listener, or a plugin
 * callback) around a target object and a kind number, calls the dispatcher's interface method
 * once, and checks that the call reached the member the kind selects. The targets' members append
 * an entry of target, member name and arguments to Calls.LOG, and check compares the newest entry
 * with the expected one. Some targets are lambdas over the answers list, so the test asserts what
 * that list received instead. Because only the newest log entry is read, every check must run its
 * call just before it compares.
 */
package com.cashfree.pg.core.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.analytics.*;

import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.payment.handler.GooglePlayIntegrityHandler;
import com.cashfree.pg.ui.hidden.checkout.*;
import com.google.android.gms.tasks.*;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import components.*;
import data.ResultStore;
import io.flutter.embedding.android.*;
import io.flutter.plugin.common.*;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.firebase.dynamiclinks.FlutterFirebaseDynamicLinksPlugin;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;
import io.flutter.plugins.googlesignin.Messages;
import io.flutter.plugins.imagepicker.ImagePickerDelegate;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import views.*;
import widgets.ActionWidget;

import java.util.*;
import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Calls;

/**
 * Robolectric supplies the Android framework on the JVM, so Activity, View, TextView, KeyEvent and
 * the dialog can be built and shown here.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchersTest {
    /**
     * JUnit makes a new instance for each test method, so these targets and the answers list start
     * fresh in every test.
     */
    private final CashfreeWebCheckoutActivity web = new CashfreeWebCheckoutActivity();
    private final CashfreeCoreNativeVerificationActivity verify = new CashfreeCoreNativeVerificationActivity();
    private final CashfreeSubscriptionCheckoutActivity subscription = new CashfreeSubscriptionCheckoutActivity();
    private final CFOTPBottomSheet$2 sheet = new CFOTPBottomSheet$2();
    /**
     * Does nothing; it is passed through only so the logged entry can be matched against this same
     * object.
     */
    private final BasicMessageChannel.Reply<Object> reply = value -> {};
    /**
     * Collects values that lambda targets receive; a test asserts its contents in the order its
     * calls ran.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * Runs the call, then asserts that the last Calls.LOG entry equals [target, member,
     * arguments...]; an empty log would ask for index -1.
     */
    private static void check(Runnable call, Object target, String member, Object... arguments) {
        call.run();
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before the
        // arguments are appended; for check(r, web, "runWithFlag", false) the expected entry is
        // [web, "runWithFlag", false].
        List<Object> expected = new ArrayList<>(Arrays.asList(target, member));
        expected.addAll(Arrays.asList(arguments));
        // List equality compares each element with equals, so targets that keep Object's equals
        // must be the very same instance that was logged.
        assertEquals(expected, Calls.LOG.get(Calls.LOG.size() - 1));
    }

    @Test
    public void runnablesCallTheirKindsTarget() throws Exception {
        Object inner = new CashfreeCoreNativeVerificationActivity$3();
        check(new ActivityTaskRunnable(inner, 0), inner, "runDeferredAction");
        check(new ActivityTaskRunnable(web, 1), web, "runPostedAction");
        check(new BooleanTaskRunnable(verify, true, 0), verify, "runWithFlag", true);
        check(new BooleanTaskRunnable(web, false, 1), web, "runWithFlag", false);
        Object modal = new CFCoreModalActivity$1();
        check(new CallbackRunnable(modal, 0), modal, "runDeferredAction");
        check(new CallbackRunnable(sheet, 1), sheet, "runDeferredAction");
        check(new IntTaskRunnable(subscription, 4, 0), subscription, "runWithValue", 4);
        Object picker = new ImagePickerDelegate();
        check(new IntTaskRunnable(picker, 5, 1), picker, "c", 5);
        check(new ObjectTaskRunnable(sheet, 0), sheet, "runPendingAction");
        check(new ObjectTaskRunnable(verify, 1), verify, "runDeferredAction");
        // put returns the same JSONObject, so response is the object holding "otp"; it is matched
        // by identity because JSONObject keeps Object's equals.
        JSONObject response = new JSONObject().put("otp", "1234");
        check(new ParamTaskRunnable(sheet, "otp", response, 0), sheet, "runWithResponse", "otp", response);
        check(new ParamTaskRunnable(web, "a", "b", 1), web, "runWithValues", "a", "b");
        Object first = new CFOTPBottomSheet$1();
        check(new StringTaskRunnable(first, "x", 0), first, "runWithValue", "x");
        Object webView = new BaseCFWebView();
        check(new StringTaskRunnable(webView, "y", 1), webView, "runWithValue", "y");
        check(new TripleArgRunnable(verify, "p", "q", 0), verify, "runWithValues", "p", "q");
        // This target logs nothing; kind 1 delivers true to the result callback. The cast gives
        // the method reference its functional type.
        new TripleArgRunnable(new GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp(), (GeneratedAndroidFirebaseAuth.Result<Boolean>) answers::add, true, 1).run();
        // One element shows the callback was called exactly once.
        assertEquals(Collections.singletonList(true), answers);
        check(new WebCheckoutRunnable(web, 0), web, "runPendingAction");
        check(new WebCheckoutRunnable(web, 1), web, "runDeferredAction");
        check(new WebCheckoutAltRunnable(web, 0), web, "runQueuedAction");
        check(new WebCheckoutAltRunnable(web, 1), web, "runScheduledAction");
    }

    @Test
    public void listenersCallTheirKindsTarget() {
        // get() returns the activity without running its lifecycle, which is enough context to
        // build a View.
        View view = new View(Robolectric.buildActivity(Activity.class).get());
        // Indexed by kind. Slot 1 is null because kind 1 closes a dialog, which
        // closeClickDismissesTheDialog tests.
        Object[] targets = {new CFOTPBottomSheet(), null, new ConfirmPanel(), new HeaderView(), new FooterView(), new OptionView(), new ActionView(), new ActionWidget()};
        // The step is 2 from kind 0 and 1 afterwards, so kinds run 0, 2, 3, 4, 5, 6, 7 and the
        // null slot is skipped.
        for (int kind = 0; kind < targets.length; kind += kind == 0 ? 2 : 1) {
            ClickDispatcher dispatcher = new ClickDispatcher(targets[kind], kind);
            // Kind 0 expects onSecondaryClick(view); kind 5 expects onViewClicked(view); all other
            // kinds expect onViewClicked with no arguments.
            check(() -> dispatcher.onClick(view), targets[kind], kind == 0 ? "onSecondaryClick" : "onViewClicked", kind == 0 || kind == 5 ? new Object[]{view} : new Object[0]);
        }
        Object[] handlerTargets = {new CFOTPBottomSheet(), new ActionPanel(), new OptionPanel(), new ItemView()};
        for (int kind = 0; kind < handlerTargets.length; kind++) {
            ClickHandler handler = new ClickHandler(handlerTargets[kind], kind);
            // kind % 3 == 0 holds for kinds 0 and 3 only, so the sheet gets onPrimaryClick(view),
            // ItemView gets onViewClicked(view), and kinds 1 and 2 get no arguments.
            check(() -> handler.onClick(view), handlerTargets[kind], kind == 0 ? "onPrimaryClick" : "onViewClicked", kind % 3 == 0 ? new Object[]{view} : new Object[0]);
        }
        DialogInterface dialog = new ClosableDialog(view.getContext());
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, and each is expected
        // back unchanged as which.
        check(() -> new DialogClickListener(subscription, 0).onClick(dialog, -1), subscription, "onDialogClick", dialog, -1);
        check(() -> new DialogClickListener(web, 1).onClick(dialog, -2), web, "onDialogClick", dialog, -2);
        // These shared instances hold no target object, so the expected target is the activity
        // class itself.
        check(() -> StringValueCallback.SUBSCRIPTION_INSTANCE.onReceiveValue("s"), CashfreeSubscriptionCheckoutActivity.class, "onValueReceived", "s");
        check(() -> StringValueCallback.WEB_INSTANCE.onReceiveValue("w"), CashfreeWebCheckoutActivity.class, "onValueReceived", "w");
    }

    @Test
    public void closeClickDismissesTheDialog() {
        // setup() takes the activity through create, start and resume, which gives it the window
        // that show() needs.
        ClosableDialog dialog = new ClosableDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        // Kind 1 on a dialog target is expected to dismiss that dialog.
        new ClickDispatcher(dialog, 1).onClick(new View(dialog.getContext()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pluginCallbackHandlerCallsItsKindsTarget() {
        // Kind 0 with a ResultStore returns the value it was built with.
        assertEquals("stored", new PluginCallbackHandler(new ResultStore("stored"), 0).execute());

        Task<Object> task = new Task<>();
        new PluginCallbackHandler((GeneratedAndroidFirebaseAuth.VoidResult) () -> answers.add("void"), 5).onComplete(task);
        // An anonymous Result keeps identity equality, so the log must carry this exact object.
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object value) {}
            public void error(String code, String message, Object details) {}
            public void notImplemented() {}
        };
        check(() -> new PluginCallbackHandler(result, 0).onComplete(task), result, "c", task);
        // Each row holds the kind, the target, and the member name that kind is expected to call
        // from onMessage.
        Object[][] handlers = {{6, new GeneratedAndroidFirebaseAuth.MultiFactorTotpHostApi(), "d"}, {7, new GeneratedAndroidFirebaseAuth.MultiFactorUserHostApi(), "f"},
                {8, new GeneratedAndroidFirebaseCore.FirebaseAppHostApi(), "b"}, {12, new Messages.GoogleSignInApi(), "e"},
                {13, new io.flutter.plugins.pathprovider.Messages.PathProviderApi(), "c"}, {14, new io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi(), "c"},
                {15, new io.flutter.plugins.urllauncher.Messages.UrlLauncherApi(), "c"}, {9, new GeneratedAndroidWebView.FlutterAssetManagerHostApi(), "c"}};
        for (Object[] h : handlers) {
            check(() -> new PluginCallbackHandler(h[1], (Integer) h[0]).onMessage("m", reply), h[1], (String) h[2], "m", reply);
        }
        Object links = new FlutterFirebaseDynamicLinksPlugin();
        PendingDynamicLinkData link = new PendingDynamicLinkData();
        check(() -> new PluginCallbackHandler(links, 0).onSuccess(link), links, "a", link);
        new PluginCallbackHandler((GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply<Object>) answers::add, 17).reply("chrome");
        new PluginCallbackHandler((GeneratedAndroidWebView.WebViewClientFlutterApi.Reply<Object>) answers::add, 16).reply("client");
        assertEquals(Arrays.asList("void", "chrome", "client"), answers);
        Messages.Result<Object> signIn = answers::add;
        CompletableFuture<Object> future = CompletableFuture.completedFuture("account");
        check(() -> new PluginCallbackHandler(signIn, 0).run(future), signIn, "d", future);
        Object config = new FirebaseRemoteConfig();
        // The cast makes the varargs one element holding null. A bare null would be taken as the
        // array itself, and Arrays.asList(null) throws NullPointerException.
        check(() -> new PluginCallbackHandler(config, 0).then(null), config, "f", (Object) null);
    }

    @Test
    public void dispatchingCallbackAndRunnableCallTheirKindsTarget() {
        Object links = new FlutterFirebaseDynamicLinksPlugin();
        Exception failure = new Exception("offline");
        // Kind 0 routes a failure to member "g" with the exception unchanged.
        check(() -> new DispatchingCallback(links, 0).onFailure(failure), links, "g", failure);
        Object[][] handlers = {{6, new GeneratedAndroidFirebaseAuth.MultiFactorTotpSecretHostApi(), "b"}, {7, new GeneratedAndroidFirebaseCore.FirebaseAppHostApi(), "c"},
                {9, new Messages.GoogleSignInApi(), "f"}, {10, new io.flutter.plugins.pathprovider.Messages.PathProviderApi(), "d"},
                {11, new io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi(), "d"}, {12, new io.flutter.plugins.urllauncher.Messages.UrlLauncherApi(), "d"},
                {13, new GeneratedAndroidWebView.CookieManagerHostApi(), "b"}, {8, new GeneratedAndroidWebView.WebChromeClientHostApi(), "b"}};
        for (Object[] h : handlers) {
            check(() -> new DispatchingCallback(h[1], (Integer) h[0]).onMessage("m", reply), h[1], (String) h[2], "m", reply);
        }
        // Kind 0 hands the response's token string to the callback, so answers gets "token".
        new DispatchingCallback((GooglePlayIntegrityHandler.IntegrityCallback) answers::add, 0).onSuccess(new IntegrityTokenResponse("token"));
        new DispatchingCallback((GeneratedAndroidWebView.JavaObjectFlutterApi.Reply<Object>) answers::add, 14).reply("object");
        new DispatchingCallback((GeneratedAndroidWebView.WebViewClientFlutterApi.Reply<Object>) answers::add, 0).reply("client");
        assertEquals(Arrays.asList("token", "object", "client"), answers);
        View text = new TextView(Robolectric.buildActivity(Activity.class).get());
        // Built on an array of classes, run(view) is expected to be true when TextView.class is in
        // the array and false when only ConfirmPanel.class is.
        assertTrue(new DispatchingCallback(new Class[]{ConfirmPanel.class, TextView.class}, 0).run(text));
        assertFalse(new DispatchingCallback(new Class[]{ConfirmPanel.class}, 0).run(text));
        Object config = new FirebaseRemoteConfig();
        Task<Object> task = new Task<>();
        // then must both log "i" with the task and return that same task; the assertion runs
        // inside the checked call, before the log is read.
        check(() -> assertEquals(task, new DispatchingCallback(config, 0).then(task)), config, "i", task);

        Object checkout = new CashfreeNativeCheckoutActivity();
        Object value = new s_2();
        Object order = new OrderDetails();
        // Kind 1 passes both values to member "x" in the order given.
        check(new DispatchingRunnable(checkout, value, order, 1), checkout, "x", value, order);
        Object responder = new KeyEmbedderResponder();
        Object pair = new KeyboardMap.KeyPair();
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        check(new DispatchingRunnable(responder, pair, key, 2), responder, "a", pair, key);
        FlutterFirebaseMessagingPlugin messaging = new FlutterFirebaseMessagingPlugin();
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        // Built without a kind argument. Singleton maps compare by content, so the two separately
        // built maps are equal.
        check(new DispatchingRunnable(messaging, Collections.singletonMap("k", "v"), source), messaging, "o", Collections.singletonMap("k", "v"), source);
    }
}
