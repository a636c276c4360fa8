/*
 * Static helpers that read device, network and package facts from Android system services, show
 * app-update dialogs, and open download pages through view intents. Most readers catch failures
 * and fall back to "", false or a caller default, but several let exceptions escape. Each dialog
 * method posts its work with runOnUiThread, so callers may invoke it from any thread. Dialog
 * buttons lead to downloadApp, which views a plain URL, or to downloadAppFromMarket, which builds
 * a market details URI. The forced variant finishes the activity before it starts the download.
 */
package com.rentetor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rentetor.logger.LoggerFactory;

import java.util.List;

public class AndroidUtil {
	/**
	 * Fixed 32-character hex strings; no method in this class reads them.
	 */
	public static final String DEBUG_MD5 = "9aa0552e5f8440e9c6c04a2fb69c97eb";
	public static final String RELEASE_MD5 = "15a5c243ebf36384dd59d420b6220558";

	/**
	 * Returns true only for SIM_STATE_READY. An absent, locked or unknown SIM gives false, and so
	 * does any exception from the telephony service.
	 */
	public static boolean hasSimCard(Context ctx) {
		boolean hasSim = false;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				hasSim = true;
			}
		} catch (Exception e) {

		}
		return hasSim;
	}

	/**
	 * Never returns null. A null subscriber id or any exception, such as missing phone-state
	 * permission, yields "".
	 */
	public static final String getIMSI(Context ctx) {
		String retVal = "";
		try {

			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// get imsi code
			retVal = telephonyManager.getSubscriberId();
			if (retVal == null) {
				retVal = "";
			}
		} catch (Exception ex) {
			retVal = "";
		}
		return retVal;
	}

	/**
	 * Unlike its sibling readers, this passes on whatever Settings.Secure returns and does not map
	 * null to "".
	 */
	public static String getAndroidId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Get WIFI address
	 * 
	 */
	public static String getWIFI(Context ctx) {
		// There is no try/catch here, so exceptions from the Wi-Fi service propagate to the
		// caller. Only a null MAC is replaced with "".
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddr = info.getMacAddress();
		if (macAddr == null)
			macAddr = "";
		return macAddr;
	}

	/**
	 * Get phone IMEI serial code
	 * 
	 */
	public static String getIMEI(Context ctx) {
		String retVal = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// get imei code
			retVal = telephonyManager.getDeviceId();
			if (retVal == null) {
				retVal = "";
			}
		} catch (Exception ex) {
			// If getDeviceId throws, retVal still holds its initial "". Only the message is
			// logged, not the stack trace.
			LoggerFactory.logger.error(AndroidUtil.class, "getIMEI error", ex.getMessage());
		}
		return retVal;
	}

	/**
	 * Get app signature MD5
	 * 
	 */
	public static String getSignatureMd5(Context context) {
		// Returns "" when the package is not found or has no signatures.
		String md5 = "";
		PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (pinfo.signatures.length == 0) {
				md5 = "";
			} else {
				// Only the first signature's bytes are hashed, and the hex form comes from
				// MD5.getMD5.
				md5 = MD5.getMD5(pinfo.signatures[0].toByteArray());
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return md5;
	}

	/**
	 * Get the free memory
	 * 
	 */
	public static long mem(Activity activity) {
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(outInfo);

		// availMem is in bytes, and shifting right by 10 divides by 1024 to give KiB. For example,
		// 2,097,152 bytes becomes 2048.
		return outInfo.availMem >> 10;
	}

	/**
	 * Is there an SDcard in the phone?
	 * 
	 */
	public static boolean hasSDCard() {
		String state = Environment.getExternalStorageState();
		// Only full read-write mounting counts. MEDIA_MOUNTED_READ_ONLY and other states give
		// false.
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Get phone number
	 * 
	 */
	public static String getNativePhoneNumber(Context ctx) {
		String retVal = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number is null when the SIM does not store the number, and that null becomes
			// "".
			retVal = telephonyManager.getLine1Number();
			if (retVal == null) {
				retVal = "";
			}
		} catch (Exception ex) {
			retVal = "";
		}
		return retVal;
	}

	/**
	 * Network availability check
	 * 
	 */
	public static boolean checkNetworkEnable(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conManager.getActiveNetworkInfo();
		// A null active network means no connection. Otherwise the result is isAvailable(), not
		// isConnected().
		if (info != null) {
			if (info.isAvailable()) {
				return true;
			}
		}
		return false;
	}

	public static String getMetaData(Activity ctx, String key) {
		String value = "";
		ApplicationInfo appInfo;
		try {
			appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString returns null for a missing key, so the result may be null rather
			// than "". With no meta-data at all the bundle is null and the result stays "".
			if (appInfo.metaData != null) {
				value = appInfo.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return value;
	}

	public static void popNewVersionDlgForMarketApp(final Activity ctx, final String description,
			final String dlurl, final String title, final String btForceCancel, final String bt) {
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The first button's action is empty. The second treats dlurl as a package id for
				// the market page.
				DialogHelper.show2ButtonDialog(ctx, description, title, btForceCancel, bt, new DialogAction() {
					@Override
					public void doAction() {

					}
				}, new DialogAction() {
					@Override
					public void doAction() {
						AndroidUtil.downloadAppFromMarket(ctx, dlurl);
					}
				}, -1);
			}
		});

	}

	public static void popNewVersionDlgForHttpDownload(final Activity ctx, final String description,
			final String dlurl, final String title, final String btForceCancel, final String bt) {
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The first action is passed as null. The second opens dlurl directly through
				// downloadApp.
				DialogHelper.show2ButtonDialog(ctx, description, title, btForceCancel, bt, null, new DialogAction() {
					@Override
					public void doAction() {
						AndroidUtil.downloadApp(ctx, dlurl);
					}
				}, -1);
			}
		});

	}

	public static void popNewVersionDlgForHttpForceDownload(final Activity ctx, final String description,
			final String dlurl, final String title, final String btForceCancel, final String bt) {
		// btForceCancel is not forwarded, because the runnable shows a dialog with a single
		// button.
		ctx.runOnUiThread(new ForceDownloadDialogRunnable(ctx, description, title, bt, dlurl));

	}

	public static int getVersionCode(Activity ctx, int defValue) {
		int verCode = defValue;
		try {
			verCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to the caller's defValue when the package lookup fails.
			verCode = defValue;
		}
		return verCode;
	}

	public static String getVersionName(Context ctx) {
		String versionName = "";
		try {
			versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionName;
	}

	public static String getLocale(Activity ctx) {
		// Returns the lowercased country code, so "US" becomes "us". It is "" when the locale has
		// no country.
		return ctx.getResources().getConfiguration().locale.getCountry().toLowerCase();
	}

	public static void downloadApp(Context ctx, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// startActivity throws ActivityNotFoundException when no app handles the URL, and this
		// method does not catch it.
		ctx.startActivity(intent);
	}

	public static void downloadAppFromMarket(final Activity ctx, String url) {
		try {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
			ctx.startActivity(goToMarket);
		} catch (Exception e) {
			// The toast is posted to the UI thread because this method may be running on a
			// background thread.
			ctx.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.alertShort(ctx, "Can not find google market on your device!");
				}
			});
		}
	}

	/**
	 * Is the program installed?
	 * 
	 */
	public static int isInstall(Context context, String appid) {
		final PackageManager pm = context.getPackageManager();
		int isInstall = 0;
		boolean isInstalled = false;
		// Scans every installed package and stops at the first name that matches appid regardless
		// of case. It returns 1 if one matches and 0 otherwise.
		List<PackageInfo> pkgList = pm.getInstalledPackages(0);
		PackageInfo pi;
		for (int i = 0; i < pkgList.size(); i++) {
			pi = pkgList.get(i);
			if (pi.packageName.equalsIgnoreCase(appid)) {
				isInstalled = true;
				break;
			}
		}
		if (isInstalled) {
			isInstall = 1;
		}
		return isInstall;
	}

	/**
	 * Carries the dialog arguments as fields, so the UI thread can build the single-button dialog
	 * later.
	 */
	static class ForceDownloadDialogRunnable implements Runnable {
		private final Activity ctx;
		private final String description;
		private final String title;
		private final String bt;
		private final String dlurl;

		ForceDownloadDialogRunnable(Activity activity, String description, String title, String bt, String dlurl) {
			this.ctx = activity;
			this.description = description;
			this.title = title;
			this.bt = bt;
			this.dlurl = dlurl;
		}

		public void run() {
			DialogHelper.showButtonDialog(this.ctx, this.description, this.title, this.bt, new DialogAction() {
				public void doAction() {
					// Finishes the hosting activity first, then starts the ACTION_VIEW intent for
					// dlurl from that same activity.
					ctx.finish();
					AndroidUtil.downloadApp(ctx, dlurl);
				}
			});
		}
	}
}
