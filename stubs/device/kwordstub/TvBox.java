// Stand-in for the TV box the app runs on: Robolectric with a mounted SD card, a media player that
// plays the files there are, a D-pad instead of touch, and the server stand-in (KwordServer) on this machine, which the
// login and pronunciation URL settings point at. It follows the app from screen to screen.
package kwordstub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.ViewGroup;
import android.widget.TextView;


import com.cysazo.kword.utils.StringUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class TvBox {

	/** Mounts the SD card, gives the box its media player and starts the server stand-in. */
	public static KwordServer boot() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The app reads the card's root once per process; each run of the box has its own card.
		StringUtils.externalDirectory = Environment.getExternalStorageDirectory().getPath();
		ShadowMediaPlayer.setMediaInfoProvider(TvBox::media);
		// A TV box is worked with the remote's D-pad, not touched.
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
		KwordServer server = new KwordServer(0, new File("stubs/data"));
		System.setProperty("kword.loginUrl", server.base() + "Login");
		System.setProperty("kword.getProuncationUrl", server.base() + "getProuncation");
		System.setProperty("kword.setProuncationUrl", server.base() + "setProuncation");
		return server;
	}

	/** Boots the box for one test, and stops its server after it. */
	public static class Running extends ExternalResource {
		public KwordServer server;

		@Override
		protected void before() throws IOException {
			server = boot();
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	/** Plays what there is: a file that is missing fails to open, as on the box. */
	private static ShadowMediaPlayer.MediaInfo media(DataSource source) {
		try {
			Field path = DataSource.class.getDeclaredField("dataSource");
			path.setAccessible(true);
			String name = (String) path.get(source);
			return name.startsWith("/") && !new File(name).exists() ? null : new ShadowMediaPlayer.MediaInfo(300, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs what the app's threads posted to the main thread until done says so, or fails after 10 s. */
	public static void await(BooleanSupplier done) {
		await(done, 10000);
	}

	public static void await(BooleanSupplier done, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app did not get there in " + timeoutMillis + " ms");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen the app starts, waited for; null when none starts within 10 s is an error. */
	public static Intent nextIntent() {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the next screen the app starts, as the box's activity manager would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() {
		Intent intent = nextIntent();
		try {
			Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses a key of the remote on the screen, whose window has focus: the key goes through the
	 * window's input stages, so a key the screen leaves alone moves the focus as on the box. */
	public static void press(Activity screen, int keyCode) {
		ViewRootImpl root = screen.getWindow().getDecorView().getViewRootImpl();
		((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the screen's shown views, in layout order. */
	public static List<String> texts(Activity screen) {
		List<String> texts = new ArrayList<>();
		collect(screen.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			if (group instanceof android.widget.ViewFlipper) {
				collect(((android.widget.ViewFlipper) group).getCurrentView(), texts);
				return;
			}
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
