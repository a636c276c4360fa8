/*
 * Robolectric tests that fix what AndroidUtil returns for device, telephony, storage, network and
 * package queries. Each test builds a fresh activity, sets the state a query reads through
 * Robolectric shadows, and then asserts on the result, including the fallback values expected when
 * data is missing or a read fails.
 */
package com.rentetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {
	private Activity activity;
	private ShadowTelephonyManager telephony;
	private PackageInfo packageInfo;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		// The shadow package manager serves this package info for the app, so assigning its fields
		// changes what later package queries see.
		packageInfo = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
	}

	@Test
	public void simAndTelephony() {
		telephony.setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(AndroidUtil.hasSimCard(activity));
		telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(AndroidUtil.hasSimCard(activity));

		telephony.setSubscriberId("310260000000000");
		telephony.setLine1Number("5551234");
		assertEquals("310260000000000", AndroidUtil.getIMSI(activity));
		assertEquals("5551234", AndroidUtil.getNativePhoneNumber(activity));
		// A null subscriber id must come back as an empty string, not null.
		telephony.setSubscriberId(null);
		assertEquals("", AndroidUtil.getIMSI(activity));
	}

	@Test
	public void imeiIsReadOrTheFailureLogged() {
		telephony.setDeviceId("356938035643809");
		assertEquals("356938035643809", AndroidUtil.getIMEI(activity));

		// With the read-phone-state permission revoked, the shadow refuses the read; the expected
		// result is an empty string plus a log line tagged with AndroidUtil's full class name, and
		// get(0) assumes it is the first such line.
		telephony.setReadPhoneStatePermission(false);
		assertEquals("", AndroidUtil.getIMEI(activity));
		assertTrue(ShadowLog.getLogsForTag(AndroidUtil.class.getName()).get(0).msg.startsWith("getIMEI error"));
		assertEquals("", AndroidUtil.getIMSI(activity));
		assertEquals("", AndroidUtil.getNativePhoneNumber(activity));
	}

	@Test
	public void deviceIds() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", AndroidUtil.getAndroidId(activity));

		// The MAC address is read from a WifiInfo installed as the Wi-Fi manager's connection
		// info.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:00:00:aa:bb:cc");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("02:00:00:aa:bb:cc", AndroidUtil.getWIFI(activity));
	}

	@Test
	public void freeMemoryIsInKilobytes() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// Worked number: 2147483648 available bytes divided by 1024 gives 2097152, so mem must
		// report kilobytes.
		memoryInfo.availMem = 2147483648L;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
		assertEquals(2097152L, AndroidUtil.mem(activity));
	}

	@Test
	public void sdCardAndNetwork() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(AndroidUtil.hasSDCard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(AndroidUtil.hasSDCard());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connectivity shadow starts with an active network; clearing the active network info
		// must turn the check false.
		assertTrue(AndroidUtil.checkNetworkEnable(activity));
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(AndroidUtil.checkNetworkEnable(activity));
	}

	@Test
	public void signatureMd5() {
		// One signature built from fixed bytes must yield this fixed 32-digit lowercase hex
		// string; with no signatures the result is empty.
		packageInfo.signatures = new Signature[] { new Signature("abc".getBytes()) };
		assertEquals("900150983cd24fb0d6963f7d28e17f72", AndroidUtil.getSignatureMd5(activity));
		packageInfo.signatures = new Signature[0];
		assertEquals("", AndroidUtil.getSignatureMd5(activity));
	}

	@Test
	public void metaDataAndVersion() {
		// A null metaData bundle yields an empty string, while a present bundle without the key
		// yields null, so callers must handle both.
		packageInfo.applicationInfo.metaData = null;
		assertEquals("", AndroidUtil.getMetaData(activity, "channel"));
		packageInfo.applicationInfo.metaData = new Bundle();
		packageInfo.applicationInfo.metaData.putString("channel", "store");
		packageInfo.versionCode = 42;
		packageInfo.versionName = "4.2";
		assertEquals("store", AndroidUtil.getMetaData(activity, "channel"));
		assertNull(AndroidUtil.getMetaData(activity, "absent"));
		assertEquals(42, AndroidUtil.getVersionCode(activity, -1));
		assertEquals("4.2", AndroidUtil.getVersionName(activity));
	}

	@Test
	@Config(qualifiers = "fr-rCA")
	public void localeIsTheLowercaseCountry() {
		assertEquals("ca", AndroidUtil.getLocale(activity));
	}

	@Test
	public void isInstallIgnoresCase() {
		PackageInfo other = new PackageInfo();
		// The installed name is mixed case and the query lowercase, so only a case-insensitive
		// match returns 1; an absent package returns 0.
		other.packageName = "com.Example.Other";
		shadowOf(activity.getPackageManager()).installPackage(other);
		assertEquals(1, AndroidUtil.isInstall(activity, "com.example.other"));
		assertEquals(0, AndroidUtil.isInstall(activity, "com.example.absent"));
	}
}
