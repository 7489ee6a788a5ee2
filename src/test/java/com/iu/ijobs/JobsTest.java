/*
 * Tests the job offer screens end to end against the backend: browsing by sector, the offer detail
 * with share and apply, a recruiter's own offers, and both home screens. Tests move between
 * screens by taking the intent a screen started (next) and opening it with open, so each screen
 * receives exactly the extras the previous one wrote. Applying goes through the detail screen's
 * confirmation dialog, and the answer is read from the newest dialog or toast. Two tests register
 * fresh accounts through the app's forms, fill profile or offer forms through the backend's web
 * pages with submit, and then check the counts the app shows.
 */
package com.iu.ijobs;

import static com.iu.ijobs.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.iu.ijobs.users.candidate.Candidconfig;
import com.iu.ijobs.users.candidate.recruaddjobs;
import com.iu.ijobs.users.candidate.recruhome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job offers: browse, detail, apply, share, recruiter's offers, both homes. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * Robolectric's application, used for intents, string resources and the stored session.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Waits until the offers, which load in the background, have been bound to the list.
	 */
	private static ListView list(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Concatenates the texts of every row, each built from the adapter, so contains checks match
	 * against any row.
	 */
	private static String listed(ListView list) {
		return java.util.stream.IntStream.range(0, list.getAdapter().getCount())
				.mapToObj(i -> texts(row(list, i))).reduce("", String::concat);
	}

	/** Registers and logs in a new user through the app's screens; returns the home intent. */
	private static Intent newUser(Class<? extends RegisterCandidat> form, String pseudo) {
		// Spaces are stripped from the pseudo and the nanosecond time appended, e.g. a pseudo "A
		// B" becomes "AB" followed by digits, so reruns against the same backend never reuse a
		// login.
		String login = pseudo.replace(" ", "") + System.nanoTime();
		RegisterCandidat screen = open(form);
		((EditText) screen.findViewById(R.id.txtPseudo)).setText(pseudo);
		((EditText) screen.findViewById(R.id.txtUsername)).setText(login);
		((EditText) screen.findViewById(R.id.txtPassword)).setText("pw");
		// Waiting for the registration screen to start its next screen ensures the account exists
		// before logging in.
		screen.findViewById(R.id.btnRegister).performClick();
		next(screen);
		return logIn(login, "pw");
	}

	private static void apply(Alljobslightd detail) {
		// The button opens a confirmation dialog. Its identity and the toast count are noted
		// before confirming, so the wait below can tell a new answer from the earlier state.
		detail.findViewById(R.id.btpostuler).performClick();
		android.app.Dialog confirm = dialog();
		int toasts = ShadowToast.shownToastCount();
		press(DialogInterface.BUTTON_POSITIVE);
		// the server's answer comes back as a dialog or a toast
		waitFor(() -> dialog() != confirm || ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void browseOffersBySectorAndOpenOne() {
		// Both the screen open and the list load are checked for network use on the UI thread.
		Alljobslight jobs = offMainThread(() -> open(Alljobslight.class));
		ListView offers = offMainThread(() -> list(jobs, R.id.listXLJOB));
		assertTrue(listed(offers).contains("Analyste financier"));
		Spinner sectors = (Spinner) jobs.findViewById(R.id.spinnerjob);
		// Sector position 1 is Finance, which the search button sends as sectid 2.
		assertEquals("Finance", sectors.getItemAtPosition(1).toString());

		sectors.setSelection(1);
		// The search button does not filter in place; it starts a new list screen carrying the
		// sector id in sectid.
		jobs.findViewById(R.id.btjobsh).performClick();
		Intent bySector = next(jobs);
		assertEquals("2", bySector.getStringExtra("sectid"));
		Alljobslight finance = open(bySector);
		ListView financeOffers = list(finance, R.id.listXLJOB);
		assertTrue(listed(financeOffers).contains("Analyste financier"));
		assertFalse(listed(financeOffers).contains("Développeur Android"));

		// The first row of the Finance list is the offer with id 3, passed under TAG_IDJOBS.
		tap(financeOffers, 0);
		Intent detail = next(finance);
		assertEquals(Alljobslightd.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra(Alljobslight.TAG_IDJOBS));

		// The menu button leads back to the home menu screen.
		finance.findViewById(R.id.btmenux).performClick();
		assertEquals(homemenus.class.getName(), next(finance).getComponent().getClassName());
	}

	@Test
	public void updateWithNoSectorListShowsEverySector() {
		for (Class<? extends Activity> screen : java.util.List.of(Alljobslight.class, Alljobslightr.class)) {
			// Both lists open on sector 1; the recruiter list also needs idr.
			Activity jobs = open(new Intent(app, screen).putExtra("idr", "4").putExtra("sectid", "1"));
			list(jobs, R.id.listXLJOB);
			// as when the sectors failed to load
			((Spinner) jobs.findViewById(R.id.spinnerjob)).setAdapter(new android.widget.ArrayAdapter<SpinnerObject>(
					jobs, android.R.layout.simple_spinner_item, new java.util.ArrayList<SpinnerObject>()));
			// With an empty sector spinner nothing is selected, so the search must fall back to
			// sectid 0, covering every sector.
			jobs.findViewById(R.id.btjobsh).performClick();
			assertEquals("0", next(jobs).getStringExtra("sectid"));
		}
	}

	@Test
	public void offerDetailShowsTheOfferAndSharesIt() {
		Alljobslightd detail = offMainThread(() -> {
			// The wait for the title runs inside offMainThread, so the detail load is also checked
			// for UI-thread network use.
			Alljobslightd d = open(new Intent(app, Alljobslightd.class).putExtra("idjob", "1"));
			waitFor(() -> text(d, R.id.titrejobs).length() > 0);
			return d;
		});
		show(detail);
		assertEquals("Développeur Android", text(detail, R.id.titrejobs));
		assertEquals("TechCorp", text(detail, R.id.entreprise));
		assertEquals("Abidjan", text(detail, R.id.localisation));
		assertEquals("Informatique", text(detail, R.id.secteur));
		assertEquals("CDI", text(detail, R.id.contrat));

		// Sharing goes through a chooser. The real share intent is its EXTRA_INTENT: the subject
		// ends with the contract type and the text starts with the title.
		detail.findViewById(R.id.btshare).performClick();
		Intent chooser = next(detail);
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("CDI"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Développeur Android"));

		// a visitor is sent to Login
		detail.findViewById(R.id.btpostuler).performClick();
		// Without a session, applying sends the visitor to Login.
		assertEquals(Login.class.getName(), next(detail).getComponent().getClassName());
	}

	@Test
	public void applyingAnswersEachCase() {
		// recruiter: no apply button
		new SessionManager(app).createLoginSession("techcorp", "", "0", "4", "r", "", "4");
		// Under a recruiter session the apply button is hidden.
		Alljobslightd asRecruiter = open(new Intent(app, Alljobslightd.class).putExtra("idjob", "1"));
		assertEquals(View.INVISIBLE, asRecruiter.findViewById(R.id.btpostuler).getVisibility());

		// incomplete profile (seeded moussa, id 2): the list of sections
		new SessionManager(app).createLoginSession("moussa", "", "2", "0", "a", "", "2");
		Alljobslightd detail = open(new Intent(app, Alljobslightd.class).putExtra("idjob", "1"));
		// The apply request runs under offMainThread, so the server call must happen off the UI
		// thread.
		offMainThread(() -> {
			apply(detail);
			return null;
		});
		// An incomplete profile returns a dialog that lists the missing numbered sections, among
		// them languages.
		assertEquals("Votre Profil est incomplet !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(dialogText().contains("5 - LANGUES"));

		// unknown candidate id
		new SessionManager(app).createLoginSession("ghost", "", "999", "0", "a", "", "999");
		Alljobslightd ghost = open(new Intent(app, Alljobslightd.class).putExtra("idjob", "1"));
		// A session whose candidate id the server does not know gets a does-not-exist message.
		apply(ghost);
		assertTrue(dialogText().contains("n'existe pas"));
	}

	@Test
	public void candidateHomeSavesTheSectionsThenApplicationsCount() {
		// A freshly registered candidate has an empty profile, so this first apply is refused as
		// incomplete.
		Intent home = newUser(RegisterCandidat.class, "Jeanne Candidate");
		String ida = home.getStringExtra("ida");
		Candidconfig candid = open(home);
		Alljobslightd before = open(new Intent(app, Alljobslightd.class).putExtra("idjob", "1"));
		waitFor(() -> text(before, R.id.postulant).length() > 0);
		// The applicant count is read before applying, so the later reading can be compared with
		// it plus one.
		int applicants = Integer.parseInt(text(before, R.id.postulant));
		apply(before);
		assertEquals("Votre Profil est incomplet !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Buttons and pages are paired by index: each home button opens a form screen whose
		// WebView loads the matching backend page with pid set to the user's id.
		int[] buttons = { R.id.formpro, R.id.formcompets, R.id.formacad, R.id.formlangues };
		String[] pages = { "formapro.php", "formcompets.php", "formacad.php", "formalangs.php" };
		for (int i = 0; i < buttons.length; i++) {
			candid.findViewById(buttons[i]).performClick();
			Intent form = next(candid);
			assertEquals(ida, form.getStringExtra("ida"));
			Activity page = open(form);
			WebView web = (WebView) page.findViewById(R.id.cview);
			waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
			String url = shadowOf(web).getLastLoadedUrl();
			assertTrue(url, url.contains(pages[i] + "?pid=" + ida));
			// The page's form is posted with a single text field and must answer with a saved
			// message.
			assertTrue(submit(url, "texte=Rubrique+" + i).contains("Enregistré"));
		}

		Alljobslightd detail = open(new Intent(app, Alljobslightd.class).putExtra("idjob", "1"));
		// With all four sections saved, the apply succeeds and the detail screen moves on to the
		// offer list.
		apply(detail);
		assertEquals("Votre souscription a été prise en compte !", ShadowToast.getTextOfLatestToast());
		assertEquals(Alljobslight.class.getName(), next(detail).getComponent().getClassName());
		Alljobslightd after = open(new Intent(app, Alljobslightd.class).putExtra("idjob", "1"));
		waitFor(() -> text(after, R.id.postulant).length() > 0);
		// A new detail screen reloads the count, which must now be one higher than before.
		assertEquals(applicants + 1, Integer.parseInt(text(after, R.id.postulant)));
		apply(after);
		// Applying again to the same offer is refused with an already-applied title.
		assertEquals("Vous avez deja postulé à cette offre !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// The offers button opens the general offer list.
		candid.findViewById(R.id.btoffres).performClick();
		assertEquals(Alljobslight.class.getName(), next(candid).getComponent().getClassName());
	}

	@Test
	public void recruiterOffersOpenTheirCvs() {
		// idr 4 with sector 1 lists only that recruiter's offers, so a finance offer published
		// elsewhere is absent.
		Alljobslightr mine = offMainThread(() -> open(new Intent(app, Alljobslightr.class).putExtra("idr", "4").putExtra("sectid", "1")));
		ListView offers = offMainThread(() -> list(mine, R.id.listXLJOB));
		assertTrue(listed(offers).contains("Administrateur systèmes"));
		assertFalse(listed(offers).contains("Analyste financier"));
		// Tapping an offer opens the CV list for it, carrying the recruiter id and the offer id.
		tap(offers, 0);
		Intent cvs = next(mine);
		assertEquals(Allartistes.class.getName(), cvs.getComponent().getClassName());
		assertEquals("4", cvs.getStringExtra("idr"));
		assertEquals("1", cvs.getStringExtra("idjob"));
	}

	@Test
	public void recruiterHomeShowsTheAccountAndAddsAnOffer() {
		// A newly registered recruiter starts with zero offers.
		Intent home = newUser(RegisterRecruteur.class, "Jeune Pousse");
		recruhome rh = offMainThread(() -> {
			recruhome r = open(home);
			// Both the name and the downloaded image must be present before the home screen is
			// inspected.
			waitFor(() -> text(r, R.id.namex).length() > 0 && ((ImageView) r.findViewById(R.id.imagx)).getDrawable() != null);
			return r;
		});
		show(rh);
		assertEquals("Jeune Pousse", text(rh, R.id.namex));
		assertEquals("0", text(rh, R.id.cptotaloffre));
		assertNotNull(((ImageView) rh.findViewById(R.id.imagx)).getDrawable());
		// The recruiter id is read back from the session that logIn stored.
		String idr = new SessionManager(app).getUserDetails().get("idr");

		// Button ids are shared with the candidate home but lead elsewhere here: formacad opens
		// this recruiter's offer list, and formexp opens the CV list.
		rh.findViewById(R.id.formacad).performClick();
		Intent offers = next(rh);
		assertEquals(Alljobslight.class.getName(), offers.getComponent().getClassName());
		assertEquals(idr, offers.getStringExtra("idr"));
		rh.findViewById(R.id.formexp).performClick();
		assertEquals(AllartistesRCR.class.getName(), next(rh).getComponent().getClassName());
		// formpro opens the offer manager, whose web form adds an offer in sector 3.
		rh.findViewById(R.id.formpro).performClick();
		recruaddjobs manage = open(next(rh));
		WebView web = (WebView) manage.findViewById(R.id.cview);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(submit(shadowOf(web).getLastLoadedUrl(),
				"sectid=3&titre=Aide-soignant&typcontra=CDD&emailjob=rh%40pousse.example").contains("Offre ajoutée"));

		// The new offer must appear in sector 3 of this recruiter's list; the intent from tapping
		// it is kept for the apply below.
		Alljobslight health = open(new Intent(app, Alljobslight.class).putExtra("idr", idr).putExtra("sectid", "3"));
		ListView added = list(health, R.id.listXLJOB);
		assertTrue(listed(added).contains("Aide-soignant"));
		tap(added, 0);
		Intent offer = next(health);
		recruhome again = open(home);
		// The reopened home must count one offer and show the success drawable.
		waitFor(() -> "1".equals(text(again, R.id.cptotaloffre)));
		assertEquals(R.drawable.success,
				shadowOf(((ImageView) again.findViewById(R.id.pic3)).getDrawable()).getCreatedFromResId());

		// a candidate with a complete CV (seeded marie, id 3) applies to it
		new SessionManager(app).createLoginSession("marie", "", "3", "0", "a", "", "3");
		// Under a seeded session with a complete CV, the apply button is shown and the application
		// is accepted.
		Alljobslightd detail = open(offer);
		waitFor(() -> text(detail, R.id.titrejobs).length() > 0);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btpostuler).getVisibility());
		apply(detail);
		assertEquals("Votre souscription a été prise en compte !", ShadowToast.getTextOfLatestToast());
	}
}
