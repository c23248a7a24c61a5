package com.solratra.toolbox.uninstall;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.wap3.base.util.DebugLog;
import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.admin.AppUninstaller;
import com.solratra.toolbox.uninstall.admin.ExceptionLogger;
import com.solratra.toolbox.uninstall.admin.SoftwareUtils;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;
import com.solratra.toolbox.uninstall.view.ActionDialog;
import com.solratra.toolbox.uninstall.view.CallbackDialog;
import com.solratra.toolbox.uninstall.view.FormattedTipDialog;
import com.solratra.toolbox.uninstall.view.LoadingDialog;
import com.solratra.toolbox.uninstall.view.LoadingDialog2;
import com.solratra.toolbox.uninstall.view.MessageDialog2;

/**
 * Dispatches on msg.what. The no-argument Handler constructor binds it to the looper of the thread
 * that creates it, so every view change below runs on that thread.
 */
final class UninstallHandler extends Handler {
    
    final UninstallActivity activity;
    
    UninstallHandler(UninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any exception thrown by a case is passed to ExceptionLogger and swallowed, so one bad
        // message does not stop later messages from being handled.
        try {
            switch (msg.what) {

                // Shows the loading dialog and returns to the first tab. Case 1 dismisses the same
                // dialog.
                case 0:
                    LoadingDialog2.show(activity);
                    activity.tabHost.setCurrentTab(0);
                    break;
                case 1:
                    LoadingDialog2.dismiss();
                    UninstallActivity.access$8200(activity);
                    break;
                case 2:
                    UninstallActivity.access$5600();
                    DebugLog.debug("UninstallActivity", "更新查询信息");
                    UninstallActivity.access$8300(activity);
                    break;
                // Rebuilds the shown lists from loadedSysApps and loadedUserApps. Entries that are
                // null or have no icon are skipped, so a shown list can be shorter than the loaded
                // one.
                case 3:
                    activity.sysApps.clear();
                    activity.allSysApps.clear();
                    activity.sysCheckedStates.clear();
                    for (int i = 0; i < activity.loadedSysApps.size(); i++) {
                        UninstallAppInfo app = (UninstallAppInfo) activity.loadedSysApps.get(i);
                        if (app == null || app.getIcon() == null) {
                            continue;
                        }
                        activity.sysApps.add(app);
                        activity.allSysApps.add(app);
                        activity.sysAppNames.add(app.getName());
                        // Adds one false per app, which keeps sysCheckedStates index-aligned with
                        // sysApps.
                        activity.sysCheckedStates.add(false);
                        activity.sysAppsAdapter.notifyDataSetChanged();
                    }

                    // The loaded buffers are emptied after copying. Handling message 3 again
                    // without a new load therefore leaves both shown lists empty.
                    activity.loadedSysApps.clear();
                    activity.userApps.clear();
                    activity.allUserApps.clear();
                    activity.userCheckedStates.clear();
                    activity.internalApps.clear();
                    activity.movableApps.clear();
                    activity.externalApps.clear();
                    for (int i = 0; i < activity.loadedUserApps.size(); i++) {
                        UninstallAppInfo app = (UninstallAppInfo) activity.loadedUserApps.get(i);
                        if (app == null || app.getIcon() == null) {
                            continue;
                        }

                        activity.userApps.add(app);
                        activity.allUserApps.add(app);
                        activity.userAppNames.add(app.getName());
                        // Only apps whose source path contains "/data/app" count as internal, and
                        // only internal apps can enter movableApps. Any other path goes to
                        // externalApps.
                        if (app.getSourceDir().contains("/data/app")) {
                            activity.internalApps.add(app);
                            if (app.isMovable()) {
                                activity.movableApps.add(app);
                            }
                        } else {
                            activity.externalApps.add(app);
                        }
                        UninstallActivity.access$7400(activity);
                        // Keeps userCheckedStates index-aligned with userApps, one false per added
                        // app.
                        activity.userCheckedStates.add(false);
                        activity.userAppsAdapter.notifyDataSetChanged();
                    }

                    activity.loadedUserApps.clear();
                    // Runs only after both lists are complete, passing the activity's current
                    // mode.
                    UninstallActivity.access$3700(activity, activity.currentMode);
                    break;
                case 4:
                    // msg.obj is expected to be an Integer count, which is formatted into the user
                    // tab label.
                    Integer userTotalApp = (Integer) msg.obj;
                    activity.userTabText.setText(String.format(activity.getString(R.string.user_cate_tab_text), userTotalApp));
                    break;
                case 5:
                    // The system tab count is shown only when root has been granted.
                    if (UninstallActivity.rootGranted) {
                        Integer sysTotalApp = (Integer) msg.obj;
                        activity.sysTabText.setText(String.format(activity.getString(R.string.sys_cate_tab_text), sysTotalApp));
                    }
                    break;
                case 6:
                    MessageDialog2.show(activity);
                    break;
                case 7:
                    // msg.obj must be a non-null Integer. Unboxing null throws, and the exception
                    // is only logged.
                    int progress = (Integer) msg.obj;
                    FormattedTipDialog.show(activity, progress);
                    break;
                case 8:
                    MessageDialog2.show(activity);
                    break;
                case 9:
                    FormattedTipDialog.dismiss();
                    break;
                case 10:
                    // Removes the package named in msg.obj. Each category list is updated together
                    // with its adapter so the tabs stay consistent.
                    String pkgName = (String) msg.obj;
                    for (int i = 0; i < activity.allSysApps.size(); i++) {
                        if (((UninstallAppInfo) activity.allSysApps.get(i)).equals(pkgName)) {
                            activity.allSysApps.remove(i);
                            DebugLog.debug("UninstallActivity", "remove " + pkgName);
                        }
                    }
                    for (int i = 0; i < activity.allUserApps.size(); i++) {
                        if (((UninstallAppInfo) activity.allUserApps.get(i)).equals(pkgName)) {
                            activity.allUserApps.remove(i);
                            DebugLog.debug("UninstallActivity", "remove " + pkgName);
                        }
                    }
                    for (int i = 0; i < activity.internalApps.size(); i++) {
                        if (((UninstallAppInfo) activity.internalApps.get(i)).getPackageName().equals(pkgName)) {
                            activity.internalApps.remove(i);
                            activity.internalAppsAdapter.removeApp(pkgName);
                            activity.internalAppsAdapter.notifyDataSetChanged();
                        }
                    }
                    for (int i = 0; i < activity.movableApps.size(); i++) {
                        if (((UninstallAppInfo) activity.movableApps.get(i)).getPackageName().equals(pkgName)) {
                            activity.movableApps.remove(i);
                            activity.movableAppsAdapter.removeApp(pkgName);
                            activity.movableAppsAdapter.notifyDataSetChanged();
                        }
                    }
                    for (int i = 0; i < activity.externalApps.size(); i++) {
                        if (((UninstallAppInfo) activity.externalApps.get(i)).getPackageName().equals(pkgName)) {
                            activity.externalApps.remove(i);
                            activity.externalAppsAdapter.removeApp(pkgName);
                            activity.externalAppsPanelAdapter.removeApp(pkgName);
                            activity.externalAppsAdapter.notifyDataSetChanged();
                            activity.externalAppsPanelAdapter.notifyDataSetChanged();
                        }
                    }
                    // Runs after the category lists change, as it does in case 3 and case 11.
                    UninstallActivity.access$7400(activity);
                    // userApps and userCheckedStates are removed at the same index to stay
                    // aligned. The method returns on the first match, so sysApps is searched only
                    // when the package was not found here.
                    for (int i = 0; i < activity.userApps.size(); i++) {
                        if (((UninstallAppInfo) activity.userApps.get(i)).getPackageName().equals(pkgName)) {
                            AppUninstaller.handlePackageChange(activity, false, (UninstallAppInfo) activity.userApps.get(i), true, false);
                            activity.userApps.remove(i);
                            activity.userCheckedStates.remove(i);
                            activity.notifyAppListsChanged();
                            return;
                        }
                    }
                    for (int i = 0; i < activity.sysApps.size(); i++) {
                        if (((UninstallAppInfo) activity.sysApps.get(i)).getPackageName().equals(pkgName)) {
                            AppUninstaller.handlePackageChange(activity, true, (UninstallAppInfo) activity.sysApps.get(i), true, false);
                            activity.sysApps.remove(i);
                            activity.sysCheckedStates.remove(i);
                            activity.notifyAppListsChanged();
                            return;
                        }
                    }
                    break;
                case 11:
                    // Handles an added or replaced package. If buildAppInfo returns null, nothing
                    // changes and no toast is shown.
                    String pkgNameAdd = (String) msg.obj;
                    UninstallAppInfo app = SoftwareUtils.buildAppInfo(activity, pkgNameAdd);
                    if (app != null) {
                        // An existing entry is replaced in place rather than appended, so
                        // reinstalling a package does not duplicate it.
                        for (int i = 0; i < activity.allUserApps.size(); i++) {
                            if (((UninstallAppInfo) activity.allUserApps.get(i)).getPackageName().equals(pkgNameAdd)) {
                                activity.allUserApps.set(i, app);
                                AppUninstaller.handlePackageChange(activity, false, app, true, true);
                            }
                        }
                        for (int i = 0; i < activity.allSysApps.size(); i++) {
                            if (((UninstallAppInfo) activity.allSysApps.get(i)).getPackageName().equals(pkgNameAdd)) {
                                activity.allSysApps.set(i, app);
                                AppUninstaller.handlePackageChange(activity, false, app, true, true);
                            }
                        }

                        // If the package is already shown, its entry is swapped and the method
                        // returns before the new-app toast.
                        for (int i = 0; i < activity.userApps.size(); i++) {
                            if (((UninstallAppInfo) activity.userApps.get(i)).getPackageName().equals(pkgNameAdd)) {
                                activity.userApps.set(i, app);
                                activity.notifyAppListsChanged();
                                return;
                            }
                        }
                        for (int i = 0; i < activity.sysApps.size(); i++) {
                            if (((UninstallAppInfo) activity.sysApps.get(i)).getPackageName().equals(pkgNameAdd)) {
                                activity.sysApps.set(i, app);
                                activity.notifyAppListsChanged();
                                return;
                            }
                        }

                        // 添加应用到对应的显示列表中
                        PackageManager pm = activity.getPackageManager();
                        PackageInfo pferm = null;
                        try {
                            pferm = pm.getPackageInfo(pkgNameAdd, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // A package that can no longer be found is dropped silently.
                        if (pferm == null) {
                            return;
                        }

                        String msgInfo = "";
                        boolean isSysApp = false;
                        // 是否为系统应用
                        if ((pferm.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                            isSysApp = true;
                        }
                        // System apps get the failed_sysapp text and user apps get
                        // success_userapp. Both are format strings that take the app name.
                        if (isSysApp) {
                            activity.sysApps.add(app);
                            activity.allSysApps.add(app);
                            activity.sysCheckedStates.add(false);
                            msgInfo = activity.getString(R.string.failed_sysapp);

                        } else {
                            activity.userApps.add(app);
                            activity.allUserApps.add(app);
                            activity.userCheckedStates.add(false);
                            msgInfo = activity.getString(R.string.success_userapp);
                            if (app.getSourceDir().contains("/data/app")) {
                                activity.internalApps.add(app);
                                if (app.isMovable()) {
                                    activity.movableApps.add(app);
                                    activity.movableAppsAdapter.notifyDataSetChanged();
                                }
                                activity.internalAppsAdapter.notifyDataSetChanged();
                            } else {
                                activity.externalApps.add(app);
                                activity.externalAppsAdapter.notifyDataSetChanged();
                                activity.externalAppsPanelAdapter.notifyDataSetChanged();
                            }
                            UninstallActivity.access$7400(activity);
                        }

                        activity.notifyAppListsChanged();
                        String strMsg = String.format(msgInfo, app.getName());
                        Toast.makeText(activity, strMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12:
                    // Turns automatic backup off, updates its button, and shows the no-network
                    // hint.
                    UninstallActivity.autoBackup = false;
                    activity.autoBackupButton.setBackgroundResource(R.drawable.btn_auto_backup_off);
                    Toast.makeText(activity, R.string.hint_no_network, Toast.LENGTH_SHORT).show();
                    break;
                case 13:
                    // msg.obj must be an Integer. It is passed to MessageCallback together with
                    // the dialog.
                    int authorizeFirstReason = (Integer) msg.obj;
                    new CallbackDialog().show(activity, new MessageCallback(this, authorizeFirstReason));
                    break;
                case 14:
                    LoadingDialog.show(activity, activity.getString(R.string.authorize_deal_info));
                    break;
                case 15:
                    activity.notifyAppListsChanged();
                    LoadingDialog.dismiss();
                    // msg.obj is the text shown after the loading dialog closes.
                    String info = (String) msg.obj;
                    Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
                    break;
                case 16:
                    DebugLog.debug("test", "第一次卸载内置软件");
                    ActionDialog.show(activity);
                    AppSettings.setFirstUninstallSuccess(activity, 2);
                    break;
                case 17:
                    // A null message keeps the dialog's current text.
                    if (msg.obj != null) {
                        LoadingDialog.setMessage((String) msg.obj);
                    }
                    break;
                case 18:
                    activity.refreshViews();
                    break;
                case 19:
                    // Reads downloadedVersion before any page switch. arg1 selects the page: 1 is
                    // system, 2 is other, 3 is user.
                    activity.downloadedVersion = AppSettings.getDownloadedVersion(activity);
                    switch (msg.arg1) {
                        case 1:
                            // Items are copied from the data list only once per adapter; later
                            // messages only switch the visible view. If the data is still null,
                            // the method returns without switching views.
                            if (!activity.sysRecommendAdapter.isLoaded()) {
                                if (activity.sysRecommendData == null) return;
                                activity.sysRecommendItems.clear();
                                activity.sysRecommendItems.addAll(activity.sysRecommendData);
                                activity.sysRecommendAdapter.notifyDataSetChanged();
                                activity.sysRecommendAdapter.setLoaded();
                            }
                            activity.hideRecommendViews();
                            activity.sysRecommendView.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            if (!activity.otherRecommendAdapter.isLoaded()) {
                                if (activity.otherRecommendData == null) return;
                                activity.otherRecommendItems.clear();
                                activity.otherRecommendItems.addAll(activity.otherRecommendData);
                                activity.otherRecommendAdapter.notifyDataSetChanged();
                                activity.otherRecommendAdapter.setLoaded();
                            }
                            activity.hideRecommendViews();
                            activity.otherRecommendView.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            if (!activity.userRecommendAdapter.isLoaded()) {
                                if (activity.userRecommendData == null) return;
                                activity.userRecommendItems.clear();
                                activity.userRecommendItems.addAll(activity.userRecommendData);
                                activity.userRecommendAdapter.notifyDataSetChanged();
                                activity.userRecommendAdapter.setLoaded();
                            }
                            DebugLog.debug("test", "userExpoPage");
                            activity.hideRecommendViews();
                            activity.userRecommendView.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case 20:
                    // Shows the loading view only for a page whose adapter has not loaded yet. An
                    // already loaded page keeps its current view.
                    switch (msg.arg1) {
                        case 1:
                            if (!activity.sysRecommendAdapter.isLoaded()) {
                                activity.hideRecommendViews();
                                activity.loadingView.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            if (!activity.otherRecommendAdapter.isLoaded()) {
                                activity.hideRecommendViews();
                                activity.loadingView.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 3:
                            if (!activity.userRecommendAdapter.isLoaded()) {
                                activity.hideRecommendViews();
                                activity.loadingView.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    break;
                case 21:
                    // msg.obj must be a non-null Boolean. It is stored in adType before switching
                    // to tab 3.
                    boolean ad_type = (Boolean) msg.obj;
                    activity.adType = ad_type;
                    activity.tabHost.setCurrentTab(3);
                    break;
                case 22:
                    // Hides every recommend view, then shows the error view.
                    activity.hideRecommendViews();
                    activity.errorView.setVisibility(View.VISIBLE);
                    break;
                case 23:
                    // Creates and starts a new ScanThread on each message, reporting to
                    // activity.scanCallback.
                    ScanThread scan = new ScanThread(activity, activity.scanCallback);
                    scan.start();
                default:
                    break;
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }
}
