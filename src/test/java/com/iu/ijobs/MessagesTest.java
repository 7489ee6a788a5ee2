/*
 * Covers the chat screen and its emoticon popup, the background service that fetches messages and
 * broadcasts them, the notification screen, and two small screens. Robolectric only records the
 * service the chat screen starts, so the chat tests build and start one through fetching and
 * destroy it at the end. Messages from the other side are posted directly with SendMessenger and
 * must then appear in the list at a later fetch; sent messages are checked both in the list and in
 * the server's feed.
 */
package com.iu.ijobs;

import static com.iu.ijobs.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.iu.ijobs.notifix.notificactivity;
import com.iu.ijobs.services.DownloadService;
import com.iu.ijobs.users.candidate.Candidconfig;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ServiceController;

/** Chat, the background fetch, the notification and the small screens. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the service with the user id and type extras and delivers one start command; the
	 * caller must destroy it to stop further fetches.
	 */
	private static ServiceController<DownloadService> fetching(String userid, String type) {
		return Robolectric.buildService(DownloadService.class, new Intent()
				.putExtra(Login.TAG_IDUSER, userid).putExtra(Login.TAG_IDUSERTYPE, type))
				.create().startCommand(0, 1);
	}

	/**
	 * Joins each item's comment, one per line; with no adapter it returns an empty string, so
	 * waits can poll before the first fetch.
	 */
	private static String chat(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			b.append(((OneSpanned) list.getAdapter().getItem(i)).comment).append('\n');
		}
		return b.toString();
	}

	@Test
	public void chatShowsSendsAndReceivesMessages() {
		// The nanosecond suffix keeps this reply distinct from replies left by earlier runs.
		String reply = "Merci, je suis disponible " + System.nanoTime();
		new SessionManager(app).createLoginSession("techcorp", "", "0", "4", "r", "", "4");
		Messenger messenger = offMainThread(() -> open(new Intent(app, Messenger.class).putExtra("touserid", "1")
				.putExtra("tousername", "Awa Kone").putExtra("topicture", "1.png")));
		assertEquals("Awa Kone", text(messenger, R.id.txtoname));
		// Opening the chat starts the fetch service, which Robolectric records without running it.
		assertEquals(DownloadService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		ListView list = (ListView) messenger.findViewById(R.id.listView1);

		// Running the real fetch for user 4 fills the list, including a message already on the
		// server.
		ServiceController<DownloadService> service = fetching("4", "r");
		waitFor(() -> chat(list).contains("votre profil nous intéresse"));

		// two messages in a row both reach the server with their text
		for (String message : new String[] { "Bonjour Awa", "Entretien jeudi ?" }) {
			((EditText) messenger.findViewById(R.id.message)).setText(message);
			// The toast count is noted before sending, so the wait below can see the server's
			// answer arrive.
			int toasts = ShadowToast.shownToastCount();
			offMainThread(() -> {
				messenger.findViewById(R.id.sendMessageButton).performClick();
				// the server's answer comes back as a toast
				waitFor(() -> ShadowToast.shownToastCount() > toasts);
				return null;
			});
			assertEquals("Message Ok...", ShadowToast.getTextOfLatestToast());
			assertTrue(chat(list).contains(message));
			// The input field is cleared after each send.
			assertEquals("", text(messenger, R.id.message));
		}
		// The receiver's feed must hold both texts, proving each send reached the server.
		waitFor(() -> {
			String feed = new JSONParser().makeHttpRequest(Messenger.URL_SMSLIST + "?pid=1&name=a&update=1",
					"GET", new java.util.ArrayList<>()).toString();
			return feed.contains("Bonjour Awa") && feed.contains("Entretien jeudi ?");
		});

		// the other side answers; it shows at the next fetch
		new SendMessenger().sendMessage("1", "4", reply, "a");
		// Advances the main looper by five seconds so the service's delayed work can run again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(() -> chat(list).contains(reply) && chat(list).contains("Bonjour Awa"));
		// Stops the service so its fetches do not continue into later tests.
		service.destroy();
	}

	@Test
	public void candidateOpensHerMessagesFromHerHome() {
		String sent = "Entretien confirmé " + System.nanoTime();
		// A message from the other account is posted first; the candidate home's messages button
		// then opens the chat.
		new SendMessenger().sendMessage("4", "1", sent, "r");
		new SessionManager(app).createLoginSession("awa", "", "1", "0", "a", "", "1");
		Candidconfig home = open(new Intent(app, Candidconfig.class).putExtra("ida", "1"));
		home.findViewById(R.id.btmessages).performClick();
		Messenger messages = open(next(home));
		ServiceController<DownloadService> service = fetching("1", "a");
		ListView list = (ListView) messages.findViewById(R.id.listView1);
		waitFor(() -> chat(list).contains(sent));
		service.destroy();
	}

	@Test
	public void emoticonsInsertAndTheBackKeyDeletes() {
		new SessionManager(app).createLoginSession("awa", "", "1", "0", "a", "", "1");
		Messenger messenger = open(new Intent(app, Messenger.class).putExtra("touserid", "4"));
		// The emoticon button shows a popup whose pager has three pages.
		messenger.findViewById(R.id.emoticons_button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewPager pager = (ViewPager) popup.getContentView().findViewById(R.id.emoticons_pager);
		assertEquals(3, pager.getAdapter().getCount());

		// The first page is built directly from the pager's adapter; clicking its third cell must
		// insert an image span whose source is 3.png.
		GridView page = (GridView) pager.getAdapter().instantiateItem(pager, 0);
		page.getAdapter().getView(2, null, page).performClick();
		EditText message = (EditText) messenger.findViewById(R.id.message);
		ImageSpan[] spans = message.getText().getSpans(0, message.length(), ImageSpan.class);
		assertEquals("3.png", spans[0].getSource());

		// The popup's back key deletes the inserted emoticon, leaving the field empty.
		popup.getContentView().findViewById(R.id.back).performClick();
		assertEquals(0, message.length());
	}

	@Test
	public void backgroundFetchBroadcastsUntilStopped() {
		ServiceController<DownloadService> service = fetching("1", "a");
		// The fetch broadcasts ACTION_SMS carrying the user id and the message JSON, which here
		// contains touid 1.
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> DownloadService.ACTION_SMS.equals(i.getAction())));
		Intent sms = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> DownloadService.ACTION_SMS.equals(i.getAction())).findFirst().get();
		assertEquals("1", sms.getStringExtra(DownloadService.EXTRA_ID));
		assertTrue(sms.getStringExtra(DownloadService.EXTRA_SMS).contains("\"touid\":\"1\""));

		// After destroy and clearing the recorded broadcasts, twelve seconds of looper time must
		// pass with no new broadcast, which shows destroy stops the repeating fetch.
		service.destroy();
		shadowOf(app).clearBroadcastIntents();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	@Test
	public void notificationButtonsPostAndRemoveIt() {
		notificactivity screen = open(notificactivity.class);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		screen.findViewById(R.id.add_notification).performClick();
		// The add button posts the notification under id 24512, with the title and description
		// strings and a content intent back to this screen.
		Notification posted = shadowOf(nm).getNotification(24512);
		assertEquals(app.getString(R.string.notification_title), posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.notification_desc), posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(notificactivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		screen.findViewById(R.id.delete_notification).performClick();
		// The delete button removes that same notification id.
		assertNull(shadowOf(nm).getNotification(24512));
	}

	@Test
	public void aboutAndInternetStatusOpen() {
		Apropos about = open(Apropos.class);
		show(about);
		// The about screen's visible texts must mention the job offers.
		assertTrue(texts(about.getWindow().getDecorView()).contains("offres d'emploi"));
		internetsatut status = open(internetsatut.class);
		assertNotNull(status.findViewById(R.id.imginternet));
	}
}
