/*
 * Installs a list of apk paths one by one with pm through the root shell and reports progress to a
 * handler. The default install location is set to 1 before the loop and back to 0 after it. The
 * loop stops at the first install whose output lacks "success", so later apks are not tried.
 */
package com.solratra.toolbox.uninstall.admin;

import android.os.Handler;
import android.os.Message;

import com.solratra.toolbox.shell.CommandResult;
import com.solratra.toolbox.shell.RootShell;

import java.util.List;

final class MoveToPhoneTask implements Runnable {

    private final List apkPaths;
    private final Handler handler;

    MoveToPhoneTask(List apkPaths, Handler handler) {
        this.apkPaths = apkPaths;
        this.handler = handler;
    }

    public final void run() {
        int count = this.apkPaths.size();
        // what 7 reports the number of APKs about to be installed
        Message message = new Message();
        message.what = 7;
        message.obj = Integer.valueOf(count);
        this.handler.sendMessage(message);
        RootShell rootShell = RootShell.getInstance();
        // Both command spellings are sent so that whichever form the device's pm accepts takes
        // effect; neither result is checked.
        rootShell.shell.execute("pm setInstallLocation 1");
        rootShell.shell.execute("pm set-install-location 1");
        int i = 0;
        int failed;
        while(true) {
            if(i >= count) {
                failed = 0;
                break;
            }

            String apkPath = (String)this.apkPaths.get(i);
            // -r reinstalls and keeps the app's data, and -f installs to internal storage.
            CommandResult result = rootShell.shell.execute("pm install -r -f " + quoteArgument(apkPath));
            // A null output counts as a failure. An empty list leaves the loop at once with failed
            // at 0.
            if(result.output == null) {
                failed = 1;
                break;
            }

            if(!result.output.toLowerCase().contains("success")) {
                failed = 1;
                break;
            }

            ++i;
        }

        // The loop only breaks and never returns, so the location is reset after a failure as
        // well.
        rootShell.shell.execute("pm setInstallLocation 0");
        rootShell.shell.execute("pm set-install-location 0");
        // what 9 marks the end of the run, what 8 a failed install
        this.handler.sendEmptyMessage(9);
        if(failed != 0) {
            this.handler.sendEmptyMessage(8);
        }

    }

    /**
     * Wraps the argument in single quotes and turns each inner quote into '\'' for the shell; for
     * example, it's.apk becomes 'it'\''s.apk'.
     */
    static String quoteArgument(String argument) {
        return "'" + argument.replace("'", "'\\''") + "'";
    }
}
