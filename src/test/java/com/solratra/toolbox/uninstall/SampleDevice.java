package com.solratra.toolbox.uninstall;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ReplacementServer;

/** Host side shared by the start command and the tests: sample packages, the device stand-in, the server. */
final class SampleDevice {
	static final File HOME = new File(System.getenv().getOrDefault("STUB_DEVICE_HOME", "target/device"));
	static final File APPS = new File(HOME, "apps");

	static void start() throws IOException {
		APPS.mkdirs();
		new File(HOME, "deny").delete();
		ReplacementServer.start();
	}

	/** Installs a package into Robolectric's package manager, with an apk file of the given size. */
	static File install(String pkg, String label, boolean system, int size) throws IOException {
		File apk = new File(APPS, pkg + "-1.apk");
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
			file.setLength(size);
		}
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.versionCode = 1;
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = pkg;
		app.nonLocalizedLabel = label;
		app.sourceDir = apk.getAbsolutePath();
		app.publicSourceDir = app.sourceDir;
		app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		info.applicationInfo = app;
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).installPackage(info);
		return apk;
	}

	static void installSamples() throws IOException {
		install("com.android.calendar", "日历", true, 300 * 1024);
		install("com.android.music", "音乐", true, 2 * 1024 * 1024);
		install("com.example.reader", "阅读", false, 1500 * 1024);
		install("com.example.games", "游戏中心", false, 5 * 1024 * 1024);
		install("com.example.notes", "便签", false, 80 * 1024);
	}

	/**
	 * Runs the main looper (and lets worker threads run) until the condition holds or 20 s pass; the looper's
	 * clock moves with the real time, so delayed messages (CategoryLoadThread's message 19 after 200 ms) come as on a device.
	 */
	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/**
	 * Lets the app's worker threads (root shell, loaders) finish and their posts run before a test ends, so
	 * nothing of one test lands on the main looper of the next.
	 */
	static void settle() throws Exception {
		for (int i = 0; i < 100 && Thread.getAllStackTraces().keySet().stream().anyMatch(SampleDevice::runsApp); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean runsApp(Thread thread) {
		return thread != Thread.currentThread() && Arrays.stream(thread.getStackTrace())
				.anyMatch(frame -> frame.getClassName().startsWith("com.solratra.toolbox") || frame.getClassName().startsWith("cn.wap3"));
	}

	private static final List<File> BACKUPS = new ArrayList<>();

	/** Writes a backup file into the shared /sdcard/uninstall folders; deleteBackups removes only these. */
	static File backup(boolean system, String name, long modified) throws IOException {
		File file = new File(system ? "/sdcard/uninstall/systemApps" : "/sdcard/uninstall/userApps", name);
		file.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(2048);
		}
		file.setLastModified(modified);
		BACKUPS.add(file);
		return file;
	}

	static void deleteBackups() {
		for (File file : BACKUPS) {
			file.delete();
		}
		BACKUPS.clear();
	}

	/** Taps a list row (the lists open their context menu on a tap) and returns the menu's dialog. */
	static AlertDialog contextMenu(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
