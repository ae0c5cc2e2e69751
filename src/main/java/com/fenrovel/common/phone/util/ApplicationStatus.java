package com.fenrovel.common.phone.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import com.fenrovel.common.phone.util.PhoneSystemStatus.APN;
import com.fenrovel.common.phone.util.PhoneSystemStatus.NetStatus;
import com.fenrovel.common.phone.util.PhoneSystemStatus.ReleaseType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApplicationStatusThread;

/**
 * What PhoneSystemStatus reads of the device and the package on Android: taken once from the
 * context that each process entry hands to onCreated, the APN and cell refreshed on request.
 */
public class ApplicationStatus {

	private static ApplicationStatus instance;
	private static int lastPid;

	private final Context context;
	private String deviceId = "";
	private String channel = "999";
	private APN apn = APN.APN_UNKOWN;
	private String mcc = "";
	private String mnc = "";
	private String lac = "";
	private String cellId = "";

	private ApplicationStatus(Context context) {
		this.context = context;
	}

	public static synchronized void onCreated(Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			instance = new ApplicationStatus(app);
			new ApplicationStatusThread(instance, app).start();
		}
	}

	public static ApplicationStatus getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.context;
	}

	public static TelephonyManager getTelephonyManager(ApplicationStatus status) {
		return (TelephonyManager) status.context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static void setDeviceId(ApplicationStatus status, String deviceId) {
		status.deviceId = deviceId == null ? "" : deviceId;
	}

	public static void refreshApn(ApplicationStatus status, Context context) {
		status.apn = readApn(context);
	}

	private static Bundle metaData() {
		try {
			ApplicationInfo info = instance.context.getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData != null ? info.metaData : new Bundle();
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	private static PackageInfo packageInfo() {
		try {
			return instance.context.getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return new PackageInfo();
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	private static APN readApn(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return APN.APN_UNKOWN;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return APN.APN_WIFI;
		}
		return Proxy.getDefaultHost() != null ? APN.APN_WAP : APN.APN_NET;
	}

	public void loadChannel() {
		Object value = metaData().get("channel");
		if (value != null) {
			channel = String.valueOf(value);
		}
	}

	public void refreshCell() {
		TelephonyManager manager = getTelephonyManager(this);
		String operator = manager.getNetworkOperator();
		if (operator != null && operator.length() > 3) {
			mcc = operator.substring(0, 3);
			mnc = operator.substring(3);
		}
		try {
			if (manager.getCellLocation() instanceof GsmCellLocation) {
				GsmCellLocation cell = (GsmCellLocation) manager.getCellLocation();
				lac = String.valueOf(cell.getLac());
				cellId = String.valueOf(cell.getCid());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public static String getStoragePath(boolean useSdcard) {
		File root = useSdcard && isSdcardMounted() ? Environment.getExternalStorageDirectory()
				: instance.context.getFilesDir();
		return root.getAbsolutePath() + "/";
	}

	public static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdcardRemoved() {
		return Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState());
	}

	public static boolean existAssets(String path) {
		try {
			readStream(path).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static InputStream readStream(String path) throws IOException {
		return instance.context.getAssets().open(path);
	}

	public static String getDeviceId() {
		return instance.deviceId;
	}

	public static String getChannel() {
		return instance.channel;
	}

	public static APN getApn() {
		return instance.apn;
	}

	public static APN refreshAndGetApn() {
		refreshApn(instance, instance.context);
		return instance.apn;
	}

	public static String getApnProxy() {
		return Proxy.getDefaultHost();
	}

	public static int getApnPort() {
		return Proxy.getDefaultPort();
	}

	public static NetStatus getNetStatus() {
		NetworkInfo info = activeNetwork(instance.context);
		if (info == null || !info.isConnected()) {
			return NetStatus.disconnect;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetStatus.wifi : NetStatus.phoneNet;
	}

	public static String getCellMcc() {
		return instance.mcc;
	}

	public static String getCellMnc() {
		return instance.mnc;
	}

	public static String getLac() {
		return instance.lac;
	}

	public static String getCellId() {
		return instance.cellId;
	}

	public static int getVersionCode() {
		return packageInfo().versionCode;
	}

	public static String getVersionName() {
		return packageInfo().versionName;
	}

	public static String getOsRelease() {
		return Build.VERSION.RELEASE;
	}

	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getPackageName() {
		return instance.context.getPackageName();
	}

	public static String getProductName() {
		return PhoneSystemStatus.getResource();
	}

	public static String getProductFileVersion() {
		return getVersionName();
	}

	/** The folder under the storage root that holds this product's files. */
	public static String getProductPath() {
		return getPackageName();
	}

	public static String getWallpaperMypaperIds() {
		Object ids = metaData().get("wallpaper_mypaper_ids");
		return ids == null ? null : String.valueOf(ids);
	}

	public static String getWallpaperResourceId() {
		Object id = metaData().get("wallpaper_resource_id");
		return id == null ? null : String.valueOf(id);
	}

	private static DisplayMetrics metrics() {
		return instance.context.getResources().getDisplayMetrics();
	}

	public static int getScreenDensity() {
		return metrics().densityDpi;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static List getContacts() {
		return new ArrayList(0);
	}

	public static void saveLastPid(int pid) {
		lastPid = pid;
	}

	public static void killLastProcess() {
		if (lastPid != 0) {
			android.os.Process.killProcess(lastPid);
			lastPid = 0;
		}
	}

	public static ReleaseType getReleaseType() {
		return ReleaseType.release;
	}

	public static ReleaseType getProductType() {
		return ReleaseType.release;
	}
}
