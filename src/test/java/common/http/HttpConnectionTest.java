/*
 * Checks how HttpConnection and the app's list and detail impls report failures: a refused
 * connection, an unknown action, a refused session and a reply that is not JSON. Replies come back
 * on the app's HTTP threads, so both listeners append to got and the test thread polls it through
 * App.waitFor. Only the first test logs in, so every other request that needs a session gets the
 * server's re-login message.
 */
package common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.belledor.lbwcompany.bang.BangPager0_impl;
import com.belledor.lbwcompany.bang.BangPager1_impl;
import com.belledor.lbwcompany.recruit.JobDetail_impl;
import com.belledor.lbwcompany.recruit.Job_Impl;
import com.belledor.lbwcompany.recruit.RecruitActivity;
import com.belledor.lbwcompany.recruit.Recruit_Impl;

import android.content.Context;

import common.MyPage;
import common.data.IHttpURLs;
import common.data.URLs;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {
	/**
	 * A Vector, because HTTP threads add to it while the test thread reads it.
	 */
	final List<String> got = new Vector<String>();
	final Context context = RuntimeEnvironment.getApplication();
	final IHttpURLs listener = new IHttpURLs() {
		public void handleErrorInfo(String err) {
			got.add(err);
		}

		// The two-argument despatch adds nothing to got, so it never counts toward a wait.
		public void despatch(Object o, Object o2) {
		}

		public void despatch(Object o) {
			// Any impl that handed on data would add this, and the expected lists below rule that
			// out.
			got.add("despatch");
		}
	};

	@Before
	public void setUp() throws Exception {
		App.startServer();
	}

	/** What a bare connection to the URL hands its listener. */
	String post(String url, NameValuePair... params) {
		// Cleared so that the answer returned is this connection's first one.
		got.clear();
		HttpConnection c = new HttpConnection(url, new IHttpListener() {
			public void handleError(String err) {
				got.add("error:" + err);
			}

			public void decode(String msg) {
				got.add("decode:" + msg);
			}
		}, context);
		c.start();
		c.setParams(Arrays.asList(params));
		App.waitFor(() -> !got.isEmpty());
		// Only the first answer is returned; any later ones are ignored.
		return got.get(0);
	}

	@Test
	public void aRefusedConnectionAndAFailedStatusGoToHandleError() throws Exception {
		URI server = URI.create(URLs.URL);
		// Binding port 0 lets the system pick a free port on the server's host. Closing the socket
		// at once leaves that port with no listener, so the connection is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName(server.getHost()));
		closed.close();
		String refused = post(server.getScheme() + "://" + server.getHost() + ":" + closed.getLocalPort() + "/phone/login.action");
		assertTrue(refused, refused.startsWith("error:IOException"));
		App.loggedIn();
		// With a valid hash the request passes the server's session check, finds no such action
		// and gets a 404 with no body, which reaches handleError as an empty message.
		assertEquals("error:", post(URLs.URL + "/phone/none.action", new BasicNameValuePair("hash", App.prefs().getString("hash", ""))));
	}

	@Test
	public void aNonZeroCodeShowsTheServersMessageOnTheScreen() {
		// There is no login here, so the list request is refused with the re-login message, which
		// the screen shows as a toast.
		Robolectric.buildActivity(RecruitActivity.class).setup();
		App.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
	}

	/** Each list impl's answer to the server's refusal (no login here), then to a reply that is not JSON. */
	@Test
	public void theListImplsReportARefusalAndAReplyThatIsNotJson() throws Exception {
		MyPage page = new MyPage();
		// All four impls share one MyPage and the collecting listener, and each sends its request
		// without a session, so got collects four refusals.
		IHttpListener[] impls = { new Recruit_Impl(listener, context, page), new Job_Impl(listener, context, page),
				new BangPager0_impl(listener, context, page), new BangPager1_impl(listener, context, page) };
		((Recruit_Impl) impls[0]).getMessage("");
		((Job_Impl) impls[1]).getMessage("101");
		((BangPager0_impl) impls[2]).getMessage(null, null);
		((BangPager1_impl) impls[3]).getMessage(null, null);
		App.waitFor(() -> got.size() == 4);
		assertEquals(List.of("请重新登录", "请重新登录", "请重新登录", "请重新登录"), got);
		got.clear();
		for (IHttpListener impl : impls) {
			// An HTML body can't be parsed as JSON and gives the format error, unless it holds the
			// login prompt, which gives the re-login message instead. Each impl therefore adds two
			// answers, and the expected list alternates.
			impl.decode("<html>502 Bad Gateway</html>");
			impl.decode("<html>请先登录</html>");
		}
		assertEquals(List.of("数据格式不正确", "请重新登录", "数据格式不正确", "请重新登录", "数据格式不正确", "请重新登录", "数据格式不正确", "请重新登录"), got);
	}

	@Test
	public void theJobDetailImplReportsARefusalAndAReplyThatIsNotJson() throws Exception {
		JobDetail_impl impl = new JobDetail_impl(listener, context);
		impl.getMessage("102");
		App.waitFor(() -> got.size() == 1);
		// contains rather than equals: this impl's refusal text holds the message but may carry
		// more around it.
		assertTrue(got.get(0), got.get(0).contains("请重新登录"));
		impl.decode("<html>502 Bad Gateway</html>");
		assertEquals("数据格式不正确", got.get(1));
	}
}
