/*
 * Builds UninstallAppInfo records from PackageManager data, formats byte counts for display, and
 * removes packages either through the system uninstall screen or through commands run on the
 * RootShell singleton's shell. buildAppInfo and loadInstalledApps share the static collectedApps
 * list, and each refreshes it before marking user apps as active admins. Both also ask
 * readInstallLocationLabel whether a user app may move to external storage. deletePackage deletes
 * the APK, runs pm uninstall, and on success removes the data directory and dex cache.
 * uninstallSilently only runs pm uninstall. Both report the outcome as a boolean.
 */
package com.solratra.toolbox.uninstall.admin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import cn.wap3.base.util.DebugLog;
import com.solratra.toolbox.shell.CommandResult;
import com.solratra.toolbox.shell.RootShell;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

public final class SoftwareUtils {

    private static final String TAG = "SoftwareUtils";
    
    /**
     * Active device admins. Refreshed at the start of buildAppInfo and loadInstalledApps, and read
     * when marking user apps as active admins.
     */
    private static List collectedApps;
    
    /**
     * Returns null when the package manager does not know packageName; otherwise fills one record
     * from its PackageInfo. State is 1 when the FLAG_SYSTEM bit is set and 2 otherwise. Only
     * state-2 apps get the active-admin and movable flags, so system apps keep the model's
     * defaults for those.
     */
    public static UninstallAppInfo buildAppInfo(Context context, String packageName) {
        collectedApps = null;
        // The admin list must be fresh before isActiveAdminIn reads it below; loadInstalledApps
        // overwrites the same static field, so the list reflects whichever of the two methods ran
        // last.
        collectedApps = DeviceAdminHelper.listActiveAdmins(context);
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
            return null;
        }
        UninstallAppInfo appInfo = new UninstallAppInfo();
        appInfo.setName(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString().trim());
        appInfo.setPackageName(packageInfo.packageName);
        String sourceDir = packageInfo.applicationInfo.sourceDir;
        // The path is split at its last slash, and the slash stays with the directory:
        // "/data/app/a.apk" gives directory "/data/app/" and file name "a.apk"; a path with no
        // slash sets only the file name.
        int endIndex = sourceDir.lastIndexOf("/");
        
        if(endIndex >= 0) {
            appInfo.setDirectory(sourceDir.substring(0, endIndex + 1));
            appInfo.setFileName(sourceDir.substring(endIndex + 1));
        } else {
            appInfo.setFileName(sourceDir);
        }
        // File and size are set only when the APK is on disk; otherwise they keep the model's
        // defaults while every other field is still filled.
        File installedApk = new File(sourceDir);
        if (installedApk.exists()) {
            appInfo.setFile(installedApk);
            appInfo.setSize(installedApk.length());
        }
        appInfo.setVersionName(packageInfo.versionName);
        appInfo.setVersionCode(packageInfo.versionCode);
        appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
            // system app
            appInfo.setState(1);
        } else {
            // user app
            appInfo.setState(2);
            appInfo.setActiveAdmin(DeviceAdminHelper.isActiveAdminIn(collectedApps, appInfo));
            String title = readInstallLocationLabel(context, appInfo.getPackageName());
            // An app counts as movable exactly when readInstallLocationLabel returns a label
            // rather than null.
            appInfo.setMovable(title == null ? false : true);
        }
        return appInfo;
    }
    
    /**
     * Turns a byte count into a short string with a KB or MB suffix, using float division and up
     * to two decimals with trailing zeros dropped.
     */
    public static String formatSize(final long size) {
        String fileSizeString = "0";
        // Any negative size gives "0" with no unit, while 0 itself takes the branch below and
        // gives "0KB".
        if(size <= -1) {
            fileSizeString = "0";
        } else {
            final DecimalFormat df = new DecimalFormat("###.##");
            // Sizes under 1048576 bytes (1 MiB) are shown in KB: 1536 gives 1.5 and so "1.5KB",
            // while 5242880 gives 5 and so "5MB".
            if(size < 1048576L) {
                fileSizeString = df.format(new Float((float) size / 1024).doubleValue());
                fileSizeString = String.valueOf(fileSizeString) + "KB";
            } else {
                fileSizeString = df.format(new Float((float) size / 1048576).doubleValue());
                fileSizeString = String.valueOf(fileSizeString) + "MB";
            }
        }
        return fileSizeString;
    }
    
    /**
     * Opens the platform's uninstall confirmation for packageName and returns at once; the user's
     * choice is not reported back here.
     */
    public static void startSystemUninstall(Context context, String packageName, Handler handler) {
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        // Needed because the context may not be an activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            // On any failure to start the screen, a toast runnable is posted to the handler, so
            // handler must be non-null whenever that can happen.
            handler.post(new UninstallScreenFailedToastRunnable(context));
            ExceptionLogger.logException(exception);
        }
    }

    /**
     * Empties both output lists and refills them from getInstalledPackages, in that order, with
     * system apps in systemAppList and the rest in userAppList. It skips this app's own package
     * and any package whose APK file is missing.
     */
    public static void loadInstalledApps(Context context,List userAppList, List systemAppList) {
        collectedApps = null;
        collectedApps = DeviceAdminHelper.listActiveAdmins(context);
        // Clearing first means the caller's lists hold only this scan's results even when reused
        // across calls.
        systemAppList.clear();
        userAppList.clear();
        List pendingApps = new ArrayList();
        final PackageManager packageManager = context.getPackageManager();
        final List<PackageInfo> infoList = packageManager.getInstalledPackages(0);
        final int appCount = infoList.size();
        for (int i = 0; i < appCount; i++) {
            PackageInfo packageInfo = infoList.get(i);
            // The comparison ignores case, so the running app never appears in either list.
            if(packageInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                continue;
            }
            UninstallAppInfo appInfo = new UninstallAppInfo();
            String sourceDir = packageInfo.applicationInfo.sourceDir;
            /* Only packages whose APK file exists are listed */
            File installedApk = new File(sourceDir);
            if (installedApk.exists()) {
                appInfo.setFile(installedApk);
                appInfo.setSize(installedApk.length());
                String name = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString().trim();
                // A label that is empty after trimming falls back to the package name, so every
                // listed entry has a visible name.
                if(name == null || name.equals("")) {
                    appInfo.setName(packageInfo.packageName);
                } else {
                    appInfo.setName(name);
                }
                appInfo.setPackageName(packageInfo.packageName);
                int index = sourceDir.lastIndexOf("/");
                if(index >= 0) {
                    String directory = sourceDir.substring(0, index + 1);
                    appInfo.setDirectory(directory);
                    String fileName = sourceDir.substring(index + 1);
                    appInfo.setFileName(fileName);
                } else {
                    appInfo.setFileName(sourceDir);
                }
                appInfo.setVersionName(packageInfo.versionName);
                appInfo.setVersionCode(packageInfo.versionCode);
                appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    // system app
                    appInfo.setState(1);
                    systemAppList.add(appInfo);
                } else {
                    // Movability is checked only for user apps; system apps go straight to their
                    // list with state 1.
                    String title = readInstallLocationLabel(context, appInfo.getPackageName());
                    appInfo.setMovable(title == null ? false : true);

                    // user app
                    appInfo.setState(2);
                    appInfo.setActiveAdmin(DeviceAdminHelper.isActiveAdminIn(collectedApps, appInfo));
                    userAppList.add(appInfo);
                }
            }
        }
        DebugLog.info(TAG, "sys="+systemAppList.size()+" user="+userAppList.size());
    }
    
    /**
     * packageDirectory is used as the full APK path, since it is opened as a File and its ".apk"
     * suffix is rewritten. Returns true at once when that file does not exist. Otherwise result
     * reflects the last APK deletion attempt. Cleanup of data and dex cache runs only when that
     * attempt succeeded.
     */
    public static boolean deletePackage(Context context, String packageName, String packageDirectory) {
        // Paths are wrapped in double quotes so that a path containing spaces stays one argument
        // to rm.
        String deleteApk1 = "rm -f \"" + packageDirectory + "\"";
        String deleteApk2 = "rm \"" + packageDirectory + "\"";
        // Only the trailing ".apk" becomes ".odex", e.g. "/data/app/a.apk" becomes
        // "/data/app/a.odex".
        String deleteOdex = packageDirectory.replaceAll("\\.apk$", ".odex");
        String deleteOdex1 = "rm -f \"" + deleteOdex + "\"";
        deleteOdex = "rm \"" + deleteOdex + "\"";
        String deleteUninstall = "pm uninstall " + packageName;

        DebugLog.info(TAG, deleteApk1);
        DebugLog.info(TAG, deleteOdex1);
        
        boolean result = false;
        RootShell instance=RootShell.getInstance();
        File file = new File(packageDirectory);
        // A missing APK counts as already deleted, and no shell command runs at all in that case.
        if (!file.exists()) {
            result = true;
        } else {
            CommandResult ret;
            // Computed from the caller's path before packageDirectory may be replaced by the
            // re-read sourceDir, so the dex cache name always follows the original path.
            String socurce = packageDirectory.substring(1).replace('/', '@');
            try {
                // For paths outside /system/app, the APK is deleted directly if writable,
                // otherwise through root rm, after chmod sets the app and secure-container
                // folders to their usual modes (never world-writable). Then pm uninstall runs
                // and sourceDir is re-read, so the removal below targets the path the package
                // manager still reports. If the package is gone, getPackageInfo throws and
                // result keeps the first deletion's outcome.
                if (!packageDirectory.startsWith("/system/app")) {
                    if (file.canWrite()) {
                        result = file.delete();
                    } else {
                        instance.shell.execute("chmod 0771 /data/app");
                        instance.shell.execute("chmod 0755 /mnt/asec");
                        ret = instance.shell.execute(deleteApk1);
                        result = ret.isSuccess();
                        // When rm reports that it failed for the -f argument, the same removal is
                        // retried with plain rm.
                        if (!result && ret.errorOutput != null && ret.errorOutput.contains("rm failed for -f")) {
                            ret = instance.shell.execute(deleteApk2);
                            result = ret.isSuccess();
                        }
                    }
                    instance.shell.execute(deleteUninstall);
                    // Throws when pm uninstall has removed the package, which jumps to the catch
                    // and skips the second deletion below.
                    PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                    packageDirectory = info.applicationInfo.sourceDir;
                    file = new File(packageDirectory);

                    deleteApk1 = "rm -f \"" + packageDirectory + "\"";
                    deleteOdex1 = "rm -f \"" + packageDirectory.replaceAll("\\.apk$", ".odex") + "\"";
                    deleteApk2 = "rm \"" + packageDirectory + "\"";
                    deleteOdex = "rm \"" + packageDirectory.replaceAll("\\.apk$", ".odex") + "\"";
                }
                // For /system/app paths this is the first attempt; for other paths it targets the
                // sourceDir re-read after pm uninstall, using the rebuilt commands.
                result = file.delete();
                if (!result) {
                    ret = instance.shell.execute(deleteApk1);
                    result = ret.isSuccess();
                    if (!result && ret.errorOutput != null && ret.errorOutput.contains("rm failed for -f")) {
                        ret = instance.shell.execute(deleteApk2);
                        result = ret.isSuccess();
                    }
                }
                
                // The odex file is removed with the same fallback chain, but its outcome never
                // changes result.
                File aodex = new File(packageDirectory.replaceAll("\\.apk$", ".odex"));
                if (aodex.exists()) {
                    if (!aodex.delete()) {
                        ret = instance.shell.execute(deleteOdex1);
                        if (ret.errorOutput != null && ret.errorOutput.contains("rm failed for -f")) {
                            instance.shell.execute(deleteOdex);
                        }
                    }
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only after a successful APK removal does pm uninstall run again and the data
            // directory and dex cache get removed.
            if (result) {
                
                String deleteData = "rm -r /data/data/" + packageName;
                // The dex cache is named after the APK's own path, e.g. data@app@a.apk@classes.dex.
                String deleteDalvik = "rm -r /data/dalvik-cache/"+socurce+"@classes.dex";
                instance.shell.execute(deleteUninstall);

                File dataApp = new File("/data/data/" + packageName);
                if (dataApp.exists()) {
                    // 删除Data目录下的应用数据
                    instance.shell.execute("chmod 0751 /data/data/" + packageName);
                    // The rm command is rebuilt from the File's absolute path; when the directory
                    // is already gone, the value logged below is still the one set above.
                    deleteData = "rm -r " + dataApp.getAbsolutePath();
                    DebugLog.info(TAG, deleteData);
                    instance.shell.execute(deleteData);
                } else {
                    DebugLog.warn(TAG, "/data/data/" + packageName + " 已删除");
                }
                
                // 删除dalvik-cache目录下的dex缓存文件
                instance.shell.execute(deleteDalvik);
                
                DebugLog.info(TAG, deleteUninstall);
                DebugLog.info(TAG, deleteData);
                DebugLog.info(TAG, deleteDalvik);
            }
        }
        return result;
    }
    
    /**
     * Runs pm uninstall through the root shell and returns the command's isSuccess; the APK file
     * is not touched here.
     */
    public static boolean uninstallSilently(String packageName) {
        RootShell instance=RootShell.getInstance();
        final String uninstallProcess = "pm uninstall " + packageName;
        boolean success = false;

        DebugLog.info("uninstall", uninstallProcess);
        DebugLog.warn(TAG, uninstallProcess);
        
        try {
            final CommandResult ret = instance.shell.execute(uninstallProcess);
            success = ret.isSuccess();
            if(! success)
                DebugLog.info("uninstall", success + " failed ");
        } catch (RuntimeException re) {
            // A RuntimeException from the shell is logged and reported as false; other failures
            // are reported only through the command result.
            success = false;
            DebugLog.warn(TAG, uninstallProcess + "failed");
            ExceptionLogger.logException(re);
        } 
        return success;
    }
    
    /*
     * Returns the app label if its manifest allows installing on external storage, otherwise null.
     */
    private static String readInstallLocationLabel(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // An unknown package yields null, which callers read as not movable.
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (NameNotFoundException nfe) {
            return null;
        }
        // Apps already on external storage, system apps, updated system apps or apps with the
        // other flag tested here are never offered as movable.
        if ((applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0 
                || (applicationInfo.flags & 0x100000) != 0 
                || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return null;
        }
        String aDefault = null;
        try {
            // The target package's compiled manifest is read through a package context created for
            // it, so this works for any installed package.
            XmlResourceParser xmlResourceParser = context.createPackageContext(packageName, 0).getAssets().openXmlResourceParser("AndroidManifest.xml");
            try {

                // Event 1 is XmlPullParser.END_DOCUMENT and 2 is START_TAG, so the loop visits
                // every start tag but acts only on the manifest element.
                for (int i = xmlResourceParser.getEventType(); i != 1; i = xmlResourceParser.nextToken()) {
                    switch (i) {
                        case 2:
                            if (!xmlResourceParser.getName().matches("manifest")) {
                                break;
                            }
                            int count = 0;
                            // The attribute index advances only when the name differs; once
                            // installLocation is found, every branch below returns.
                            while (count < xmlResourceParser.getAttributeCount()) {
                                if (xmlResourceParser.getAttributeName(count).matches("installLocation")) {
                                    String installLocation = xmlResourceParser.getAttributeValue(count);
                                    // The textual values decide first: internalOnly gives null,
                                    // while preferExternal and auto give the app label.
                                    if ("internalOnly".endsWith(installLocation)) {
                                        return aDefault;
                                    }
                                    if ("preferExternal".endsWith(installLocation) || "auto".endsWith(installLocation)) {
                                        return applicationInfo.loadLabel(packageManager).toString();
                                    }
                                    // Otherwise the value is read as a number, where 0 and 2 give
                                    // the label and any other number gives null.
                                    int tmp = Integer.parseInt(installLocation);
                                    switch (tmp) {
                                        case 0:
                                        case 2:
                                            return applicationInfo.loadLabel(packageManager).toString();
                                        default:
                                            return aDefault;
                                    }
                                } else {
                                    count++;
                                }
                            }
                            // A manifest element without installLocation falls through, and the
                            // method ends by returning null.
                            break;
                        default:
                            break;
                    }
                }
            } catch (IOException e) {
                // unreadable manifest: treated as not movable
            } catch (XmlPullParserException xmlPullParserException) {
                // unparsable manifest: treated as not movable
            } finally {
                // Runs on every path, including the returns inside the loop, so the parser is
                // always closed.
                xmlResourceParser.close();
            }
        } catch (NameNotFoundException nfe) {
            return aDefault;
        } catch (IOException ioe) {
            return aDefault;
        }
        return aDefault;
    }
    
}
