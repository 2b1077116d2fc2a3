/*
 * Shared test support: runs the server replacement, logs the seeded account in, drives the
 * Robolectric main looper while the app's HTTP threads answer, and reads started intents and
 * screen texts. Tests call startServer before anything that talks to the server, then loggedIn
 * when they need a session; both use the address in URLs.URL. waitFor is how these tests wait: it
 * runs posted main-thread work and polls a condition, and Reply.get builds on it.
 */
package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belledor.lbwcompany.index.Login_impl;

import common.MySharedPreferences;
import common.data.IHttpURLs;
import common.data.URLs;
import server.Server;

/** Starts the server replacement on the port of the lbw.server setting and drives the main looper. */
public final class App {
	/**
	 * Kept between tests so the next startServer can stop the previous server.
	 */
	static Server server;

	/** A freshly seeded server for each test. */
	public static void startServer() throws Exception {
		if (server != null)
			server.stop();
		// URI.getPort gives -1 when URLs.URL names no port. A BindException is retried every 100
		// ms, and the 51st failure, after about five seconds, is rethrown.
		for (int i = 0;; i++) {
			try {
				server = Server.start(URI.create(URLs.URL).getPort());
				return;
			} catch (BindException e) {
				if (i == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	/** Runs the main looper until the condition holds, as replies arrive from the app's HTTP threads. */
	public static void waitFor(BooleanSupplier condition) {
		// At most 100 rounds of 100 ms, about ten seconds. Each round idles the main looper first,
		// so replies posted to it are handled before the condition is read; if time runs out, the
		// test fails with timed out.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	public static final String USER = "hr@company.example", PASSWORD = "123456";

	/** Logs the seeded account in through the app's own Login_impl, as Login does, and marks the app logged in. */
	public static void loggedIn() {
		Reply reply = new Reply();
		// The device arguments are fixed test values. get waits for the login reply before the app
		// is marked logged in.
		new Login_impl(reply, RuntimeEnvironment.getApplication()).log(USER, PASSWORD, "test-device", "test");
		reply.get();
		MySharedPreferences.isLogin(prefs(), true);
	}

	/** What an impl of the app answers: "ok" when it hands on data, else its error. */
	public static class Reply implements IHttpURLs {
		/**
		 * volatile, because it is set on whatever thread the impl answers on and read by the
		 * polling test thread. It is never reset, so one Reply serves one request.
		 */
		volatile String answer;

		public void handleErrorInfo(String err) {
			answer = err;
		}

		public void despatch(Object o) {
			answer = "ok";
		}

		public void despatch(Object o, Object o2) {
		}

		public String get() {
			waitFor(() -> answer != null);
			return answer;
		}
	}

	/** The next activity of that class the given one started, passing over the others (the loading overlay). */
	public static Intent started(Activity activity, Class<? extends Activity> cls) {
		Intent intent;
		// Each call takes the next started intent off the shadow's queue, so skipped intents are
		// gone for later calls. When none is left, the null intent throws and the test fails.
		do
			intent = shadowOf(activity).getNextStartedActivity();
		while (!cls.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	public static SharedPreferences prefs() {
		// The preferences file named data; tests read and seed app state through it.
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	/** The texts of the visible text views under a view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	static void collect(View view, StringBuilder sb) {
		// An invisible view hides its whole subtree, so this returns before reading the children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Only non-empty texts are collected, each on its own line, in depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), sb);
	}
}
