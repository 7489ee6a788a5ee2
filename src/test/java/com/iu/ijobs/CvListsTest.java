/*
 * Drives the CV list screens in Robolectric against a live backend. Each test opens a screen with
 * the Screens helpers, waits on the main looper until background loads have set the list or
 * spinner adapters, then clicks and reads the rows back. Searches clear the list adapter before
 * clicking, so the following wait returns only once the search's own result is bound. Several
 * tests first store a login in SessionManager; row actions and the offer spinner follow that
 * stored session, and it stays in effect for every screen opened later in the same test. Steps
 * wrapped in offMainThread also fail if the UI thread opened a network connection.
 */
package com.iu.ijobs;

import static com.iu.ijobs.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.iu.ijobs.users.tabs.ProfilsActivity;
import com.iu.ijobs.users.tabs.ProfilscvActivity;
import com.iu.ijobs.users.tabs.SmsActivity;
import com.iu.ijobs.users.tabs.SongsActivity;
import com.iu.ijobs.users.tabs.TabsUsersPro;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CV lists, their filters and row actions, and the profile tabs. */
@RunWith(RobolectricTestRunner.class)
public class CvListsTest {
	/**
	 * Robolectric's application: source of string resources, home of the stored session, and the
	 * shadow that records started activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The names in the list once it has rows (the placeholder row has none). */
	private static List<String> names(Activity a) {
		// Rows are built from the adapter through row(), so their texts are read as bound even
		// though the list is never laid out.
		ListView list = (ListView) a.findViewById(R.id.listXL);
		// The adapter appears only after the load finishes, so waiting on it makes the names
		// reflect the server's answer rather than an empty list.
		waitFor(() -> list.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A search with no match still yields one row whose name is empty, so callers see a
			// list holding a single empty string, not an empty list.
			names.add(((android.widget.TextView) row(list, i).findViewById(R.id.name)).getText().toString());
		}
		return names;
	}

	private static void domain(Activity a, int position) {
		Spinner domains = (Spinner) a.findViewById(R.id.spinner1);
		// At least three entries are required because the tests select position 2.
		waitFor(() -> domains.getAdapter() != null && domains.getAdapter().getCount() >= 3);
		domains.setSelection(position);
	}

	/** A search from the filter panel: keyword, or years of experience from the seek bar. */
	private static List<String> search(Activity a, String keyword, int years) {
		ListView list = (ListView) a.findViewById(R.id.listXL);
		// Waits out the current load first, so a late result from it cannot replace the null
		// adapter set next.
		names(a);
		// With the adapter cleared, the final names() call returns only once this search's result
		// has been bound.
		list.setAdapter(null);
		((EditText) a.findViewById(R.id.lbcritere)).setText(keyword);
		// A negative years value leaves the seek bar untouched, which gives a keyword-only search.
		if (years >= 0) {
			((SeekBar) a.findViewById(R.id.seekBarExp)).setProgress(years);
		}
		a.findViewById(R.id.btsearch).performClick();
		return names(a);
	}

	@Test
	public void cvListLoadsFiltersAndSearches() {
		// Opening the screen inside offMainThread also checks that the initial load never touches
		// the network on the UI thread.
		Allartistes cvs = offMainThread(() -> open(Allartistes.class));
		// containsAll tolerates extra rows, such as accounts registered by other tests against the
		// same backend.
		assertTrue(offMainThread(() -> names(cvs)).containsAll(List.of("Awa Kone", "Moussa Diop", "Marie Ngono")));

		View panel = cvs.findViewById(R.id.SearchID);
		// One menu item toggles the filter panel: this click shows it, and the second click below
		// hides it again.
		shadowOf(cvs).clickMenuItem(R.id.action_mess);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// the shown panel's spinners give the codes
		((Spinner) cvs.findViewById(R.id.spinnerSexe)).setSelection(2);
		((Spinner) cvs.findViewById(R.id.spinnerPays)).setSelection(1);
		// Selecting sex position 2 and country position 1 must write those codes into the hidden
		// text fields; the wait lets the selection callbacks run on the looper.
		waitFor(() -> "F".equals(text(cvs, R.id.txtsexex)) && "CI".equals(text(cvs, R.id.txtpaysx)));
		((Spinner) cvs.findViewById(R.id.spinnerSexe)).setSelection(0);
		((Spinner) cvs.findViewById(R.id.spinnerPays)).setSelection(0);
		// Position 0 on both spinners must put each code field back to 0.
		waitFor(() -> "0".equals(text(cvs, R.id.txtsexex)) && "0".equals(text(cvs, R.id.txtpaysx)));
		shadowOf(cvs).clickMenuItem(R.id.action_mess);
		assertEquals(View.GONE, panel.getVisibility());

		// Domain position 0 with the keyword java leaves exactly one row.
		domain(cvs, 0);
		assertEquals(List.of("Awa Kone"), offMainThread(() -> search(cvs, "java", -1)));
		domain(cvs, 2);
		// An empty keyword with 6 on the experience seek bar, in domain position 2, narrows the
		// list to one candidate.
		assertEquals(List.of("Marie Ngono"), search(cvs, "", 6));
		// A keyword that matches nothing gives only the placeholder row and shows the no-row
		// toast.
		assertEquals(List.of(""), search(cvs, "zzzz", -1));
		assertEquals(app.getString(R.string.pas_ligne_ko), ShadowToast.getTextOfLatestToast());

		// Refresh starts a new instance of the same screen class instead of reloading in place.
		shadowOf(cvs).clickMenuItem(R.id.action_refresh);
		assertEquals(Allartistes.class.getName(), next(cvs).getComponent().getClassName());
	}

	@Test
	public void keywordOnlySearchWorksOnEveryList() {
		// Each other list variant must treat a keyword-only search the same way as the main list.
		for (Class<? extends Activity> screen : List.of(Allartistesm.class, AllartistesVip.class, AllartistesID.class)) {
			Activity cvs = offMainThread(() -> open(screen));
			domain(cvs, 0);
			assertEquals(List.of("Awa Kone"), offMainThread(() -> search(cvs, "java", -1)));
		}
		// the VIP list leaves out the others
		Activity vip = open(AllartistesVip.class);
		// The VIP list must leave out a seeded candidate who does appear in the general list.
		assertFalse(names(vip).contains("Moussa Diop"));
	}

	@Test
	public void searchByIdFindsThatUser() {
		AllartistesID cvs = open(AllartistesID.class);
		// names() waits for the list load; by then the screen has already shown its id prompt.
		names(cvs);
		AlertDialog ask = null;
		// The prompt is found by its title rather than taken as the latest dialog, because other
		// dialogs may have been shown; the last match wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && "ENTRER N°ID : ".equals(shadowOf((AlertDialog) d).getTitle().toString())) {
				ask = (AlertDialog) d;
			}
		}
		((EditText) shadowOf(ask).getView()).setText("3");
		((ListView) cvs.findViewById(R.id.listXL)).setAdapter(null);
		// The adapter was cleared just before, so names() below waits for the result of the
		// lookup; id 3 gives a single row.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(List.of("Marie Ngono"), names(cvs));

		// On this screen the menu item reopens the id prompt rather than a filter panel.
		shadowOf(cvs).clickMenuItem(R.id.action_mess);
		assertEquals("ENTRER N°ID : ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void cvsForAnOfferKeepItsApplicants() {
		// A recruiter session is stored so the offer spinner loads that recruiter's offers.
		new SessionManager(app).createLoginSession("techcorp", "", "0", "4", "r", "", "4");
		AllartistesRCR cvs = offMainThread(() -> open(AllartistesRCR.class));
		Spinner offers = (Spinner) cvs.findViewById(R.id.spinnerJobs);
		// At least two entries are required because position 1 is selected.
		waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() >= 2);
		assertEquals("Administrateur systèmes", offers.getItemAtPosition(1).toString());
		offers.setSelection(1);
		domain(cvs, 2);
		// Offer, domain and keyword together must leave exactly one applicant.
		assertEquals(List.of("Marie Ngono"), offMainThread(() -> search(cvs, "infirm", -1)));
	}

	@Test
	public void searchWithNoDomainListSearchesEveryDomain() {
		// The recruiter session lets the offer-based screen load; the other screens run under the
		// same session.
		new SessionManager(app).createLoginSession("techcorp", "", "0", "4", "r", "", "4");
		for (Class<? extends Activity> screen : List.of(Allartistes.class, Allartistesm.class,
				AllartistesVip.class, AllartistesID.class, AllartistesRCR.class)) {
			Activity cvs = open(screen);
			// Waiting for the first load keeps it from finishing in the middle of the search
			// below.
			names(cvs);
			// as when the domains (and the offers) failed to load
			for (int id : new int[] { R.id.spinner1, R.id.spinnerJobs }) {
				// Not every screen has both spinners, so absent ones are skipped.
				if (cvs.findViewById(id) != null) {
					((Spinner) cvs.findViewById(id)).setAdapter(new ArrayAdapter<SpinnerObject>(cvs,
							android.R.layout.simple_spinner_item, new ArrayList<SpinnerObject>()));
				}
			}
			// With empty spinners nothing is selected, yet the search must still cover every
			// domain and find the same single row; the screen's name labels any failure.
			assertEquals(screen.getSimpleName(), List.of("Awa Kone"), search(cvs, "java", -1));
		}
	}

	@Test
	public void categoriesListTheirUsers() {
		// The category screen takes its filter from extras: cpid 0, search 0 and type cpt must
		// give a list holding all three seeded candidates.
		AllartistesCat all = offMainThread(() -> open(new Intent(app, AllartistesCat.class).putExtra("cpid", "0")
				.putExtra("search", "0").putExtra("type", "cpt")));
		assertTrue(offMainThread(() -> names(all)).containsAll(List.of("Awa Kone", "Moussa Diop", "Marie Ngono")));
		// Type exp with search 6 must keep only the candidate that the seek-bar search with 6
		// found.
		AllartistesCat senior = open(new Intent(app, AllartistesCat.class).putExtra("cpid", "0")
				.putExtra("search", "6").putExtra("type", "exp"));
		assertEquals(List.of("Marie Ngono"), names(senior));
		// Tapping the row opens the profile tabs, with that candidate's id 3 in ida.
		tap((ListView) senior.findViewById(R.id.listXL), 0);
		Intent tabs = next(senior);
		assertEquals(TabsUsersPro.class.getName(), tabs.getComponent().getClassName());
		assertEquals("3", tabs.getStringExtra("ida"));
	}

	/**
	 * Taps the first row, which opens a choice dialog, then clicks the dialog item at the given
	 * index.
	 */
	private static void rowAction(Activity cvs, int item) {
		tap((ListView) cvs.findViewById(R.id.listXL), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void rowActionsFollowTheSession() {
		// No session has been stored yet, so this runs as a visitor.
		Allartistes visitor = open(Allartistes.class);
		assertEquals("Awa Kone", names(visitor).get(0));
		// For a visitor, item 0 leads to Login instead of the profile.
		rowAction(visitor, 0);
		assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Under this other account's session, item 2 is refused with the recruiter-only message.
		new SessionManager(app).createLoginSession("moussa", "", "2", "0", "a", "", "2");
		rowAction(visitor, 2);
		assertEquals(app.getString(R.string.liboption_recruteur), ShadowToast.getTextOfLatestToast());

		new SessionManager(app).createLoginSession("techcorp", "", "0", "4", "r", "", "4");
		// Under the recruiter session, item 0 opens the tapped candidate's profile tabs with ida
		// 1.
		rowAction(visitor, 0);
		Intent profile = next(visitor);
		assertEquals(TabsUsersPro.class.getName(), profile.getComponent().getClassName());
		assertEquals("1", profile.getStringExtra("ida"));
		// Item 1 opens the chat, passing the candidate's id and name.
		rowAction(visitor, 1);
		Intent chat = next(visitor);
		assertEquals(Messenger.class.getName(), chat.getComponent().getClassName());
		assertEquals("1", chat.getStringExtra("touserid"));
		assertEquals("Awa Kone", chat.getStringExtra("tousername"));

		// Item 2 sends a notification over the network, so it runs under offMainThread. The toast
		// only confirms the attempt; the server's feed is polled afterwards.
		offMainThread(() -> {
			rowAction(visitor, 2);
			return null;
		});
		assertEquals(app.getString(R.string.notif_send), ShadowToast.getTextOfLatestToast());
		// Polls the receiver's message feed from the test thread until the notification text shows
		// up there.
		waitFor(() -> new JSONParser().makeHttpRequest(Messenger.URL_SMSLIST + "?pid=1&name=a&update=1",
				"GET", new ArrayList<>()).toString().contains(app.getString(R.string.notif_instant)));
	}

	@Test
	public void profileTabsShowTheProfileCvAndContact() {
		// The tab host builds one tab per label, and each tab starts its screen with the same ida
		// extra.
		TabsUsersPro tabs = open(new Intent(app, TabsUsersPro.class).putExtra("ida", "1"));
		Class<?>[] screens = { ProfilsActivity.class, ProfilscvActivity.class, SmsActivity.class, SongsActivity.class };
		String[] labels = { "Profil", "CV", "Contact", "Médias" };
		for (int i = 0; i < labels.length; i++) {
			// Tabs are looked up by their visible labels, so renaming a label fails this check.
			Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(labels[i])).getContentAsIntent();
			assertEquals(screens[i].getName(), tab.getComponent().getClassName());
			assertEquals("1", tab.getStringExtra("ida"));
		}

		// Dialogs are counted before opening, so that only those shown by the profile screen are
		// checked below.
		int dialogs = ShadowDialog.getShownDialogs().size();
		ProfilsActivity profile = offMainThread(() -> {
			ProfilsActivity p = open(new Intent(app, ProfilsActivity.class).putExtra("ida", "1"));
			// Waiting inside offMainThread brings the profile load under the network check as
			// well.
			waitFor(() -> text(p, R.id.textView0).length() > 0);
			return p;
		});
		// no loading dialog stays once the profile shows
		for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
			// Every dialog opened by the profile screen must have been dismissed by the time its
			// texts are filled.
			assertFalse(d.isShowing());
		}
		assertEquals("Awa Kone", text(profile, R.id.textView0));
		assertEquals("Développeuse Java", text(profile, R.id.textView8));
		assertEquals("awa@mail.example", text(profile, R.id.textView18));

		// moussa: no calls, SMS allowed
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		ProfilscvActivity cv = offMainThread(() -> {
			ProfilscvActivity c = open(new Intent(app, ProfilscvActivity.class).putExtra("ida", "2"));
			// The call field turning invisible shows that this user's contact settings have
			// loaded, with calls disabled.
			waitFor(() -> c.findViewById(R.id.txtcall3).getVisibility() == View.INVISIBLE);
			return c;
		});
		// The CV is a backend page loaded in a WebView, with the user's id as pid.
		assertTrue(((WebView) cv.findViewById(R.id.cview)).getSettings().getUseWideViewPort());
		assertTrue(shadowOf((WebView) cv.findViewById(R.id.cview)).getLastLoadedUrl().endsWith("getpersocv.php?pid=2"));
		// SMS stays allowed for this user, so the button starts a messaging intent addressed to
		// the user's number.
		cv.findViewById(R.id.txtsms3).performClick();
		assertEquals("+221338201020", next(cv).getStringExtra("address"));
		ProfilscvActivity awa = open(new Intent(app, ProfilscvActivity.class).putExtra("ida", "1"));
		// a call once the numbers have come
		Intent[] call = new Intent[1];
		// The number arrives asynchronously, and until it does a click dials a tel URI ending in
		// null; the click is therefore retried until a real number is used.
		waitFor(() -> {
			awa.findViewById(R.id.txtcall3).performClick();
			call[0] = shadowOf(awa).getNextStartedActivity();
			return call[0] != null && !call[0].getDataString().endsWith("null");
		});
		assertEquals("tel:+2252720304050", call[0].getDataString());
		// an unknown user's contact settings: the server's failure is told
		open(new Intent(app, ProfilscvActivity.class).putExtra("ida", "999"));
		waitFor(() -> app.getString(R.string.jsonarray_lib).equals(ShadowToast.getTextOfLatestToast()));

		SmsActivity contact = open(new Intent(app, SmsActivity.class).putExtra("ida", "1"));
		// Without a session, the send button shows an explanatory dialog instead of sending.
		contact.findViewById(R.id.sms_btsend).performClick();
		assertEquals(app.getString(R.string.sendsms_body), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		new SessionManager(app).createLoginSession("techcorp", "", "0", "4", "r", "", "4");
		// With a session stored, the sender field is filled from the stored login.
		SmsActivity logged = open(new Intent(app, SmsActivity.class).putExtra("ida", "1"));
		assertEquals("techcorp", text(logged, R.id.sms_email));
		((EditText) logged.findViewById(R.id.sms_sujet)).setText("Entretien");
		((EditText) logged.findViewById(R.id.sms_contens)).setText("Disponible lundi ?");
		// Sending goes over the network, so both the click and the wait for the sent toast run
		// under offMainThread.
		offMainThread(() -> {
			logged.findViewById(R.id.sms_btsend).performClick();
			waitFor(() -> app.getString(R.string.sendsms_sent).equals(ShadowToast.getTextOfLatestToast()));
			return null;
		});
		// After a successful send the screen finishes itself.
		assertTrue(logged.isFinishing());

		// The media tab only has to open without failing.
		assertNotNull(open(SongsActivity.class));
	}
}
