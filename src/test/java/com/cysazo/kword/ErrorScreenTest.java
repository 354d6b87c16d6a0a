/*
 * Goes from a login screen started without external storage to the error screen, then checks that
 * retry restarts login and closes the error screen, that other starts show the network message,
 * and that back closes both the error screen and the earlier login screen.
 */
package com.cysazo.kword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cysazo.kword.activity.ErrorActivity;
import com.cysazo.kword.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login without an SD card, and the error screen, its retry and its exit. */
@RunWith(RobolectricTestRunner.class)
public class ErrorScreenTest {

	@Test
	public void withoutSdCardLoginShowsErrorWhoseRetryAndExitWork() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen must itself start the error screen; this test reuses that intent.
		Intent toError = shadowOf(login).getNextStartedActivity();
		assertEquals(ErrorActivity.class.getName(), toError.getComponent().getClassName());

		ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, toError).setup().get();
		assertEquals("SD卡不存在，请插入SD卡！", ((TextView) error.findViewById(R.id.errorType)).getText().toString());

		error.findViewById(R.id.error_retry).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(error).getNextStartedActivity().getComponent().getClassName());
		assertTrue(error.isFinishing());

		// Started with no extras, and then with only "retry", the error screen shows the network
		// message; only the intent from login gave the storage message.
		ErrorActivity again = Robolectric.buildActivity(ErrorActivity.class).setup().get();
		assertEquals("网络错误，请检查网络连接！",
				((TextView) again.findViewById(R.id.errorType)).getText().toString());
		ErrorActivity other = Robolectric.buildActivity(ErrorActivity.class,
				new Intent().putExtra("retry", true)).setup().get();
		assertEquals("网络错误，请检查网络连接！",
				((TextView) other.findViewById(R.id.errorType)).getText().toString());
		again.findViewById(R.id.error_back).performClick();
		// Back on the second error screen also finishes the login screen, not just itself.
		assertTrue(login.isFinishing());
		assertTrue(again.isFinishing());
	}
}
