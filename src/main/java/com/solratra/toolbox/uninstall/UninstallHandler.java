/*
 * Turns numbered messages into updates of UninstallActivity's lists, adapters, tabs and dialogs.
 * msg.what picks the case, and obj or arg1 carry an Integer, String, Boolean or category number
 * depending on the case. The activity's lists come in groups that must stay consistent: each
 * filtered list with its checked-flags list by index, and the full lists with the internal
 * (primaryList, primaryRootList) and other-location (secondaryList) lists by membership. Case 3
 * rebuilds them from the loaded lists, case 10 removes a package and case 11 replaces or adds one,
 * both passing the app to LogRecorder. Any exception thrown inside the switch is caught and
 * logged, so one bad message does not stop later ones.
 */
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
import com.solratra.toolbox.uninstall.admin.LogRecorder;
import com.solratra.toolbox.uninstall.admin.ExceptionLogger;
import com.solratra.toolbox.uninstall.admin.SoftwareUtils;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;
import com.solratra.toolbox.uninstall.view.ActionDialog;
import com.solratra.toolbox.uninstall.view.CallbackDialog;
import com.solratra.toolbox.uninstall.view.FormattedTipDialog;
import com.solratra.toolbox.uninstall.view.LoadingDialog;
import com.solratra.toolbox.uninstall.view.ListLoadingDialog;
import com.solratra.toolbox.uninstall.view.MoveFailedDialog;

final class UninstallHandler extends Handler {
    
    final UninstallActivity activity;
    
    /**
     * The implicit no-argument Handler constructor binds to the looper of the constructing thread,
     * so this must be built on the thread that owns the activity's views.
     */
    UninstallHandler(UninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Handler's own handleMessage has an empty body, so this call does not affect any case.
        super.handleMessage(msg);
        try {
            switch (msg.what) {

                // Shows the loading dialog and returns to the first tab (or the intent's "tabIndex").
                // Case 1 dismisses the same dialog.
                case 0:
                    ListLoadingDialog.show(activity);
                    activity.tabHost.setCurrentTab(activity.getIntent().getIntExtra("tabIndex", 0));
                    break;
                // Pairs with case 0: it closes the same list loading dialog, then lets the
                // activity run its first-run check.
                case 1:
                    ListLoadingDialog.dismiss();
                    activity.checkFirstRun();
                    break;
                // Records the loaded state through a static method of UninstallActivity before
                // asking the activity to sync its query records.
                case 2:
                    UninstallActivity.markAppsLoaded();
                    DebugLog.debug("UninstallActivity", "更新查询信息");
                    activity.syncQueryRecords();
                    break;
                // Rebuilds the system and user lists from loadedSysApps and loadedUserApps, then
                // empties both loaded lists so a repeated case 3 cannot add the same apps twice.
                // Null apps and apps without an icon are skipped in every list, so 10 loaded
                // system apps with one iconless yield 9 entries in sysFiltered.
                case 3:
                    activity.sysFiltered.clear();
                    activity.sysApps.clear();
                    activity.sysChecked.clear();
                    activity.sysAppNames.clear();
                    for (int i = 0; i < activity.loadedSysApps.size(); i++) {
                        UninstallAppInfo app = (UninstallAppInfo) activity.loadedSysApps.get(i);
                        if (app == null || app.getIcon() == null) {
                            continue;
                        }
                        activity.sysFiltered.add(app);
                        activity.sysApps.add(app);
                        activity.sysAppNames.add(app.getName());
                        // Adds one false per app, which keeps sysChecked index-aligned with
                        // sysFiltered.
                        activity.sysChecked.add(false);
                        // The adapter is notified inside the loop, once per added app; when no app
                        // is added, it gets no notification for the clearing above.
                        activity.sysAdapter.notifyDataSetChanged();
                    }

                    activity.loadedSysApps.clear();
                    activity.userFiltered.clear();
                    activity.userApps.clear();
                    activity.userChecked.clear();
                    activity.userAppNames.clear();
                    // The location lists are cleared along with the user lists because the loop
                    // below refills all of them from the same user apps.
                    activity.primaryList.clear();
                    activity.primaryRootList.clear();
                    activity.secondaryList.clear();
                    for (int i = 0; i < activity.loadedUserApps.size(); i++) {
                        UninstallAppInfo app = (UninstallAppInfo) activity.loadedUserApps.get(i);
                        if (app == null || app.getIcon() == null) {
                            continue;
                        }

                        activity.userFiltered.add(app);
                        activity.userApps.add(app);
                        activity.userAppNames.add(app.getName());
                        // Only apps whose source path contains "/data/app" count as internal, and
                        // only internal apps can enter primaryRootList. Any other path goes to
                        // secondaryList.
                        if (app.getSourceDir().contains("/data/app")) {
                            activity.primaryList.add(app);
                            if (app.isMovable()) {
                                activity.primaryRootList.add(app);
                            }
                        } else {
                            activity.secondaryList.add(app);
                        }
                        activity.refreshBatchViews();
                        // Keeps userChecked index-aligned with userFiltered, one false per added
                        // app.
                        activity.userChecked.add(false);
                        activity.userAdapter.notifyDataSetChanged();
                    }

                    activity.loadedUserApps.clear();
                    // Sorting runs once, after both groups are filled, using the activity's
                    // current sortWithSize choice.
                    activity.sortApps(activity.sortWithSize);
                    break;
                case 4:
                    // msg.obj is expected to be an Integer count, which is formatted into the
                    // selected-count text of the batch bar.
                    Integer checkedCount = (Integer) msg.obj;
                    // The selected_count resource is used as a format string with the count as its
                    // only argument; a mismatched format throws, and the catch block below logs
                    // it.
                    activity.selectedCountText.setText(String.format(activity.getString(R.string.selected_count), checkedCount));
                    break;
                case 5:
                    // The move tab's selected count is shown only when root has been granted.
                    if (UninstallActivity.rootGranted) {
                        Integer selectedCount = (Integer) msg.obj;
                        activity.primaryRootButton.setText(String.format(activity.getString(R.string.sys_cate_tab_text), selectedCount));
                    }
                    break;
                case 6:
                    MoveFailedDialog.show(activity);
                    break;
                case 7:
                    // Unboxing needs a non-null Integer; a null obj throws NullPointerException,
                    // which the catch block logs.
                    int appCount = (Integer) msg.obj;
                    FormattedTipDialog.show(activity, appCount);
                    break;
                case 8:
                    MoveFailedDialog.show(activity);
                    break;
                case 9:
                    FormattedTipDialog.dismiss();
                    break;
                // Removes the package named in obj from the full and location lists. Each
                // location-list match also clears its selection in that list's adapters. The
                // filtered lists are searched last, user before system.
                case 10:
                    String pkgName = (String) msg.obj;
                    for (int i = 0; i < activity.sysApps.size(); i++) {
                        // Matching calls equals on each stored package name against obj, so a name
                        // found nowhere leaves that list untouched.
                        if (((UninstallAppInfo) activity.sysApps.get(i)).getPackageName().equals(pkgName)) {
                            activity.sysApps.remove(i);
                            DebugLog.debug("UninstallActivity", "remove " + pkgName);
                        }
                    }
                    for (int i = 0; i < activity.userApps.size(); i++) {
                        if (((UninstallAppInfo) activity.userApps.get(i)).getPackageName().equals(pkgName)) {
                            activity.userApps.remove(i);
                            DebugLog.debug("UninstallActivity", "remove " + pkgName);
                        }
                    }
                    for (int i = 0; i < activity.primaryList.size(); i++) {
                        if (((UninstallAppInfo) activity.primaryList.get(i)).getPackageName().equals(pkgName)) {
                            activity.primaryList.remove(i);
                            activity.primaryAdapter.removeSelection(pkgName);
                            activity.primaryAdapter.notifyDataSetChanged();
                        }
                    }
                    for (int i = 0; i < activity.primaryRootList.size(); i++) {
                        if (((UninstallAppInfo) activity.primaryRootList.get(i)).getPackageName().equals(pkgName)) {
                            activity.primaryRootList.remove(i);
                            activity.primaryRootAdapter.removeSelection(pkgName);
                            activity.primaryRootAdapter.notifyDataSetChanged();
                        }
                    }
                    for (int i = 0; i < activity.secondaryList.size(); i++) {
                        if (((UninstallAppInfo) activity.secondaryList.get(i)).getPackageName().equals(pkgName)) {
                            activity.secondaryList.remove(i);
                            activity.secondaryAdapter.removeSelection(pkgName);
                            activity.secondaryRootAdapter.removeSelection(pkgName);
                            activity.secondaryAdapter.notifyDataSetChanged();
                            activity.secondaryRootAdapter.notifyDataSetChanged();
                        }
                    }
                    // Batch views are refreshed here, before the filtered search, because both
                    // branches below return and would skip anything placed after them.
                    activity.refreshBatchViews();
                    // userFiltered and userChecked are removed at the same index to stay
                    // aligned. The method returns on the first match, so sysFiltered is searched only
                    // when the package was not found here.
                    for (int i = 0; i < activity.userFiltered.size(); i++) {
                        if (((UninstallAppInfo) activity.userFiltered.get(i)).getPackageName().equals(pkgName)) {
                            LogRecorder.record(activity, false, (UninstallAppInfo) activity.userFiltered.get(i), true, false);
                            // LogRecorder is called before the removal, while the entry still sits
                            // at index i; removing from both lists at the same i keeps the flags
                            // aligned.
                            activity.userFiltered.remove(i);
                            activity.userChecked.remove(i);
                            activity.refreshView();
                            return;
                        }
                    }
                    for (int i = 0; i < activity.sysFiltered.size(); i++) {
                        if (((UninstallAppInfo) activity.sysFiltered.get(i)).getPackageName().equals(pkgName)) {
                            LogRecorder.record(activity, true, (UninstallAppInfo) activity.sysFiltered.get(i), true, false);
                            activity.sysFiltered.remove(i);
                            activity.sysChecked.remove(i);
                            activity.refreshView();
                            return;
                        }
                    }
                    break;
                // Handles the package named in obj: buildAppInfo builds a fresh UninstallAppInfo,
                // which replaces every same-named entry in the full lists. A match in a filtered
                // list, user first, is replaced in place, the view refreshes and the case ends.
                // Only a package absent from both filtered lists is added as new, and a null from
                // buildAppInfo makes the case do nothing.
                case 11:
                    String pkgNameAdd = (String) msg.obj;
                    UninstallAppInfo app = SoftwareUtils.buildAppInfo(activity, pkgNameAdd);
                    if (app != null) {
                        for (int i = 0; i < activity.userApps.size(); i++) {
                            if (((UninstallAppInfo) activity.userApps.get(i)).getPackageName().equals(pkgNameAdd)) {
                                activity.userApps.set(i, app);
                                // Logging happens once per match in a full list, so a package
                                // absent from both full lists records nothing at this stage.
                                LogRecorder.record(activity, false, app, true, true);
                            }
                        }
                        for (int i = 0; i < activity.sysApps.size(); i++) {
                            if (((UninstallAppInfo) activity.sysApps.get(i)).getPackageName().equals(pkgNameAdd)) {
                                activity.sysApps.set(i, app);
                                LogRecorder.record(activity, true, app, true, true);
                            }
                        }

                        for (int i = 0; i < activity.userFiltered.size(); i++) {
                            if (((UninstallAppInfo) activity.userFiltered.get(i)).getPackageName().equals(pkgNameAdd)) {
                                // Replacing in place keeps the checked flag at the same index, so
                                // userChecked and sysChecked need no change on this path.
                                activity.userFiltered.set(i, app);
                                activity.refreshView();
                                return;
                            }
                        }
                        for (int i = 0; i < activity.sysFiltered.size(); i++) {
                            if (((UninstallAppInfo) activity.sysFiltered.get(i)).getPackageName().equals(pkgNameAdd)) {
                                activity.sysFiltered.set(i, app);
                                activity.refreshView();
                                return;
                            }
                        }

                        // 添加应用到对应的显示列表中
                        PackageManager pm = activity.getPackageManager();
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = pm.getPackageInfo(pkgNameAdd, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // If the package manager does not know the package, the case ends with the
                        // stack trace printed and nothing added or shown.
                        if (packageInfo == null) {
                            return;
                        }

                        String msgInfo = "";
                        boolean isSysApp = false;
                        // 是否为系统应用
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                            isSysApp = true;
                        }
                        // A new system app joins only the system lists, with one false flag to
                        // keep sysChecked aligned; the location lists receive user apps only.
                        if (isSysApp) {
                            activity.sysFiltered.add(app);
                            activity.sysApps.add(app);
                            activity.sysChecked.add(false);
                            msgInfo = activity.getString(R.string.failed_sysapp);

                        } else {
                            activity.userFiltered.add(app);
                            activity.userApps.add(app);
                            activity.userChecked.add(false);
                            msgInfo = activity.getString(R.string.success_userapp);
                            // Uses the same internal-path rule as case 3, so a new user app lands
                            // in the location list a full reload would give it.
                            if (app.getSourceDir().contains("/data/app")) {
                                activity.primaryList.add(app);
                                if (app.isMovable()) {
                                    activity.primaryRootList.add(app);
                                    activity.primaryRootAdapter.notifyDataSetChanged();
                                }
                                activity.primaryAdapter.notifyDataSetChanged();
                            } else {
                                activity.secondaryList.add(app);
                                activity.secondaryAdapter.notifyDataSetChanged();
                                activity.secondaryRootAdapter.notifyDataSetChanged();
                            }
                            activity.refreshBatchViews();
                        }

                        activity.refreshView();
                        // The chosen string resource serves as a format string, with the app name
                        // as its only argument.
                        String strMsg = String.format(msgInfo, app.getName());
                        Toast.makeText(activity, strMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Turns automatic backup off in both the static autoBackup flag and the indicator
                // background so the two agree, then shows the no-network toast.
                case 12:
                    UninstallActivity.autoBackup = false;
                    activity.recycleIndicator.setBackgroundResource(R.drawable.btn_auto_backup_off);
                    Toast.makeText(activity, R.string.hint_no_network, Toast.LENGTH_SHORT).show();
                    break;
                case 13:
                    // msg.obj is an Integer or null (empty message, taken as 0). It is passed to
                    // MessageCallback together with the dialog.
                    int authorizeFirstReason = msg.obj != null ? (Integer) msg.obj : 0;
                    new CallbackDialog().show(activity, new MessageCallback(this, authorizeFirstReason));
                    break;
                // Cases 14, 15 and 17 share LoadingDialog: 14 opens it, 17 changes its text when
                // obj is non-null, and 15 refreshes the view, closes the dialog and toasts obj as
                // a String.
                case 14:
                    LoadingDialog.show(activity, activity.getString(R.string.authorize_deal_info));
                    break;
                case 15:
                    activity.refreshView();
                    LoadingDialog.dismiss();
                    String info = (String) msg.obj;
                    Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
                    break;
                case 16:
                    DebugLog.debug("test", "第一次卸载内置软件");
                    ActionDialog.show(activity);
                    // The value 2 is written right after the dialog is shown, whatever the user
                    // then does with it.
                    AppSettings.setFirstUninstallSuccess(activity, 2);
                    break;
                case 17:
                    if (msg.obj != null) {
                        LoadingDialog.setMessage((String) msg.obj);
                    }
                    break;
                case 18:
                    activity.refreshView();
                    break;
                // arg1 picks category 1, 2 or 3, each with its own adapter, item list, extra list
                // and tab layout. The first message with data fills the item list from the extra
                // list and marks the adapter finished, so later messages only switch the visible
                // layout. Any other arg1 value only refreshes downloadedVersion.
                case 19:
                    activity.downloadedVersion = AppSettings.getDownloadedVersion(activity);
                    switch (msg.arg1) {
                        case 1:
                            if (!activity.firstAdapter.isFinished()) {
                                // Returning while the extra list is still null skips
                                // hideCategoryViews, so the current view stays until a later
                                // message finds the data ready.
                                if (activity.extraListA == null) return;
                                activity.firstItems.clear();
                                activity.firstItems.addAll(activity.extraListA);
                                activity.firstAdapter.notifyDataSetChanged();
                                activity.firstAdapter.markFinished();
                            }
                            activity.hideCategoryViews();
                            activity.tabLayoutA.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            if (!activity.secondAdapter.isFinished()) {
                                if (activity.extraListB == null) return;
                                activity.secondItems.clear();
                                activity.secondItems.addAll(activity.extraListB);
                                activity.secondAdapter.notifyDataSetChanged();
                                activity.secondAdapter.markFinished();
                            }
                            activity.hideCategoryViews();
                            activity.tabLayoutB.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            if (!activity.thirdAdapter.isFinished()) {
                                if (activity.extraListC == null) return;
                                activity.thirdItems.clear();
                                activity.thirdItems.addAll(activity.extraListC);
                                activity.thirdAdapter.notifyDataSetChanged();
                                activity.thirdAdapter.markFinished();
                            }
                            DebugLog.debug("test", "userExpoPage");
                            activity.hideCategoryViews();
                            activity.tabLayoutC.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                // For a category whose adapter is not yet finished, hides the category views and
                // shows stateLayoutB; all three categories share that layout, and a finished
                // category keeps its view.
                case 20:
                    switch (msg.arg1) {
                        case 1:
                            if (!activity.firstAdapter.isFinished()) {
                                activity.hideCategoryViews();
                                activity.stateLayoutB.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            if (!activity.secondAdapter.isFinished()) {
                                activity.hideCategoryViews();
                                activity.stateLayoutB.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 3:
                            if (!activity.thirdAdapter.isFinished()) {
                                activity.hideCategoryViews();
                                activity.stateLayoutB.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    break;
                case 21:
                    // msg.obj must be a non-null Boolean. It is stored in primaryTab before
                    // switching to tab 3.
                    boolean onPhone = (Boolean) msg.obj;
                    activity.primaryTab = onPhone;
                    activity.tabHost.setCurrentTab(3);
                    break;
                // Unlike case 20, this switches unconditionally, showing stateLayoutA regardless
                // of any adapter's state.
                case 22:
                    activity.hideCategoryViews();
                    activity.stateLayoutA.setVisibility(View.VISIBLE);
                    break;
                case 23:
                    // Creates and starts a new CategoryLoadThread on each message for the category
                    // in arg1.
                    new CategoryLoadThread(activity, msg.arg1).start();
                // Case 23 has no break, so control continues here, where default only breaks.
                default:
                    break;
            }
        } catch (Exception e) {
            // A case that throws stops partway through, so any list changes it already made stay
            // in place.
            ExceptionLogger.logException(e);
        }
    }
}
