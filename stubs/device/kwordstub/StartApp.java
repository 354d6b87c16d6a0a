// Starts the app on the TV box stand-in: the server stand-in, then LoginActivity, following and
// printing each screen the app reaches until it waits for the remote.
// Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package kwordstub;

import android.app.Activity;

import com.cysazo.kword.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		KwordServer server = TvBox.boot();
		System.out.println("server stand-in at " + server.base());
		Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		print(screen);
		while (true) {
			try {
				screen = TvBox.next();
			} catch (AssertionError waitsForRemote) {
				break;
			}
			print(screen);
		}
		server.stop();
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		for (String text : TvBox.texts(screen)) {
			System.out.println("   " + text);
		}
	}
}
