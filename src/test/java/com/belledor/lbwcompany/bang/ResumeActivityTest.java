/*
 * Tests ResumeActivity and the picture dialogs against a local server. The first test opens a
 * resume from the application list, checks its fields and album, deletes a photo, and adds a work
 * record. It then recreates the activity, picks, crops and uploads a picture, and compares the
 * uploaded bytes with the server's copy. The second test calls the dialogs' result handlers
 * directly, checking that cancelled results start nothing and that an album item with no file path
 * closes the progress screen.
 */
package com.belledor.lbwcompany.bang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.Comm_ProgressActivity;
import common.MyConstant;
import common.MyUtil;
import common.PhotoDialog;
import common.PictureDialog;
import common.ShowPicture;
import common.data.URLs;
import entity.WorkRecords;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class ResumeActivityTest {
	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
	}

	/**
	 * Skips started activities that have an explicit component and returns the first implicit
	 * request, as the picker and crop requests below are. It expects one to exist: if none is
	 * left, r is null and r.intent throws.
	 */
	static ShadowActivity.IntentForResult nextForResult(Activity a) {
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		while (r.intent.getComponent() != null)
			r = shadowOf(a).getNextStartedActivityForResult();
		return r;
	}

	@Test
	public void showsTheApplicationAndItsAlbumDeletesAndUploadsAPicture() throws Exception {
		BangPagerActivity bang = Robolectric.buildActivity(BangPagerActivity.class).setup().get();
		ListView list = (ListView) bang.findViewById(R.id.listView);
		App.waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		int pos = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
		Intent intent = App.started(bang, ResumeActivity.class);

		ResumeActivity resume = Robolectric.buildActivity(ResumeActivity.class, intent).setup().get();
		App.waitFor(() -> App.texts(resume).contains("5000-8000"));
		String texts = App.texts(resume);
		assertEquals("张伟", ((TextView) resume.findViewById(R.id.name)).getText().toString());
		for (String s : new String[] { "中山大学", "13800000000", "校学生会干事", "沟通能力", "暑期实习", "Java开发工程师", "5000-8000" })
			assertTrue(s, texts.contains(s));

		LinearLayout album = (LinearLayout) resume.findViewById(R.id.ll_photo);
		// Two thumbnails are expected, with iv3 visible as the control that later opens the
		// picture dialog.
		assertEquals(2, album.getChildCount());
		assertEquals(View.VISIBLE, resume.findViewById(R.id.iv3).getVisibility());
		album.getChildAt(0).performClick();
		assertEquals(0, App.started(resume, ShowPicture.class).getIntExtra("index", -1));
		// A long press asks for confirmation, and ok deletes the photo. The reopened activity
		// showing one thumbnail proves the photo was deleted on the server and not only removed
		// from the screen.
		album.getChildAt(1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		App.waitFor(() -> album.getChildCount() == 1);
		ActivityController<ResumeActivity> reopened = Robolectric.buildActivity(ResumeActivity.class, intent).setup();
		ResumeActivity again = reopened.get();
		App.waitFor(() -> App.texts(again).contains("5000-8000"));
		assertEquals(1, ((LinearLayout) again.findViewById(R.id.ll_photo)).getChildCount());
		WorkRecords work = new WorkRecords();
		work.setCompanyName("示例网络公司");
		// Feeds a result straight to onActivityResult with request code 32 and result code 29, the
		// pair under which the screen takes a WorkRecords extra.
		again.onActivityResult(32, 29, new Intent().putExtra("workRecords", work)); // an added work record
		assertTrue(App.texts(again).contains("工作经历\n示例网络公司"));
		// After recreate(), the test waits for the gender and birth-date text, which the rebuilt
		// pages get only by reloading the resume.
		reopened.recreate(); // as on rotation: the restored pages show the reloaded resume
		App.waitFor(() -> App.texts(reopened.get()).contains("[男]\n出生日期\n2002-01-15"));

		resume.findViewById(R.id.iv3).performClick();
		PictureDialog dialog = (PictureDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.xcsc).performClick();
		ShadowActivity.IntentForResult pick = nextForResult(resume);
		// The pick is answered with a content URI, after which the screen must ask for a crop with
		// request code 3330.
		shadowOf(resume).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		ShadowActivity.IntentForResult crop = nextForResult(resume);
		assertEquals(3330, crop.requestCode);
		// The crop result carries a 40 by 40 bitmap under data. The dialog saves it to the cache
		// file read below and uploads it.
		shadowOf(resume).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		App.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		byte[] sent = Files.readAllBytes(new File(MyConstant.CACHE_DIR + PictureDialog.SaveToName).toPath());
		// The saved cache file must match, byte for byte, what the server now serves for the new
		// photo.
		try (InputStream in = new URL(URLs.URL + "/upload/photo/151.png").openStream()) { // the server's first new id
			assertArrayEquals(sent, in.readAllBytes());
		}
	}

	@Test
	public void aCancelledCameraStartsNothingAndAFailedAlbumPickClosesTheProgressScreen() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PictureDialog picture = new PictureDialog(host, host, R.style.MyDialog);
		MyUtil.initCacheDir();
		// Leaves a temp.png copied from the server in the cache, so the cancel paths run with an
		// old file present and must still start nothing.
		try (InputStream in = new URL(URLs.URL + "/upload/user/0.png").openStream()) { // an earlier shot
			Files.write(new File(MyConstant.CACHE_DIR + "temp.png").toPath(), in.readAllBytes());
		}
		// Cancelled results for the camera, album and upload paths; none of them may start a
		// further activity for result.
		new PhotoDialog(host, host, R.style.MyDialog, null).onActivityResult(111, Activity.RESULT_CANCELED, null, new Handler(), URLs.UPLOAD_PHOTO);
		picture.onActivityResult(1110, Activity.RESULT_CANCELED, null, new Handler(), URLs.UPLOAD_PICTURE);
		picture.onActivityResultUpload(1110, Activity.RESULT_CANCELED, null, new Handler(), URLs.UPLOAD_PICTURE);
		assertNull(shadowOf(host).getNextStartedActivityForResult());

		Uri uri = Uri.parse("content://cloud/images/7"); // an album item with no file path
		// Every column resolves to index 0 and its string is null, so the path lookup for this URI
		// yields null.
		shadowOf(host.getContentResolver()).setCursor(uri, new BaseCursor() {
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			public boolean moveToFirst() {
				return true;
			}

			public String getString(int column) {
				return null;
			}
		});
		// The progress screen is started first, and the failed upload below must finish it.
		Activity progress = Robolectric.buildActivity(Comm_ProgressActivity.class).setup().get(); // as the pick shows it
		picture.onActivityResultUpload(2220, Activity.RESULT_OK, new Intent().setData(uri), new Handler(), URLs.UPLOAD_PICTURE);
		assertTrue(progress.isFinishing());
	}
}
