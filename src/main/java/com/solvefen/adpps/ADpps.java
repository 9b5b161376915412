/*
 * Serves as the entry point screens call to set up Parse and Tapjoy, show banners and
 * interstitials, and handle exit and back navigation. The deprecated path keeps one shared
 * instance: build reads the activity's Pub annotation and, for the main screen, fetches remote
 * config, then the local copy, then shows an interstitial behind a loading dialog before showAds
 * applies the annotation; other screens only reload the local config. The newer static methods go
 * straight to InterstitialLoader and BannerLoader, sharing the static dialog and preloaded flag.
 * init must run before anything that queries Parse.
 */
package com.solvefen.adpps;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.parse.Parse;
import com.parse.ParseQuery;
import com.solvefen.adpps.ad.PredesManager;
import com.solvefen.adpps.ads.AdManager;
import com.solvefen.adpps.ads.AdShowListener;
import com.solvefen.adpps.ads.BaseAd;
import com.solvefen.adpps.config.loader.Callback;
import com.solvefen.adpps.config.loader.ConfigLoader;
import com.solvefen.adpps.config.model.AppConfig;
import com.solvefen.adpps.event.Pub;
import com.solvefen.adpps.event.Register;
import com.solvefen.adpps.exception.AdError;
import com.solvefen.adpps.exception.MissingKeyException;
import com.solvefen.adpps.loader.AdConfigs;
import com.solvefen.adpps.loader.keys.AdConfig;
import com.solvefen.adpps.loader.keys.AppIdProvider;
import com.solvefen.adpps.util.DialogManager;
import com.solvefen.adpps.util.NetworkUtil;
import com.solvefen.adpps.util.Prefs;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ADpps {
	/**
	 * Shared by all deprecated static methods; getInstance creates it on first use and afterwards
	 * only swaps its context.
	 */
	@Deprecated
	private static ADpps instance = null;
	/**
	 * Set by the first preLoad so the splash dialog and Predes fetch run once per process;
	 * exitApp's confirm clears it.
	 */
	private static boolean preloaded = false;
	/**
	 * Last dialog opened by preLoad or exitApp; destroy dismisses whichever one it holds at that
	 * moment.
	 */
	private static DialogManager dialog = null;
	@Deprecated
	private Context context;
	private ConfigLoader adLoader;
	private boolean initialized = false;
	private DialogManager loadingDialog;
	private AppConfig adConfig;
	/**
	 * Replaced in the constructor by whatever AdConfigs returns; only an AdConfig instance yields
	 * a ConfigLoader.
	 */
	private Object settings = new Object();

	/**
	 * When the settings are not an AdConfig, adLoader stays null and the MissingKeyException is
	 * only logged, not rethrown.
	 */
	@Deprecated
	public ADpps( Context context) {
		this.context = context;
		this.settings = AdConfigs.instantiate(context);
		try {
			if (settings instanceof AdConfig) {

				AdConfig config = (AdConfig) settings;

				adLoader = new ConfigLoader(config);
			} else {
				throw new MissingKeyException("Parse");
			}

		} catch (MissingKeyException e) {
		
			Logger.e(e.getMessage());

		}

	}

	@Deprecated
	public static void build(final Activity activity) {

		// The Pub annotation on the calling activity class selects the behaviour: main screens
		// take the full first-load path, others reuse the stored config.
		final Pub pub = activity.getClass().getAnnotation(Pub.class);
		// With no annotation, showAds takes its null branch and only calls advance() on the
		// AdManager.
		if (pub == null) {
			instance.showAds(pub);
			return;
		}
		ADpps.getInstance(activity);
		if (pub.main()) {
			// The loading dialog is created on every main visit but shown only on the first one,
			// while initialized is still false.
			instance.loadingDialog = new DialogManager(activity, DialogManager.DialogType.SPLASH_LOADING);

			if (!instance.initialized) {

				PredesManager predesManager = new PredesManager(activity);
				predesManager.fetchPredes();
				instance.loadingDialog.show();

				// Remote fetch comes first and fetchConfigLocal runs only after it succeeds, so
				// adConfig is read from the freshly stored copy; every failure path falls back to
				// AppConfig.defaultConfig().
				instance.adLoader.fetchConfig(activity, new Callback() {
					@Override
					public void onSuccess(Object response) {
						instance.adLoader.fetchConfigLocal(new Callback() {
							@Override
							public void onSuccess(Object response) {
								instance.adConfig = (AppConfig) response;
								AdManager adMan = AdManager.getInstance(activity, instance.adConfig, AdManager.Mode.INAPP);
								// Dismissing in both onShow and onError closes the splash dialog
								// whether or not the interstitial appears.
								adMan.showAd(new AdShowListener() {
									@Override
									public void onShow(BaseAd ad, String key) {
										instance.loadingDialog.dismiss();
									}

									@Override
									public void onError(Throwable error, String key) {
										instance.loadingDialog.dismiss();
									}
								});
								
								instance.showAds(pub);
							}
							
							@Override
							public void onError(AdError error) {
								instance.adConfig = AppConfig.defaultConfig();
								AdManager adMan = AdManager.getInstance(activity, instance.adConfig, AdManager.Mode.INAPP);
								adMan.showAd(new AdShowListener() {
									@Override
									public void onShow(BaseAd ad, String key) {
										instance.loadingDialog.dismiss();
									}

									@Override
									public void onError(Throwable error, String key) {
										instance.loadingDialog.dismiss();
									}
								});

								instance.showAds(pub);
								// On the fallback paths the dialog is also dismissed right after
								// showAds, not only from the ad listener.
								instance.loadingDialog.dismiss();
								
								
							}
						});
						
						
					}

					@Override
					public void onError(AdError error) {
						instance.adConfig = AppConfig.defaultConfig();
						AdManager adMan = AdManager.getInstance(activity, instance.adConfig, AdManager.Mode.INAPP);
						adMan.showAd(new AdShowListener() {
							@Override
							public void onShow(BaseAd ad, String key) {
								instance.loadingDialog.dismiss();
							}

							@Override
							public void onError(Throwable error, String key) {
								instance.loadingDialog.dismiss();
							}
						});

						instance.showAds(pub);
						instance.loadingDialog.dismiss();
					}
				});
				// Set as soon as the fetch starts, not when it completes, so a second main visit
				// during the fetch goes straight to the else branch.
				instance.initialized = true;

			} else {

				instance.showAds(pub);

			}
		} else {

			// Non-main screens skip the remote fetch and read only the locally stored config,
			// using the default one when that read fails.
			instance.adLoader.fetchConfigLocal(new Callback() {
				@Override
				public void onSuccess(Object response) {
					instance.adConfig = (AppConfig) response;
					instance.showAds(pub);
				}

				@Override
				public void onError(AdError error) {
					instance.adConfig = AppConfig.defaultConfig();

					instance.showAds(pub);
				}
			});
		}
	}

	/**
	 * Does nothing when offline. For non-main screens it shows the banner when pub.banner() holds
	 * a view id, then, unless muteInter is set, either forces an interstitial or calls advance();
	 * main screens also reset the AdManager's attempt count and skipNext flag, optionally force an
	 * ad, and connect Tapjoy when keys exist.
	 */
	private void showAds( Pub pub) {
		if (NetworkUtil.isOnline(context)) {

			if (pub != null) {
				if (!pub.main()) {



					if (pub.banner() > 0) {
						// banner() is a view id looked up on the current context, which must be an
						// Activity for this cast to succeed.
						View banner = ((Activity) context).findViewById(pub.banner());
						AdManager adManager = AdManager
								.getInstance(context, adConfig, AdManager.Mode.INAPP);

						adManager.showBanner(banner);
					}
					if (!pub.muteInter()) {

						if (pub.forcePub()) {
							AdManager adManager = AdManager
									.getInstance(context, adConfig, AdManager.Mode.INAPP);
							adManager.showAd();
						} else {
							AdManager adManager = AdManager
									.getInstance(context, adConfig, AdManager.Mode.INAPP);

							adManager.advance();
						}
					}


				} else {

					if (pub.banner() > 0) {
						View banner = ((Activity) context).findViewById(pub.banner());
						AdManager adManager = AdManager
								.getInstance(context, adConfig, AdManager.Mode.INAPP);

						adManager.showBanner(banner);
					}

					// Each getInstance call passes the same context and config; the main screen
					// zeroes the attempt count and clears skipNext here before any forced ad.
					AdManager.getInstance(context,
							adConfig, AdManager.Mode.INAPP).setAttemptCount(0);

					AdManager.getInstance(context,
							adConfig, AdManager.Mode.INAPP).skipNext = false;

					if (pub.forcePub()) {
						AdManager.getInstance(context,
								adConfig, AdManager.Mode.INAPP).showAd();
					}

					AppIdProvider keys = AdConfigs.getTapjoyKeys(context);
					if (keys != null) {
						Tapjoy.connect(context, keys.tapjoy_sdk_key());
					}

				}
			} else {
				AdManager adManager = AdManager
						.getInstance(context, adConfig, AdManager.Mode.INAPP);

				adManager.advance();
			}
		}
	}
	/**
	 * Refreshes the shared instance's context, then shows an interstitial using whatever adConfig
	 * that instance last loaded.
	 */
	@Deprecated
	public static void trackingForceAd(Context context) {
		ADpps.getInstance(context);
		AdManager adMan = AdManager.getInstance(context, instance.adConfig, AdManager.Mode.INAPP);
		adMan.showAd();
	}
	/**
	 * Same as trackingForceAd, but calls advance() instead of showing an ad at once.
	 */
	@Deprecated
	public static void trackingAd(Context context) {
		ADpps.getInstance(context);
		AdManager adMan = AdManager.getInstance(context, instance.adConfig, AdManager.Mode.INAPP);
		adMan.advance();
	}

	/**
	 * Sets the logger level from the Register annotation's logging flag, then, if service keys
	 * exist, builds an OkHttp client with 9-second connect, write and read timeouts and retry on
	 * connection failure, and hands it to Parse with the application and client keys and the server
	 * address, which the adpps.server system property replaces when it is set. With logging
	 * on, full request and response bodies are logged as well. Without keys only an error line is
	 * logged and Parse.initialize is not called.
	 */
	public static void init( Context context) {

		Register register = AdConfigs.getRegisterAnnotation(context);
		if (register.logging()) {
			Logger.init().logLevel(LogLevel.FULL);
		} else {
			Logger.init().logLevel(LogLevel.NONE);
		}
		AdConfig adconf = AdConfigs.getServiceKeys(context);
		if (adconf != null) {

			OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
					.connectTimeout(9, TimeUnit.SECONDS)
					.writeTimeout(9, TimeUnit.SECONDS)
					.readTimeout(9, TimeUnit.SECONDS);

			httpClient.retryOnConnectionFailure(true);

			Parse.Configuration.Builder conf = new Parse.Configuration.Builder(
					context);
			conf.applicationId(adconf.applicationKey())
					.clientKey(adconf.clientKey())
					.server(System.getProperty("adpps.server", "https://www.adserver.example/parse/"));



			if (register.logging()) {

				HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor()
						.setLevel(HttpLoggingInterceptor.Level.BODY);
				httpClient.addInterceptor(interceptor);
			}
			conf.clientBuilder(httpClient);
			Parse.initialize(conf.build());
		} else {
			Logger.e(
					"¡¡¡¡¡¡¡¡ PARSE SETTINGS NO EXIST !!!!!!!!!!!");
		}

	}

	public static void destroy() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Creates a fresh splash dialog on every call and connects Tapjoy with the application
	 * context. stopLoading runs before setListener so earlier loading halts before the new
	 * listener, which dismisses the dialog on show or error, is attached. Only the first call per
	 * process shows the dialog, schedules dismissAfter(8) and fetches Predes; every call ends with
	 * loadDirect.
	 */
	public static void preLoad( final Context context) {
		dialog = new DialogManager(context, DialogManager.DialogType.SPLASH_LOADING);
		connectTapJoy(context.getApplicationContext());
		final InterstitialLoader manager = InterstitialLoader.getInstance(context);
		manager.stopLoading();
		manager.setListener(new AdShowListener() {
			@Override
			public void onShow(BaseAd ad, String key) {
				dialog.dismiss();
			}

			@Override
			public void onError(Throwable error, String key) {
				dialog.dismiss();
			}
		});
		if (!preloaded) {
			Logger.e("LLAMA A PRELOAD");
			dialog.show();
			dialog.dismissAfter(8);
			PredesManager predesManager = new PredesManager(context);
			predesManager.fetchPredes();
			preloaded = true;
		}

		manager.loadDirect();
	}

	/**
	 * Attaches a listener that shows the ad once it is ready and ignores errors, then calls
	 * retry(); ActivityADpps calls this from every onCreate.
	 */
	public static void interstitialWithCount( Context context) {
		final InterstitialLoader manager = InterstitialLoader.getInstance(context);
		manager.setListener(new AdShowListener() {
			@Override
			public void onShow(BaseAd ad, String key) {
				ad.show();

			}

			@Override
			public void onError(Throwable error, String key) {

			}
		});
		manager.retry();
	}

	/**
	 * Only stops the loader; the listener set earlier stays attached.
	 */
	public static void cleanCounter( Context context) {
		InterstitialLoader manager = InterstitialLoader.getInstance(context);
		manager.stopLoading();
	}

	/**
	 * Same listener as interstitialWithCount, but starts loading with loadAd() instead of retry().
	 */
	public static void interstitial( Context context) {
		final InterstitialLoader manager = InterstitialLoader.getInstance(context);
		manager.setListener(new AdShowListener() {
			@Override
			public void onShow(BaseAd ad, String key) {
				ad.show();
			}

			@Override
			public void onError(Throwable error, String key) {

			}
		});
		manager.loadAd();
	}

	public static void banner( Context context,  LinearLayout banner) {

		// A null layout is skipped, which is what setBanner(int) passes on when findViewById finds
		// no view.
		if (banner != null) {
			BannerLoader.getInstance(context).showBanner(banner);
		}
	}

	/**
	 * Starts loading an interstitial that shows itself when ready, then opens the exit dialog.
	 * Confirming clears preloaded, clears Parse's cached query results, finishes the activity and
	 * ends the process with System.exit(0); cancelling does nothing.
	 */
	public static void exitApp( final Context context) {
		final InterstitialLoader manager = InterstitialLoader.getInstance(context);
		manager.setListener(new AdShowListener() {
			@Override
			public void onShow(BaseAd ad, String key) {
				ad.show();
			}

			@Override
			public void onError(Throwable error, String key) {

			}
		});
		manager.loadAd();
		// Replaces the static dialog, so destroy dismisses this exit alert if the activity is torn
		// down while it is open.
		dialog = new DialogManager(context, DialogManager.DialogType.EXIT_ALERT);
		dialog.setCallback(new DialogManager.ExitCallback() {
			@Override
			public void onConfirm() {
				preloaded = false;
				ParseQuery.clearAllCachedResults();
				((Activity) context).finish();
				System.exit(0);
				
			}

			@Override
			public void onCancel() {

			}
		});
		dialog.show();

	}

	/**
	 * Pauses interstitial loading, then navigates: when the enabledKey preference is true it
	 * starts a fixed component in this package with the given extras, otherwise it starts target
	 * with the extras and swallows any failure. The caller is finished in both cases, so context
	 * must be an Activity.
	 */
	public static void onBackActivity( Context context,  @Nullable Class target
			, @Nullable Bundle extras) {

		InterstitialLoader.getInstance(context).pauseLoading();
		if ((Boolean) Prefs.getPref(context, Prefs.PrefsKeys.enabledKey, Boolean.class)) {
			String packageName = context.getPackageName();
			Intent intent = new Intent();

			intent.setComponent(new ComponentName(packageName
					, "com.ini.Init"));
			if (extras != null) {
				intent.putExtras(extras);
			}
			context.startActivity(intent);
		} else {
			try {
				Intent intent = new Intent(context, target);
				if (extras != null) {
					intent.putExtras(extras);
				}
				context.startActivity(intent);
			} catch (Exception e) {
				//ignore
			}
		}
		((Activity) context).finish();
	}

	/**
	 * Returns at once for a null context; otherwise connects Tapjoy with the SDK key from
	 * AdConfigs, passing the logging option as the string "true" or "false", and only logs the
	 * outcome.
	 */
	public static void connectTapJoy( Context context) {

		if (context == null) {
			return;
		}
		Register register = AdConfigs.getRegisterAnnotation(context);

		Hashtable<String, String> connectFlags = new Hashtable<String, String>();
		connectFlags.put("TJC_OPTION_ENABLE_LOGGING",
				register.logging() ? "true" : "false");

		AppIdProvider keys = AdConfigs.getTapjoyKeys(context);

		if (keys != null && keys.tapjoy_sdk_key() != null) {
			Tapjoy.connect(context, keys.tapjoy_sdk_key(), connectFlags, new TJConnectListener() {
				@Override
				public void onConnectSuccess() {
					Logger.e("TapJoy conectado correctamente");
				}

				@Override
				public void onConnectFailure() {
					Logger.e("Error de conexión de TapJoy");
				}
			});
		}
	}
	/**
	 * Shows the exit dialog and an interstitial together; confirming marks the shared instance
	 * uninitialised and resets AdManager, so the next main build repeats the remote fetch, then
	 * finishes the activity.
	 */
	@Deprecated
	public static void exit( final Context context) {
		DialogManager dialog = new DialogManager(context, DialogManager.DialogType.EXIT_ALERT);
		dialog.setCallback(new DialogManager.ExitCallback() {
			@Override
			public void onConfirm() {
				instance.initialized = false;
				AdManager.reset();
				((Activity) context).finish();
			}

			@Override
			public void onCancel() {

			}
		});
		dialog.show();
		AdManager adManager = AdManager
				.getInstance(context, instance.adConfig, AdManager.Mode.INAPP);

		adManager.showAd();

	}
	/**
	 * Tells AdManager to skip the next ad, then either starts the fixed component with
	 * backTarget's extras when enabledKey is true, or starts backTarget itself when one is given;
	 * the current activity is finished either way.
	 */
	@Deprecated
	public static void onBackPressed( Context context,  @Nullable Intent backTarget) {

		AdManager.skipNextAd();

		if ((Boolean) Prefs.getPref(context, Prefs.PrefsKeys.enabledKey, Boolean.class)) {
			String packageName = context.getPackageName();
			Intent intent = new Intent();

			intent.setComponent(new ComponentName(packageName
					, "com.ini.Init"));
			if (backTarget != null) {
				if (backTarget.getExtras() != null) {
					intent.putExtras(backTarget.getExtras());
				}

			}
			context.startActivity(intent);
		} else {

			Intent launchIntent = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			String name = launchIntent.getComponent().getClassName();

			if (backTarget != null) {
				if (backTarget.getComponent().getClassName().equals(name)) {
					context.startActivity(backTarget);
				} else {
					context.startActivity(backTarget);
				}
			}

		}
		((Activity) context).finish();

	}
	/**
	 * Delegates with a null Intent, so when enabledKey is false nothing is started and only finish
	 * runs.
	 */
	@Deprecated
	public static void onBackPressed(Context context) {

		onBackPressed(context, null);

	}
	/**
	 * Like the Intent overload, but builds the intent from a class and extras; the comparison with
	 * the launch class decides only whether start failures are caught.
	 */
	@Deprecated
	public static void onBackPressed( Context context,  @Nullable Class backTarget, @Nullable Bundle extras) {

		AdManager.skipNextAd();

		if ((Boolean) Prefs.getPref(context, Prefs.PrefsKeys.enabledKey, Boolean.class)) {
			String packageName = context.getPackageName();
			Intent intent = new Intent();

			intent.setComponent(new ComponentName(packageName
					, "com.ini.Init"));
			if (extras != null) {
				intent.putExtras(extras);
			}
			context.startActivity(intent);
		} else {
			Class launchClass = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName())
					.getClass();
			if (backTarget == launchClass) {
				try {
					Intent intent = new Intent(context, backTarget);
					if (extras != null) {
						intent.putExtras(extras);
					}
					context.startActivity(intent);
				} catch (Exception e) {
					//ignore
				}
			} else {
				Intent intent = new Intent(context, backTarget);
				if (extras != null) {
					intent.putExtras(extras);
				}
				context.startActivity(intent);
			}

		}

		((Activity) context).finish();

	}

	/**
	 * Lazily creates the shared instance; later calls only repoint its context, so showAds uses
	 * the most recent activity passed in.
	 */
	private static ADpps getInstance(Context context) {

		if (instance == null) {
			instance = new ADpps(context);
		} else {
			instance.context = context;
		}
		
		return instance;
	}

}
