/*
 * Static helpers over Android system services: package checks and app launching, APK install
 * intents, browser, settings and picker intents, device identifiers, network state, permission
 * checks, storage paths and resource lookup. The only shared state is a lazily created main-looper
 * Handler behind runOnMainThread, which JsBridge uses to move work from JavaScript interface
 * threads onto the UI thread. isNetworkAvailable takes its Context from CheckUtils rather than
 * from the caller.
 */
package com.zalrelia.sdklibrary.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * App相关
 *
 */
public class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * Created on the first runOnMainThread call and bound to the main looper.
     */
    private static Handler mainHandler;

    /**
     * 检查是否安装
     *
     * @param context
     * @param appPackage
     * @return
     */
    public static boolean isAppInstalled(Context context, String appPackage) {

        // A NameNotFoundException is swallowed, leaving pkginfo null, so an unknown package yields
        // false.
        final PackageManager pm = context.getPackageManager();
        PackageInfo pkginfo = null;
        try {
            pkginfo = pm.getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return pkginfo == null ? false : true;
    }

    /**
     * 获得唯一标识符：获得Android可以使IMEI 可能获取不到
     *
     * @param context
     * @return
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Returns null when there is no telephony service or when getDeviceId throws, for example
        // without the phone-state permission.
        String deviceId = null;

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
                deviceId = null;
            }
        }
        return deviceId;
    }

    /**
     * 获得唯一标识符：获得Android– android_id
     * Secure.ANDROID_ID
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获得唯一标识符：获得Android – SERIAL
     *
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getSerialNumber() {
        // From Android O the serial needs a permission and getSerial may throw SecurityException,
        // which maps to Build.UNKNOWN; older versions read the static Build.SERIAL field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0及以上
            try {
                return Build.getSerial();
            } catch (SecurityException e) {
                return Build.UNKNOWN;
            }
        } else {//低于8.0
            return Build.SERIAL;
        }
    }

    /**
     * 获取apk文件key
     *
     * @param url apk url
     * @return 获取apk文件key  //如果带有.apk则去掉;
     */
    public static String getApkFileKey(String url) {
        // Takes the text after the last slash, for example "dir/game.apk" gives "game.apk"; with
        // no slash lastIndexOf returns -1, so the whole string is kept.
        String name = url.substring(url.lastIndexOf("/") + 1);
        if (name.contains(".apk")) {
            // Strips the last four characters, so "game.apk" becomes "game" before hashing.
            name = name.substring(0, name.length() - ".apk".length());
        }
        return HashUtils.hash(name);
    }

    /**
     * 安装apk
     *
     * @param context context
     * @param filex   文件
     */
    public static void installApk(Context context, File filex) {
        // A null or missing file does nothing.
        if (filex == null || !filex.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        //获取targetSdkVersion
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && targetSdkVersion >= Build.VERSION_CODES.N) {
            uri = XWProvider
                    .getUriForFile(context, context.getPackageName() + ".provider", filex);
            // The grant flags let the installer read the content URI; NEW_TASK is needed because
            // the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.parse("file://" + filex.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 启动app
     *
     * @param context
     * @param appPackage
     */
    public static void openApp(Context context, String appPackage) {
        // Returns silently for an empty package name and, after printing the stack trace, for a
        // package that is not installed; the toast below appears only when the package exists but
        // has no launch intent.
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return;
        }
        Intent resolveIntent = packageManager.getLaunchIntentForPackage(appPackage);
        if (resolveIntent != null) {
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // RESET_TASK_IF_NEEDED brings an existing task of that app forward in its launch
            // state.
            resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(resolveIntent);
        } else {
            Toast.makeText(context, "手机还未安装该应用", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 用第三方浏览器打开地址
     *
     * @param context
     * @param url
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);

        // Without any activity that can view the URL, a toast is shown instead; otherwise the user
        // always gets a chooser.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context, "没有匹配的程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开应用设置
     *
     * @param context
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * 打开系统设置，使App允许安装应用
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void openUnknownSourcesSettings(Activity activity, int requestCode) {
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Requires API 26; the outcome returns to the activity's onActivityResult with
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开选择器
     */
    public static void pickImage(Activity activity, int requestCode) {
        // The picked image returns to the activity's onActivityResult with requestCode.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Set the dialog title.
        activity.startActivityForResult(Intent.createChooser(intent, "图片选择器"), requestCode);

    }

    /**
     * 判断SdCard是否可用
     *
     * @return
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount yields false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 检查是否有网络连接
     *
     * @return
     */
    public static boolean isNetworkAvailable() {
        Context context = CheckUtils.getContext();
        // True when either Wi-Fi or mobile is connected; any other transport yields false.
        return isWifiConnected(context) || isMobileNetworkConnected(context);
    }

    /**
     * 检测手机网络是否已连接
     *
     * @param context
     * @return 手机网络是否已连接
     */
    @SuppressLint("MissingPermission")
    public static boolean isMobileNetworkConnected(@NonNull Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the answer is false; otherwise the mobile network must be
        // both available and connected.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            return networkInfo.isAvailable() && networkInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * 检测无线网络是否已连接
     *
     * @param context
     * @return 无限网络是否已连接
     */
    @SuppressLint("MissingPermission")
    public static boolean isWifiConnected(@NonNull Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same rule as the mobile check, applied to the Wi-Fi network.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            return networkInfo.isAvailable() && networkInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * 获取网络状态，wifi,wap,2g,3g.
     */
    public enum NetworkType {
        NET_NO,
        NET_2G,
        NET_3G,
        NET_4G,
        NET_WIFI,
        NET_UNKNOWN,
        NET_MOBILE
    }

    /**
     * 获取网络状态，wifi,wap,2g,3g.
     *
     * @param context 上下文
     * @return 返回一个网络状态
     */
    public static NetworkType getNetworkType(Context context) {
        // NET_NO when there is no active network or it is neither connected nor connecting; Wi-Fi
        // maps directly, and mobile is split by subtype, for example LTE gives NET_4G and HSPAP
        // gives NET_3G.
        NetworkType netType = NetworkType.NET_NO;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    netType = NetworkType.NET_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            netType = NetworkType.NET_UNKNOWN;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            netType = NetworkType.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            netType = NetworkType.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = NetworkType.NET_4G;
                            break;
                        // Subtypes not listed, such as NR, fall here and give NET_UNKNOWN.
                        default:
                            netType = NetworkType.NET_UNKNOWN;
                            break;
                    }
                    break;
                default:
                    netType = NetworkType.NET_UNKNOWN;
                    break;
            }
        }
        return netType;
    }


    /**
     * 获取网络状态，wifi,wap,非wifi.
     *
     * @param context 上下文
     * @return 返回一个网络状态
     */
    public static NetworkType getSimpleNetworkType(Context context) {
        // Any exception is printed and swallowed, so a failure before assignment returns NET_NO.
        NetworkType type = NetworkType.NET_NO;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    switch (networkInfo.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            type = NetworkType.NET_MOBILE;
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            type = NetworkType.NET_WIFI;
                            break;
                        default:
                            type = NetworkType.NET_UNKNOWN;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 判断是否是主线程
     *
     * @return
     */
    public static boolean isMainThread() {
        // A thread without a looper gets null from myLooper and so yields false.
        return Looper.myLooper() == Looper.getMainLooper();
    }


    public static void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Always queues the runnable, so even on the main thread it runs later and not inline.
        mainHandler.post(runnable);
    }

    /**
     * 是否需要存储权限
     *
     * @return
     */
    public static boolean needsStoragePermission() {
        // True only from API 23 (runtime permissions) through 28; from Q on, getDownloadDir uses
        // the app-specific directory instead.
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }


    public static String getDownloadDir(Context context, String path) {
        // From Q the directory is the app-specific external files folder for path; below Q it is
        // path under the external storage root, for example the Downloads folder under that root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return context.getApplicationContext().getExternalFilesDir(path).getAbsolutePath();
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path;
        }
    }

    public static String getAppDir(Context context) {
        return getDownloadDir(context, "51xianwan");
    }


    public static String getDownloadsDir(Context context) {
        return getDownloadDir(context, Environment.DIRECTORY_DOWNLOADS);
    }


    public static boolean hasDeniedPermission(Context context, String... strings) {
        // Returns true at the first denied permission; an empty list yields false.
        for (String str : strings) {
            if (isPermissionDenied(context, str)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 获取资源ID
     */
    public static int getResourceId(Context context, String type, String resName) {
        String packageName = context.getPackageName();
        int id;
        // getIdentifier returns 0 when nothing matches, so only a positive id is returned
        // directly.
        id = context.getResources().getIdentifier(resName, type, context.getPackageName());
        if (id > 0) {
            return id;
        }
        // 通过反射从 R 的内部类中查找
        try {
            Class<?>[] clazzs = Class.forName(packageName + ".R").getClasses();
            Class<?> desireClass = null;
            for (Class<?> clazz : clazzs) {
                String className = clazz.getName();
                // Nested R classes are named like "com.app.R$drawable", so splitting on '$' gives
                // the resource type at index 1.
                String[] nameArr = className.split("\\$");
                if (nameArr[1].equals(type)) {
                    desireClass = clazz;
                    break;
                }
            }
            if (desireClass != null)
                id = desireClass.getField(resName).getInt(desireClass);
            // If no nested class matches, id is still 0 from the lookup above; any reflection
            // failure is printed and 0 is returned.
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
