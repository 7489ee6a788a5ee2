package com.iu.ijobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: run the main looper until a condition holds, follow screens, read texts. */
final class Screens {

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the steps and gives what they give; fails if the main thread connected to a host
	 * meanwhile (port -1: a name lookup), as a screen then freezes until the answer comes.
	 */
	@SuppressWarnings("removal")
	static <T> T offMainThread(Supplier<T> steps) {
		List<String> hosts = Collections.synchronizedList(new ArrayList<String>());
		Thread main = Thread.currentThread();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkConnect(String host, int port) {
				if (Thread.currentThread() == main) {
					hosts.add(host + ":" + port);
				}
			}
		});
		try {
			T result = steps.get();
			if (!hosts.isEmpty()) {
				throw new AssertionError("the main thread connected to " + hosts);
			}
			return result;
		} finally {
			System.setSecurityManager(null);
		}
	}

	/** The next screen the activity started, once it has started one. */
	static Intent next(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Opens the screen as the system would for the intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Every text of the view tree, one string. */
	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			b.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				b.append("[").append(list.getAdapter().getItem(i)).append("] ");
			}
		}
		return b.toString();
	}

	/** Prints the screen and its texts, as the start command shows them. */
	static void show(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName() + ": "
				+ texts(a.getWindow().getDecorView()));
	}

	/** Logs the user in through Login, as a user would; returns the home screen's intent. */
	static Intent logIn(String login, String password) {
		Login screen = open(Login.class);
		((android.widget.EditText) screen.findViewById(R.id.txtUsername)).setText(login);
		((android.widget.EditText) screen.findViewById(R.id.txtPassword)).setText(password);
		screen.findViewById(R.id.btnLogin).performClick();
		return next(screen);
	}

	/** Clicks the latest dialog's button (DialogInterface.BUTTON_POSITIVE and so on). */
	static void press(int button) {
		((AlertDialog) dialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the form of a backend web page and sends it, as the page's browser would. */
	static String submit(String pageUrl, String fields) {
		try {
			String page = read(new URL(pageUrl).openConnection());
			Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(page);
			if (!action.find()) {
				throw new AssertionError("no form in " + page);
			}
			URLConnection post = new URL(new URL(pageUrl), action.group(1)).openConnection();
			post.setDoOutput(true);
			post.getOutputStream().write(fields.getBytes(StandardCharsets.UTF_8));
			return read(post);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static String read(URLConnection c) throws IOException {
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The row view of a list item, as a tap hands it to the item listener. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String dialogText() {
		Dialog d = dialog();
		return d instanceof AlertDialog ? shadowOf((AlertDialog) d).getTitle() + " " + shadowOf((AlertDialog) d).getMessage() : "";
	}
}
