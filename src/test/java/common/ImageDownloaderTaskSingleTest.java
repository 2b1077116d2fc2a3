/*
 * Checks that ImageDownloaderTaskSingle fetches pictures from the seeded server and never serves
 * one URL's cached file for another. width runs the task's background step directly on the test
 * thread and reads the bitmap's width. The width tells the server's pictures apart: the company
 * picture is 320 wide and the user pictures are 120.
 */
package common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Activity;
import android.os.Environment;

import common.data.URLs;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTaskSingleTest {

	static int width(Activity a, String url, boolean delOldPicture) {
		// doInBackground is called directly, so no background thread is involved.
		ImageDownloaderTaskSingle task = new ImageDownloaderTaskSingle(a, a, null);
		task.delOldPicture = delOldPicture;
		return task.doInBackground(url, "u").getWidth();
	}

	@Test
	public void cachesEachPictureUnderItsOwnNameAndReplacesAnOldOne() throws Exception {
		App.startServer();
		// Registers nonzero block counts for external storage with the StatFs shadow.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(320, width(a, URLs.URL + "/upload/company/1.png?v=10001.png", false));
		assertEquals(120, width(a, URLs.URL + "/upload/user/0.png?v=19999.png", false)); // not the cached 320

		// Writes a 120-wide picture to the u1 file in the cache folder, so the call below has to
		// download again instead of returning that file.
		try (InputStream in = new URL(URLs.URL + "/upload/user/0.png").openStream()) {
			Files.write(new File(MyConstant.CACHE_DIR + "u1").toPath(), in.readAllBytes()); // an old 120 picture
		}
		// With delOldPicture set, the old 120-wide file is not returned; the company picture comes
		// back at 320.
		assertEquals(320, width(a, URLs.URL + "/upload/company/1.png", true));
	}
}
