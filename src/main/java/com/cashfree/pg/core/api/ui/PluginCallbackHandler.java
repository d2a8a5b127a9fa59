/*
 * Implements many callback interfaces in one class, so one object built from a target and a kind
 * can be handed to network checks, task listeners, message channels and background runners.
 * Methods that switch on kind choose the receiving type from it. execute, onSuccess, run and then
 * ignore kind and always cast target to one fixed type. The caller must pair the kind with a
 * target of the type the invoked method expects, because each branch casts target and a mismatch
 * throws ClassCastException.
 */
package com.cashfree.pg.core.api.ui;

import android.content.Context;

import com.cashfree.pg.core.api.ui.dialog.PVBottomSheetDialog;
import com.cashfree.pg.network.NetworkStateProvider;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.firebase.dynamiclinks.FlutterFirebaseDynamicLinksPlugin;
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin;
import io.flutter.plugins.googlesignin.BackgroundTaskRunner;
import io.flutter.plugins.googlesignin.GoogleSignInPlugin;
import io.flutter.plugins.googlesignin.Messages;
import io.flutter.plugins.pathprovider.a_2;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.e_2;

import java.util.concurrent.Future;

import components.ServiceHost;
import data.ResultStore;
import tasks.TaskGuard;

// Shared callback that forwards each interface call to the target chosen by kind.
public final class PluginCallbackHandler implements NetworkStateProvider, ServiceHost.Listener.Callback, TaskGuard.Section, SuccessContinuation, OnCompleteListener, BasicMessageChannel.MessageHandler, OnSuccessListener, BackgroundTaskRunner.Callback, BasicMessageChannel.Reply {
	/**
	 * Selects the branch in isNetworkConnected, onComplete, onMessage and reply; the same value
	 * leads to a different target type in each of them.
	 */
	public final int kind;
	/**
	 * Receives every forwarded call, so its runtime type has to match the cast made by whichever
	 * method and kind are used.
	 */
	public final Object target;

	public PluginCallbackHandler(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object execute() {
		// Ignores kind and returns whatever load gives back.
		return ((ResultStore)this.target).load();
	}

	@Override
	public final boolean isNetworkConnected() {
		// Kind 0 asks the modal activity; any other kind treats target as a Context, so kind 13,
		// for example, takes the Context branch here.
		switch(this.kind){
			case 0: {
				return CFCoreModalActivity.hasNetworkConnection((CFCoreModalActivity)this.target);
			}
			default: {
				return PVBottomSheetDialog.hasNetworkConnection((Context)this.target);
			}
		}
	}

	@Override
	public final void onComplete(Task task) {
		switch(this.kind) {
			// Only kind 5 goes to the auth plugin with a void result; any other kind passes the
			// task to the remote config plugin with a method channel result.
			case 5: {
				FlutterFirebaseAuthPlugin.r(((GeneratedAndroidFirebaseAuth.VoidResult)this.target), task);
				return;
			}
			default: {
				FirebaseRemoteConfigPlugin.c(((MethodChannel.Result)this.target), task);
				return;
			}
		}
	}

	@Override public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
		// Kinds 6, 7, 8 and 12 to 15 each pick one host API; any other kind, such as 9, falls
		// through to the web view asset manager API, and message and reply are passed on
		// unchanged.
		switch(this.kind) {
			case 6: {
				GeneratedAndroidFirebaseAuth.MultiFactorTotpHostApi.d(((GeneratedAndroidFirebaseAuth.MultiFactorTotpHostApi)this.target), message, reply);
				return;
			}
			case 7: {
				GeneratedAndroidFirebaseAuth.MultiFactorUserHostApi.f(((GeneratedAndroidFirebaseAuth.MultiFactorUserHostApi)this.target), message, reply);
				return;
			}
			case 8: {
				GeneratedAndroidFirebaseCore.FirebaseAppHostApi.b(((GeneratedAndroidFirebaseCore.FirebaseAppHostApi)this.target), message, reply);
				return;
			}
			case 12: {
				Messages.GoogleSignInApi.e(((Messages.GoogleSignInApi)this.target), message, reply);
				return;
			}
			case 13: {
				a_2.c(((io.flutter.plugins.pathprovider.Messages.PathProviderApi)this.target), message, reply);
				return;
			}
			case 14: {
				io.flutter.plugins.sharedpreferences.b_2.c(((io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi)this.target), message, reply);
				return;
			}
			case 15: {
				io.flutter.plugins.urllauncher.a_2.c(((io.flutter.plugins.urllauncher.Messages.UrlLauncherApi)this.target), message, reply);
				return;
			}
			default: {
				e_2.c(((GeneratedAndroidWebView.FlutterAssetManagerHostApi)this.target), message, reply);
				return;
			}
		}
	}

	@Override public final void onSuccess(Object result) {
		// Ignores kind and casts the success result to PendingDynamicLinkData.
		FlutterFirebaseDynamicLinksPlugin.a(((FlutterFirebaseDynamicLinksPlugin)this.target), ((PendingDynamicLinkData)result));
	}

	@Override public final void reply(Object result) {
		switch(this.kind) {
			case 17: {
				GeneratedAndroidWebView.WebChromeClientFlutterApi.a(((GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply)this.target), result);
				return;
			}
			default: {
				GeneratedAndroidWebView.WebViewClientFlutterApi.g(((GeneratedAndroidWebView.WebViewClientFlutterApi.Reply)this.target), result);
				return;
			}
		}
	}

	@Override
	public final void run(Future future) {
		GoogleSignInPlugin.Delegate.d(((Messages.Result)this.target), future);
	}

	@Override
	public final Task then(Object result) {
		return FirebaseRemoteConfig.f(((FirebaseRemoteConfig)this.target), ((Void)result));
	}
}
