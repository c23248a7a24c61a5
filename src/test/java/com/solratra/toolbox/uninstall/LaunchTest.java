/*
 * Checks the launch path under Robolectric: SplashActivity hands over to UninstallActivity, which
 * lists and counts the sample apps.
 */
package com.solratra.toolbox.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		SampleDevice.start();
		SampleDevice.installSamples();
	}

	@After
	public void tearDown() throws Exception {
		SampleDevice.settle();
	}

	@Test
	public void splashLeadsToMainScreenWithInstalledAppsListedAndCounted() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper by three seconds so the splash's delayed start runs; the intent
		// it starts then builds the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(UninstallActivity.class.getName(), next.getComponent().getClassName());

		UninstallActivity main = Robolectric.buildActivity(UninstallActivity.class, next).setup().get();
		// The samples hold two system apps and three user apps. The counts fill in later, hence
		// the poll, and the header texts must show the same numbers.
		assertTrue(SampleDevice.waitFor(() -> main.sysAdapter.getCount() == 2 && main.userAdapter.getCount() == 3));
		assertTrue(((TextView) main.findViewById(R.id.sysappnum)).getText().toString().contains("2"));
		assertTrue(((TextView) main.findViewById(R.id.userappnum)).getText().toString().contains("3"));
	}
}
