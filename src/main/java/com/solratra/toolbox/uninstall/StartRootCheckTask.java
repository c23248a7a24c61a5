/*
 * Decides root access off the UI thread, keeps the answer in the static
 * UninstallActivity.rootGranted flag and reports it by posting exactly one UI task through the
 * activity's handler.
 */
package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.shell.RootShell;
import com.solratra.toolbox.uninstall.admin.AppSettings;

// 检查root权限，并在界面线程中提示结果
final class StartRootCheckTask implements Runnable {
    final UninstallActivity activity;

    StartRootCheckTask(UninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RootShell rootShell = RootShell.getInstance();
        // The assignment inside the condition stores the current grant first, so an app that
        // already has root never sends a new request.
        if (!(UninstallActivity.rootGranted = rootShell.isRootGranted())) {
            // With the ADB setting off, no root request is made: the list is reloaded and the
            // no-root options are posted instead.
            if (!AppSettings.isAdbEnabled(activity)) {
                activity.requestReload();
                activity.handler.post(new NoRootOptionTask(this));
                return;
            } else {
                // The answer to the request overwrites the flag tested below.
                UninstallActivity.rootGranted = rootShell.requestRoot();
            }
        }
        if (UninstallActivity.rootGranted) {
            activity.handler.post(new RootGrantedToastTask(this));
        } else {
            activity.handler.post(new RootDeniedDialogTask(this));
        }
    }
}
