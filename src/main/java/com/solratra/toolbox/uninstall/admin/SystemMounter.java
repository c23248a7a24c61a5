/*
 * Remounts the /system partition read-write through the root shell, taking its block device from
 * the output of mount. It then sets permissions on /system/app and /data/dalvik-cache through the
 * normal shell. Call order matters: the remount is issued before the chmod commands.
 */
package com.solratra.toolbox.uninstall.admin;

import cn.wap3.base.util.DebugLog;

import com.solratra.toolbox.shell.CommandResult;
import com.solratra.toolbox.shell.RootShell;

public final class SystemMounter {
	
	private RootShell shell;

	public SystemMounter(RootShell shell) {
		this.shell = shell;
	}

	public final void remountSystem() {
		String device = null;
		CommandResult cr = shell.rootProcess.execute("mount");
		String result = cr.combinedOutput;
		if (result != null && result != "") {
			String[] mounts = result.split("\n");
			for (int i = 0; i < mounts.length; i++) {
				DebugLog.debug("MountSystemThread", mounts[i]);
				// Matches a line whose mount point is /system, such as "/dev/block/mtdblock3
				// /system yaffs2 ro 0 0". The device is the first space-separated token that
				// starts with /dev, here /dev/block/mtdblock3.
				if (mounts[i].contains(" /system ")) {
					String[] parts = mounts[i].split(" ");
					for (int j = 0; j < parts.length; j++) {
						DebugLog.debug("MountSystemThread", parts[j]);
						if (parts[j].startsWith("/dev")) {
							device = parts[j];
							break;
						}
					}
					if (device != null) {
						break;
					}
				}
			}
		}
		// Fallback command, used only when no /dev device was found on a /system line.
		String mountSystem = "mount -o remount,rw /dev/block/mtdblock0 /system";
		if (device != null) {
			mountSystem = "mount -o remount,rw " + device + " /system";
		}
		DebugLog.debug("MountSystemThread", mountSystem);
		DebugLog.debug("MountSystemThread", "mount system begin");
		shell.rootProcess.execute(mountSystem);
		shell.normalProcess.execute("chmod 0755 " + "/system/app");
		shell.normalProcess.execute("chmod 0771 " + "/data/dalvik-cache");
		DebugLog.debug("MountSystemThread", "mount system done");
	}
}
