/*
 * Drives the app's screens under Robolectric. It clicks every home menu row, then registers and
 * logs in candidate and recruiter accounts. It also checks the alert and toasts for empty or wrong
 * input, the remembered login and the logout from both homes. Registration and login go through
 * the real request code, so these tests send real requests through JSONParser.
 */
package com.iu.ijobs;

import static com.iu.ijobs.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.iu.ijobs.notifix.notificactivity;
import com.iu.ijobs.services.DownloadService;
import com.iu.ijobs.users.candidate.Candidconfig;
import com.iu.ijobs.users.candidate.recruhome;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home menu, register, log in, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * Robolectric's application; shadowOf(app) gives the services the screens started or stopped.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Types text into the EditText with the given id on an open screen.
	 */
	private static void fill(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Clicks rows 0 to 11 in order; expected mirrors homemenus.SCREENS, and no session exists
	 * here, so row 1 must carry the idr fallback "0".
	 */
	@Test
	public void homeMenuOpensEveryScreen() {
		homemenus menu = open(homemenus.class);
		Class<?>[] expected = { Alljobslight.class, Alljobslightr.class, Allartistes.class,
				Allartistesm.class, AllartistesVip.class, AllartistesID.class, AllartistesCat.class,
				AllartistesCat.class, Login.class, notificactivity.class, internetsatut.class,
				Apropos.class };
		ListView list = menu.getListView();
		for (int i = 0; i < expected.length; i++) {
			list.performItemClick(null, i, i);
			Intent in = next(menu);
			assertEquals(expected[i].getName(), in.getComponent().getClassName());
			// Rows 6 and 7 open the same screen and differ only in the type extra.
			if (i == 6 || i == 7) {
				assertEquals(i == 6 ? "cpt" : "exp", in.getStringExtra("type"));
				assertEquals("0", in.getStringExtra("cpid"));
			}
			if (i == 1) {
				assertEquals("0", in.getStringExtra("idr"));
			}
		}
	}

	@Test
	public void registeredCandidateLogsInToCandidateHome() {
		// nanoTime makes a login the backend has not seen, so the first registration succeeds and
		// the second is refused.
		String login = "cand" + System.nanoTime();
		RegisterCandidat form = open(RegisterCandidat.class);
		form.findViewById(R.id.btnRegister).performClick();
		// All three fields are empty on the first click, so only the alert appears and nothing is
		// sent.
		assertTrue(dialogText().contains("Vides"));

		fill(form, R.id.txtPseudo, "Nouvelle Candidate");
		fill(form, R.id.txtUsername, login);
		fill(form, R.id.txtPassword, "secret1");
		form.findViewById(R.id.btnRegister).performClick();
		assertEquals(Login.class.getName(), next(form).getComponent().getClassName());

		// the same login again is refused
		RegisterCandidat again = open(RegisterCandidat.class);
		fill(again, R.id.txtPseudo, "Autre");
		fill(again, R.id.txtUsername, login);
		fill(again, R.id.txtPassword, "x");
		again.findViewById(R.id.btnRegister).performClick();
		assertEquals("Ce login est déjà utilisé !", ShadowToast.getTextOfLatestToast());

		// A candidate login must open the candidate home with an ida and start DownloadService
		// with the same id and account type "a".
		Intent home = logIn(login, "secret1");
		assertEquals(Candidconfig.class.getName(), home.getComponent().getClassName());
		assertNotNull(home.getStringExtra("ida"));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals(home.getStringExtra("ida"), service.getStringExtra(Login.TAG_IDUSER));
		assertEquals("a", service.getStringExtra(Login.TAG_IDUSERTYPE));
	}

	@Test
	public void registeredRecruiterLogsInToRecruiterHome() {
		String login = "rec" + System.nanoTime();
		// The recruiter form is the same screen with accountType "r", which the login must route
		// to recruhome.
		RegisterRecruteur form = open(RegisterRecruteur.class);
		fill(form, R.id.txtPseudo, "Nouvelle Entreprise");
		fill(form, R.id.txtUsername, login);
		fill(form, R.id.txtPassword, "secret2");
		form.findViewById(R.id.btnRegister).performClick();
		next(form);

		Intent home = logIn(login, "secret2");
		assertEquals(recruhome.class.getName(), home.getComponent().getClassName());
		assertEquals("r", shadowOf(app).getNextStartedService().getStringExtra(Login.TAG_IDUSERTYPE));
	}

	@Test
	public void loginLinksOpenTheTwoRegisterForms() {
		Login screen = open(Login.class);
		screen.findViewById(R.id.link_to_register).performClick();
		assertEquals(RegisterCandidat.class.getName(), next(screen).getComponent().getClassName());
		screen.findViewById(R.id.link_to_recruteur).performClick();
		assertEquals(RegisterRecruteur.class.getName(), next(screen).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheToastAndEmptyFieldsTheAlert() {
		Login screen = open(Login.class);
		screen.findViewById(R.id.btnLogin).performClick();
		assertTrue(dialogText().contains("Vides"));

		fill(screen, R.id.txtUsername, "awa");
		fill(screen, R.id.txtPassword, "wrong");
		screen.findViewById(R.id.btnLogin).performClick();
		// The login answer arrives asynchronously, so the toast is polled for rather than read at
		// once.
		waitFor(() -> "Verifier Login & Mot de passe !".equals(ShadowToast.getTextOfLatestToast()));
		// Wrong credentials must leave no session behind.
		assertFalse(new SessionManager(app).isLoggedIn());
	}

	@Test
	public void rememberedLoginFillsTheLoginAndLoggedInUserGoesHome() throws Exception {
		Login screen = open(Login.class);
		List<String> methods = new ArrayList<String>();
		// Login's private jsonParser is swapped by reflection for a subclass that records each
		// method and then makes the real request.
		java.lang.reflect.Field parser = Login.class.getDeclaredField("jsonParser");
		parser.setAccessible(true);
		parser.set(screen, new JSONParser() {
			@Override
			public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
				methods.add(method);
				return super.makeHttpRequest(url, method, params);
			}
		});
		fill(screen, R.id.txtUsername, "techcorp");
		fill(screen, R.id.txtPassword, "tech123");
		((android.widget.CheckBox) screen.findViewById(R.id.chckpre)).setChecked(true);
		screen.findViewById(R.id.btnLogin).performClick();
		assertEquals(recruhome.class.getName(), next(screen).getComponent().getClassName());
		// the login and the password go in the request's body, not in its URL
		assertEquals(List.of("POST"), methods);

		new SessionManager(app).logoutUser();
		Login back = open(Login.class);
		// The remembered-login box kept only the login, which reopening Login fills in after
		// logout.
		assertEquals("techcorp", text(back, R.id.txtUsername));
		// the password is kept nowhere on the device
		assertEquals("", text(back, R.id.txtPassword));
		assertFalse(app.getSharedPreferences(Login.MyPREFERENCES, 0).contains(Login.prePassword));

		// a logged-in recruiter goes to his home with his id
		new SessionManager(app).createLoginSession("techcorp", "", "0", "4", "r", "", "4");
		// With a stored recruiter session, opening Login goes straight on to the next screen with
		// idr "4" from the session.
		assertEquals("4", next(open(Login.class)).getStringExtra("idr"));

		new SessionManager(app).createLoginSession("awa", "awa123", "1", "0", "a", "", "1");
		Login again = open(Login.class);
		Intent home = next(again);
		assertEquals(Candidconfig.class.getName(), home.getComponent().getClassName());
		assertEquals("1", home.getStringExtra("ida"));
		// Login finishes itself after forwarding, so Back does not return to it.
		assertTrue(again.isFinishing());
	}

	@Test
	public void logOutFromBothHomesClearsTheSessionAndStopsTheService() {
		// Each home is opened with a fresh recruiter session, then logged out through the confirm
		// dialog.
		for (Class<? extends android.app.Activity> home : java.util.List.of(recruhome.class,
				Candidconfig.class)) {
			new SessionManager(app).createLoginSession("techcorp", "", "0", "4", "r", "", "4");
			android.app.Activity screen = open(home);
			screen.findViewById(R.id.deconnex).performClick();
			// Presses Oui; the logout must clear the session, stop DownloadService and finish the
			// home.
			press(DialogInterface.BUTTON_POSITIVE);
			assertFalse(new SessionManager(app).isLoggedIn());
			assertEquals(DownloadService.class.getName(),
					shadowOf(app).getNextStoppedService().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
	}
}
