package cn.selrilor.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

/** Drives screens as a user would: waits for the backend replacement's answers, follows started activities. */
public final class Ui {

	private Ui() {
	}

	/** Runs the main looper (its clock in step with real time) until the condition holds, at most 20 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Takes the network away, runs the step, waits for its answer, then connects again. */
	public static void withoutNetwork(String what, Runnable step, BooleanSupplier answered) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(cm);
		network.setActiveNetworkInfo(null);
		step.run();
		waitFor(what, answered);
		network.setActiveNetworkInfo(connected);
	}

	/** The texts of the visible text views under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Waits for "from" to start an activity of the given class and sets that activity up from the same intent. */
	public static <A extends Activity> A follow(Activity from, Class<A> type) {
		final Intent[] next = new Intent[1];
		waitFor(type.getSimpleName() + " to start", () -> {
			Intent i = shadowOf(from).getNextStartedActivity();
			while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName()))) {
				i = shadowOf(from).getNextStartedActivity();
			}
			next[0] = i;
			return i != null;
		});
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/**
	 * The lines of the backend replacement's log: target/server.log of this tree when the server was
	 * started here (CI), else the shared one of the main tree.
	 */
	public static List<String> serverLog() {
		try {
			return Files.readAllLines(new File("target/server.log").toPath(), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Texts of the screen, for assertions and for the start command's print-out. */
	public static String screen(Activity a) {
		return String.join(" | ", texts(a.getWindow().getDecorView()));
	}
}
