/*
 * Static helpers that keep the uninstaller's preferences and update bookkeeping in the private
 * "setting" SharedPreferences file, look up packages through PackageManager, and launch system
 * settings, store, feedback and web screens. The class keeps no state of its own; all shared state
 * is that file. The methods that save version data also stamp today's date under
 * "UpdateVersionDate", which isUpdateDue compares against to allow at most one update check per
 * calendar day. Every setter uses commit(), so the write is finished before the method returns.
 */
package com.solratra.toolbox.uninstall.admin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import cn.wap3.base.ApplicationAppContext;
import cn.wap3.base.util.DebugLog;
import cn.wap3.show.util.InstallTimeUtil;
import cn.wap3.show.common.ShowLauncher;

import com.umeng.fb.FeedbackAgent;
import com.solratra.toolbox.uninstall.RootTechActivity;
import com.solratra.toolbox.uninstall.model.UninstallVersion;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppSettings {

    /**
     * The yyyyMMdd digits put year, then month, then day, so a later day always gives a larger
     * int. For example, the 15th of month 3 ends in 0315 and sorts above the 14th's 0314, which
     * lets callers compare days with plain > on ints.
     */
    private static int todayDate() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public static int getFirstUninstallSuccess(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("FIRSTUNINSTALLSUCCESS", 0);
    }

    /**
     * Returns null both when the package is not installed and when its sourceDir file is absent.
     */
    public static String getApkPath(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            File file = new File(applicationInfo.sourceDir);
            if(file.exists()) {
                String path = file.getAbsolutePath();
                return path;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null if the app's own package lookup fails; only versionName is read from the
     * result.
     */
    public static String getVersionName(ApplicationAppContext context) {
        String versionName = null;

        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionLogger.logException(e);
        }

        return versionName;
    }

    public static void setFirstUninstallSuccess(Context context, int value) {
        Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        editor.putInt("FIRSTUNINSTALLSUCCESS", value);
        editor.commit();
        DebugLog.log("setting", "shakeMode=" + value);
    }

    /**
     * Type 1 maps to the system key, 2 to the dp key and 3 to the user key. Today's date is
     * stamped before the version is stored, so isUpdateDue turns false for the rest of the day.
     */
    public static void setDownloadedVersion(Context context, int type, int version) {
        setUpdateVersionDate(context, todayDate());
        String key = null;
        switch(type) {
            case 1:
                key = "downloaded_version_sys";
                break;
            case 2:
                key = "downloaded_version_dp";
                break;
            case 3:
                key = "downloaded_version_user";
        }

        Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        editor.putInt(key, version);
        editor.commit();
    }

    /**
     * Targets the Settings app's DevelopmentSettings component directly instead of letting the
     * system resolve the action.
     */
    public static void openDevelopmentSettings(Context context, Handler handler) {
        Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings"));
        // Needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Posting through the handler runs the failure task on the handler's thread rather
            // than on the caller's.
            handler.post(new DevSettingsFailedToastTask(context));
            ExceptionLogger.logException(e);
        }

    }

    /**
     * All four counters go into one editor and one commit, so they are saved together. Their new_*
     * keys are separate from the downloaded_* keys that getDownloadedVersion reads.
     */
    public static void saveVersionInfo(Context context, UninstallVersion version) {
        setUpdateVersionDate(context, todayDate());
        Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        editor.putInt("new_version_user", version.getUserVersion());
        editor.putInt("new_version_sys", version.getSysVersion());
        editor.putInt("new_version_dp", version.getDpVersion());
        editor.putInt("new_times_sum", version.getSumTimes());
        editor.commit();
    }

    /**
     * Like the other boolean setters, this uses commit(), which blocks until the value is written,
     * so a read right afterwards sees it.
     */
    public static void setUninstallMode(Context context, boolean enabled) {
        Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean("uninstallMode", enabled);
        editor.commit();
        DebugLog.log("setting", "uninstallMode=" + enabled);
    }

    /**
     * Falls back to 0 when the lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;

        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionLogger.logException(e);
        }

        return versionCode;
    }

    /**
     * Called by setDownloadedVersion and saveVersionInfo. It is the only writer of the date that
     * isUpdateDue reads.
     */
    private static void setUpdateVersionDate(Context context, int date) {
        Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        editor.putInt("UpdateVersionDate", date);
        editor.commit();
    }

    public static void setAutoBackup(Context context, boolean enabled) {
        Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean("autoBackup", enabled);
        editor.commit();
        DebugLog.log("setting", "autoBackup=" + enabled);
    }

    /**
     * Tests the FLAG_SYSTEM bit of the package's ApplicationInfo.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean isSystem = false;

        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionLogger.logException(e);
            return isSystem;
        }

        // Unknown packages count as non-system.
        if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
            isSystem = true;
        }

        return isSystem;
    }

    public static void setMultiSelectMode(Context context, boolean enabled) {
        Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean("multiSelectMode", enabled);
        editor.commit();
        DebugLog.log("setting", "multiSelectMode=" + enabled);
    }

    /**
     * A missing "adb_enabled" entry reads as 0, so the method then reports false.
     */
    public static boolean isAdbEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "adb_enabled", 0) != 0;
    }

    public static void setSortWithSize(Context context, boolean enabled) {
        Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean("sortWithSize", enabled);
        editor.commit();
        DebugLog.log("setting", "sortWithSize=" + enabled);
    }

    /**
     * The stored date defaults to -1, so the method returns true when no date has been saved. Once
     * a save on the same day has stored today's value, today > today is false until the date
     * changes.
     */
    public static boolean isUpdateDue(Context context) {
        return todayDate() > getUpdateVersionDate(context);
    }

    public static int getUpdateVersionDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        return preferences.getInt("UpdateVersionDate", -1);
    }

    /**
     * Any version that has never been saved comes back as -1. The sum-of-times value is not read
     * here.
     */
    public static UninstallVersion getDownloadedVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        UninstallVersion version = new UninstallVersion();
        version.setUserVersion(preferences.getInt("downloaded_version_user", -1));
        version.setSysVersion(preferences.getInt("downloaded_version_sys", -1));
        version.setDpVersion(preferences.getInt("downloaded_version_dp", -1));
        return version;
    }

    /**
     * With no active network the method returns false without calling isAvailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        return connectivityManager.getActiveNetworkInfo() != null?connectivityManager.getActiveNetworkInfo().isAvailable():false;
    }

    /**
     * Opens the WirelessSettings component explicitly, with the action set to VIEW before launch.
     * Any launch failure is logged and not rethrown.
     */
    public static void openWirelessSettings(Context context) {
        try {
            Intent intent = new Intent("/");
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

    }

    /**
     * No try/catch here, so any exception from the feedback agent reaches the caller.
     */
    public static void openFeedback(Context context) {
        (new FeedbackAgent(context)).startFeedbackActivity();
    }

    public static void openMarket(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

    }

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, unlike the other openers, so the context passed in should be
     * an Activity.
     */
    public static void openRootTech(Context context) {
        context.startActivity(new Intent(context, RootTechActivity.class));
    }

    /**
     * The application context must be an ApplicationAppContext, or the cast throws
     * ClassCastException.
     */
    public static void openJumpUrl(Context context) {
        ApplicationAppContext appContext = (ApplicationAppContext)context.getApplicationContext();
        // With base B, cid C and sid S this yields "B?cid=C&sid=S&from=8".
        String url = InstallTimeUtil.getValue(context, "newJumpUrl") + "?cid=" + appContext.getCid() + "&sid=" + appContext.getSid() + "&from=8";
        ShowLauncher.open(context, (int)System.currentTimeMillis(), url, null, true);
    }
}
