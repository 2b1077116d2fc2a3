/*
 * Walks MyPage through one full page, one short page and a reset, checking isBlnLoading, which is
 * true when another page may be requested.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MyPageTest {

	@Test
	public void pagesUntilAShortPageThenResets() {
		MyPage page = new MyPage();
		assertTrue(page.isFirstLoading());
		page.startBlnLoading();
		assertFalse("no next page while one loads", page.isBlnLoading());
		// Here 10 counts as a full page, while the 3 below is a short page that marks the last
		// one.
		page.setIntPageSizeNow(10);
		page.setFirstLoading(false);
		page.endBlnLoading();
		assertTrue("a full page allows the next", page.isBlnLoading());

		page.startBlnLoading();
		page.setIntPageSizeNow(3);
		page.endBlnLoading();
		assertTrue(page.isLastPageComplete());
		assertFalse("a short page is the last", page.isBlnLoading());

		page.iniPage();
		assertTrue(page.isFirstLoading());
		assertEquals(0, page.getIntCurrentSize());
	}
}
