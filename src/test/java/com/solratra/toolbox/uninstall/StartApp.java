package com.solratra.toolbox.uninstall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;
import com.solratra.toolbox.uninstall.model.UninstallItem;

/**
 * The start command (README): starts the app in its host, Robolectric. Installs sample packages, launches
 * SplashActivity, lets its 3-second navigation run, shows UninstallActivity, prints what the screen shows and
 * writes target/screenshot-tab0.png to target/screenshot-tab4.png (one a tab). Not a test: run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		SampleDevice.start();
		SampleDevice.installSamples();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash -> " + next.getComponent().getClassName());
		UninstallActivity main = Robolectric.buildActivity(UninstallActivity.class, next).setup().visible().get();
		SampleDevice.waitFor(() -> main.sysAdapter != null && main.sysAdapter.getCount() > 0);
		for (int i = 0; i < 5; i++) {
			int tab = i;
			main.tabHost.setCurrentTab(tab);
			// tab 2 fetches its list from the replacement server: wait until it leaves "Loading the list…"
			// and its icons come from the server through the image loader (then fade in for 500 ms)
			SampleDevice.waitFor(() -> main.stateLayoutB.getVisibility() != View.VISIBLE && (tab != 2
					|| ImageLoader.getInstance().getMemoryCache().keys().toString().contains("/icons/sys.png")));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			print(main, tab);
			shot(main.getWindow().getDecorView(), new File("target/screenshot-tab" + tab + ".png"));
		}
	}

	private static void print(UninstallActivity main, int tab) {
		System.out.println("== tab " + tab + ": " + text(main, R.id.choice_title));
		System.out.println(text(main, R.id.sysappnum) + " | " + text(main, R.id.userappnum));
		if (tab == 2) {
			for (Object item : main.firstItems) {
				UninstallItem app = (UninstallItem) item;
				System.out.println("  " + app.getLabel() + "  " + app.getPackageName() + "  " + app.getUninstallCount() + (app.isInstalled() ? "  installed" : ""));
			}
		}
		if (tab > 1) {
			return;
		}
		ListView list = (ListView) main.findViewById(tab == 0 ? R.id.listView : R.id.userListView);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			UninstallAppInfo app = (UninstallAppInfo) adapter.getItem(i);
			System.out.println("  " + app.getLabel() + "  " + app.getPackageName() + "  " + app.getSizeText());
		}
	}

	private static String text(UninstallActivity main, int id) {
		return String.valueOf(((TextView) main.findViewById(id)).getText());
	}

	private static void shot(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
