/*
 * Checks the app's update flow under Robolectric against a local server, with a logged-in user
 * before each test. On the index screen, a notification must open VersionCheckActivity with the
 * APK address. On the settings screen, the version dialog must lead to the same activity, which
 * downloads the file into the cache directory and then starts the package installer on it.
 */
package checkupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.index.IndexTab;
import com.belledor.lbwcompany.system.UserSetting;

import common.MyConstant;
import common.data.URLs;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	/**
	 * Both tests expect this exact url extra, built from the base URLs.URL, so changing that base
	 * changes the expected address with it.
	 */
	static final String APK = URLs.URL + "/download/lbwcompany.apk";

	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
	}

	@Test
	public void indexTabNotifiesOfTheNewerVersion() {
		IndexTab tab = Robolectric.buildActivity(IndexTab.class).setup().get();
		ShadowNotificationManager nm = shadowOf((NotificationManager) tab.getSystemService(Context.NOTIFICATION_SERVICE));
		// The notification appears asynchronously, so the test waits for at least one before
		// reading the content intent of the first.
		App.waitFor(() -> nm.getAllNotifications().size() > 0);
		Intent open = shadowOf(nm.getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(VersionCheckActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(APK, open.getStringExtra("url"));
	}

	@Test
	public void settingsDialogDownloadsAndStartsTheInstaller() throws Exception {
		UserSetting set = Robolectric.buildActivity(UserSetting.class).setup().get();
		set.findViewById(R.id.myversion).performClick();
		// The dialog is not shown at the moment of the click, so the test waits until the latest
		// dialog is a VersionDialog before pressing ok.
		App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Intent open = App.started(set, VersionCheckActivity.class);
		assertEquals(VersionCheckActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(APK, open.getStringExtra("url"));

		// External storage is marked as mounted before the check activity starts, because the test
		// expects the download into the cache directory to succeed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		VersionCheckActivity check = Robolectric.buildActivity(VersionCheckActivity.class, open).setup().get();
		// The activity finishes itself once the download is done, and only then is the installer
		// intent read.
		App.waitFor(() -> check.isFinishing());
		Intent install = shadowOf(check).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// Comparing canonical files lets a relative or linked cache directory still match the
		// parent of the downloaded file.
		assertEquals(new File(MyConstant.CACHE_DIR).getCanonicalFile(), apk.getParentFile().getCanonicalFile());
		// The file's bytes must equal the server's placeholder text, which shows the whole body
		// was written to disk.
		assertEquals("placeholder apk for the update check", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}
}
