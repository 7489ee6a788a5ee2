/*
 * Robolectric tests for the app's first screens, driven through the Screens helpers. The first
 * test goes from the splash to the slider and then the home menu, checking the registration
 * broadcast and the wake lock on the way. The second clears the active network and expects the
 * dialog's positive button to finish the splash. The third cuts down the requested permissions and
 * expects the dialog to lead to the app's details settings. Each step takes the Intent that next
 * returns and passes it on to open.
 */
package com.iu.ijobs;

import static com.iu.ijobs.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, device registration, welcome screen, home menu. Also the start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashRegistersTheDeviceAndLeadsToTheHomeMenu() {
		Application app = RuntimeEnvironment.getApplication();
		// the manifest's permissions are granted (Robolectric grants what the app requests)
		pubscreens splash = open(pubscreens.class);
		show(splash);

		Intent toSlider = next(splash);
		assertEquals(sliderapp.class.getName(), toSlider.getComponent().getClassName());
		// the backend accepted the device and the receiver got the message
		Intent shown = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> CommonUtilities.DISPLAY_MESSAGE_ACTION.equals(i.getAction()))
				.findFirst().get();
		// If no broadcast had DISPLAY_MESSAGE_ACTION, the get() above already fails with
		// NoSuchElementException before this check runs.
		assertEquals("Appareil enregistré sur le serveur", shown.getStringExtra("message"));
		// getLatestWakeLock stays null until some wake lock is created, so this polls first; the
		// next line then requires that lock to have been released.
		waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		sliderapp slider = open(toSlider);
		show(slider);
		// The click on btenter is what makes the slider start the screen that the next line reads.
		slider.findViewById(R.id.btenter).performClick();
		homemenus menu = open(next(slider));
		show(menu);
		assertEquals(12, menu.getListAdapter().getCount());
	}

	@Test
	public void withoutConnectionTheDialogClosesTheApp() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity check fail. The dialog is read right after
		// open with no waitFor, so it is up as soon as the splash opens.
		shadowOf(cm).setActiveNetworkInfo(null);
		pubscreens splash = open(pubscreens.class);
		assertTrue(dialogText().contains("Connexion Internet introuvable"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutThePermissionsTheDialogOpensTheAppSettings() {
		Application app = RuntimeEnvironment.getApplication();
		// the app as if installed without the permissions it checks
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Only INTERNET stays requested, so the other permissions the splash checks count as
		// denied. This has to happen before open.
		info.requestedPermissions = new String[] { Manifest.permission.INTERNET };
		pubscreens splash = open(pubscreens.class);
		// Unlike the no-connection dialog, this one is waited for, since it need not be showing
		// when open returns.
		waitFor(() -> dialogText().contains(splash.getString(R.string.Permit_txt)));
		press(DialogInterface.BUTTON_POSITIVE);
		Intent settings = next(splash);
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The package: URI must name the app's own package, so that settings opens on this app's
		// details page.
		assertEquals("package:com.iu.ijobs", settings.getDataString());
		assertTrue(splash.isFinishing());
	}
}
