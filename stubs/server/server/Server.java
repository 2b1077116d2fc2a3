// Stands in for the app's server, which can't be had: an in-memory replacement that answers the calls the app makes.
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Server {
	static final String ALL = "全部", APK = "/download/lbwcompany.apk";
	static final long DAY = 86400000L;
	final HttpServer http;
	final Map<String, JSONObject> accounts = new LinkedHashMap<>(), sessions = new HashMap<>(), invites = new HashMap<>();
	final List<JSONObject> recruits = new ArrayList<>(), jobs = new ArrayList<>(), resumes = new ArrayList<>(),
			auditions = new ArrayList<>(), records = new ArrayList<>(), mails = new ArrayList<>(), shares = new ArrayList<>();
	final Map<String, byte[]> files = new HashMap<>();
	final JSONObject version = obj("versionCode", 2, "versionName", "1.1", "versionInfo", "新版本：修复已知问题");
	int ids = 100;

	public static Server start(int port) throws IOException {
		Server s = new Server(port);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		int port = URI.create(System.getProperty("lbw.server", "http://localhost:18080")).getPort();
		start(port < 0 ? 80 : port);
	}

	Server(int port) throws IOException {
		seed();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
	}

	static String day(long t) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	String id() {
		return String.valueOf(++ids);
	}

	String image(String path, int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(Color.getHSBColor((path.hashCode() & 255) / 255f, 0.5f, 0.85f));
		g.fillRect(0, 0, w, h);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		files.put(path, out.toByteArray());
		return path;
	}

	void seed() {
		long now = System.currentTimeMillis();
		JSONObject c = obj("id", "1", "username", "hr@company.example", "password", "e10adc3949ba59abbe56e057f20f883e",
				"name", "示例科技有限公司", "photo", image("/upload/company/1.png", 320, 160), "photoWidth", 320, "photoHeight", 160,
				"readRate", "96%", "contact", "王小姐", "phone", "02012345678", "address", "广州市天河区示例路1号示例大厦8楼",
				"route", "地铁3号线示例站B出口步行5分钟", "currentSize", 10);
		accounts.put(c.getString("username"), c);
		records.add(obj("companyId", "1", "remark", "购买邀请函", "size", 10, "createTime", time(now - 30 * DAY)));
		String[] areas = { "广州", "深圳", "珠海" }, names = { "Java开发工程师", "产品经理", "UI设计师", "测试工程师", "销售代表", "人事专员" },
				skills = { "沟通能力", "团队协作", "专业技能", "学习能力", "抗压能力" };
		for (int i = 0; i < 12; i++) {
			long start = now + (i % 4 == 3 ? -10 : i % 4 - 1) * 7 * DAY;
			JSONObject r = obj("id", id(), "companyId", "1", "title", "2026校园招聘第" + (i + 1) + "场（" + areas[i % 3] + "）",
					"area", areas[i % 3], "start", start, "end", start + 30 * DAY);
			recruits.add(r);
			for (int j = 0; j < 2; j++) {
				String id = id();
				JSONArray abilities = new JSONArray();
				for (int k = 0; k < 3; k++)
					abilities.add(obj("id", id + "-" + k, "name", skills[(i + j + k) % 5], "info", "要求具备良好的" + skills[(i + j + k) % 5],
							"score", 2 + k, "userExpJobAbilityIds", ""));
				jobs.add(obj("id", id, "recruitId", r.getString("id"), "name", names[(i * 2 + j) % 6], "jobType", j == 0 ? "全职" : "实习",
						"size", String.valueOf(2 + j * 3), "money", (4000 + 1000 * j) + "-" + (6000 + 2000 * j), "area", r.getString("area"),
						"ad", areas[i % 3] + "市示例路" + (i + 1) + "号", "intro", "负责" + names[(i * 2 + j) % 6] + "相关工作。", "encodeId", "E" + id,
						"jobAbilityList", abilities));
			}
		}
		String[] people = { "张伟", "李娜", "王芳", "刘洋", "陈静", "杨磊" }, schools = { "中山大学", "华南理工大学", "暨南大学" };
		for (int i = 0; i < 6; i++) {
			JSONArray photos = new JSONArray(), exps = new JSONArray();
			for (int k = 0; k < 2; k++)
				photos.add(obj("id", i + "-" + k, "path", image("/upload/album/" + i + "-" + k + ".png", 360, 240), "smallPic",
						image("/upload/album/" + i + "-" + k + "s.png", 90, 60), "width", 360, "height", 240));
			exps.add(obj("name", "校学生会干事", "startTime", "2024-09", "endTime", "2025-06", "info", "组织校园活动",
					"jobAbilityList", new JSONArray(List.of(obj("name", skills[i % 5], "score", "4"), obj("name", skills[(i + 1) % 5], "score", "3")))));
			exps.add(obj("name", "暑期实习", "startTime", "2025-07", "endTime", "", "info", "参与项目开发与测试",
					"jobAbilityList", new JSONArray(List.of(obj("name", skills[(i + 2) % 5], "score", "2")))));
			resumes.add(obj("name", people[i], "photo", image("/upload/user/" + i + ".png", 120, 120), "integrity", String.valueOf(3 + i % 3),
					"gender", i % 2 == 0 ? "男" : "女", "birthday", "200" + (2 + i % 3) + "-0" + (i + 1) + "-15", "school", schools[i % 3],
					"education", "本科", "workExperience", "应届生", "currentCity", "广州", "showPhone", i % 2 == 0 ? "1" : "0",
					"phone", "1380000000" + i, "photos", photos, "userExpList", exps, "jobType", "全职", "position", names[i],
					"workCity", "广州", "canStart", "随时", "money", "5000-8000"));
		}
		for (int i = 0; i < 14; i++)
			auditions.add(obj("id", id(), "jobId", jobs.get(i % 5).getString("id"), "resume", resumes.get(i % 6),
					"sendTime", time(now - i * DAY / 2), "state", i % 3 == 0 ? "已阅" : "未阅", "alias", i % 4 == 1 ? "示例科技校招" : "",
					"prevNum", String.valueOf(i % 4), "type", i % 4 == 1 ? "未完成" : "已完成"));
		String[] states = { "未回复", "参加", "拒绝" };
		for (int i = 0; i < 3; i++)
			invite(c, auditions.get(11 + i), now - (3 - i) * DAY, "2026年12月2" + i + "日 10:00", c.getString("contact"), c.getString("phone"),
					"请携带简历准时参加面试").put("sendState", states[i]);
		files.put(APK, "placeholder apk for the update check".getBytes(StandardCharsets.UTF_8));
	}

	JSONObject invite(JSONObject c, JSONObject a, long t, String auditionTime, String contact, String phone, String tip) {
		JSONObject inv = obj("id", a.getString("id"), "companyId", c.getString("id"), "jobName", job(a).getString("name"),
				"userName", a.getJSONObject("resume").getString("name"), "name", c.getString("name"), "auditionTime", auditionTime,
				"contact", contact, "phone", phone, "tip", tip, "address", c.getString("address"), "route", c.getString("route"),
				"inviteTime", time(t), "sendState", "未回复");
		invites.put(a.getString("id"), inv);
		a.put("state", "已邀请");
		c.put("currentSize", c.getIntValue("currentSize") - 1);
		records.add(0, obj("companyId", c.getString("id"), "remark", "向" + inv.getString("userName") + "发送邀请函", "size", -1, "createTime", time(t)));
		return inv;
	}

	JSONObject job(JSONObject a) {
		return find(jobs, a.getString("jobId"));
	}

	static JSONObject find(List<JSONObject> list, String id) {
		return list.stream().filter(o -> o.getString("id").equals(id)).findFirst().orElse(null);
	}

	static List<JSONObject> filter(List<JSONObject> list, Predicate<JSONObject> p) {
		return list.stream().filter(p).collect(Collectors.toList());
	}

	static JSONArray page(List<JSONObject> list, Map<String, String> p) {
		int start = Math.max(0, Integer.parseInt(p.getOrDefault("start", "0"))), size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
		return new JSONArray(new ArrayList<>(list.subList(Math.min(start, list.size()), Math.min(start + size, list.size()))));
	}

	static JSONObject ok(Map<String, String> p, Object data) {
		return obj("code", 0, "msg", "操作成功", "hash", p.get("hash"), "data", data);
	}

	static JSONObject fail(String msg) {
		return obj("code", 1, "msg", msg);
	}

	static JSONObject pub(JSONObject c) {
		JSONObject o = new JSONObject(new LinkedHashMap<>(c));
		o.remove("password");
		return o;
	}

	static String stateTip(JSONObject r) {
		long now = System.currentTimeMillis();
		return now < r.getLongValue("start") ? "即将" : now > r.getLongValue("end") ? "已结束" : "进行中";
	}

	boolean mine(JSONObject a, String cid) {
		return cid.equals(find(recruits, job(a).getString("recruitId")).getString("companyId"));
	}

	static boolean matches(JSONObject a, JSONObject job, String kw) {
		JSONObject r = a.getJSONObject("resume");
		return blank(kw) || (r.getString("name") + job.getString("name") + r.getString("school")).contains(kw.trim());
	}

	JSONObject audition(String id, String cid) {
		JSONObject a = find(auditions, id);
		return a != null && mine(a, cid) ? a : null;
	}

	JSONObject jobDetail(String id, String cid) {
		JSONObject j = find(jobs, id), r = j == null ? null : find(recruits, j.getString("recruitId"));
		if (r == null || !cid.equals(r.getString("companyId"))) return null;
		JSONObject o = obj("companyName", accounts.values().stream().filter(c -> c.getString("id").equals(cid)).findFirst().get().getString("name"));
		o.putAll(j);
		return o;
	}

	JSONObject counts(JSONObject o, Predicate<JSONObject> p) {
		List<JSONObject> list = filter(auditions, p);
		o.put("auditionCount", String.valueOf(list.size()));
		o.put("sendInvitCount", String.valueOf(list.stream().filter(a -> invites.containsKey(a.getString("id"))).count()));
		return o;
	}

	static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json;charset=UTF-8";
		byte[] out;
		try {
			if ("GET".equals(ex.getRequestMethod())) {
				out = files.get(path);
				type = APK.equals(path) ? "application/vnd.android.package-archive" : "image/png";
			} else {
				byte[] body = ex.getRequestBody().readAllBytes();
				Map<String, String> p = new HashMap<>();
				parse(ex.getRequestURI().getRawQuery(), p);
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.contains("form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8), p);
				JSONObject r = call(path, p, body, "http://" + ex.getRequestHeaders().getFirst("Host"));
				out = r == null ? null : r.toJSONString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = fail("请求参数有误").toJSONString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
		if (out != null) try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
		ex.close();
	}

	synchronized JSONObject call(String path, Map<String, String> p, byte[] body, String base) {
		String user = p.get("username");
		switch (path) {
		case "/phone/login.action": {
			JSONObject c = accounts.get(p.get("userName"));
			if (c == null || !c.getString("password").equalsIgnoreCase(p.getOrDefault("password", ""))) return fail("用户名或密码错误");
			String hash = UUID.randomUUID().toString().replace("-", "");
			sessions.put(hash, c);
			return obj("code", 0, "msg", "登录成功", "hash", hash, "company", pub(c));
		}
		case "/phone/account/exist.action":
			return accounts.containsKey(user) ? fail("该邮箱已注册") : ok(p, null);
		case "/phone/account/register.action":
			if (blank(user) || blank(p.get("password"))) return fail("用户名和密码不能为空");
			if (accounts.containsKey(user)) return fail("该邮箱已注册");
			accounts.put(user, obj("id", id(), "username", user, "password", p.get("password"), "name", "", "photo", "",
					"photoWidth", 0, "photoHeight", 0, "readRate", "100%", "contact", "", "phone", "", "address", "", "route", "",
					"currentSize", 0));
			return ok(p, null);
		case "/phone/account/sendEmail.action":
			if (!accounts.containsKey(user)) return fail("该邮箱未注册");
			mails.add(obj("username", user, "time", time(System.currentTimeMillis())));
			return ok(p, null);
		}
		JSONObject c = sessions.get(p.get("hash"));
		if (c == null) return fail("请重新登录");
		String cid = c.getString("id");
		switch (path) {
		case "/phone/logout.action":
			sessions.remove(p.get("hash"));
			return ok(p, null);
		case "/phone/version/getLast.action": {
			JSONObject v = new JSONObject(new LinkedHashMap<>(version));
			v.put("downloadUrl", base + APK);
			return ok(p, v);
		}
		case "/phone/company/loadCompany.action":
			return ok(p, pub(c));
		case "/phone/company/changePassword.action":
			if (!c.getString("password").equalsIgnoreCase(p.getOrDefault("oldPassword", ""))) return fail("原密码错误");
			if (blank(p.get("password"))) return fail("新密码不能为空");
			c.put("password", p.get("password"));
			return ok(p, null);
		case "/phone/recruit/getCompanyRecruitList.action": {
			List<JSONObject> own = filter(recruits, r -> cid.equals(r.getString("companyId")));
			JSONArray areas = new JSONArray(new ArrayList<>(List.of(ALL)));
			own.stream().map(r -> r.getString("area")).distinct().forEach(areas::add);
			String area = p.get("area");
			List<JSONObject> rows = filter(own, r -> blank(area) || ALL.equals(area) || area.equals(r.getString("area"))).stream()
					.map(r -> counts(obj("id", r.getString("id"), "title", r.getString("title"), "stateTip", stateTip(r),
							"startTime", day(r.getLongValue("start")), "endTime", day(r.getLongValue("end"))),
							a -> r.getString("id").equals(job(a).getString("recruitId"))))
					.collect(Collectors.toList());
			return ok(p, obj("recruiList", page(rows, p), "areaList", areas));
		}
		case "/phone/recruitJob/getCompanyRecruitJobList.action": {
			JSONObject r = find(recruits, p.get("recruitId"));
			if (r == null || !cid.equals(r.getString("companyId"))) return fail("招聘不存在");
			List<JSONObject> rows = filter(jobs, j -> j.getString("recruitId").equals(r.getString("id"))).stream()
					.map(j -> counts(obj("id", j.getString("id"), "jobName", j.getString("name"), "size", j.getString("size"),
							"stateTip", stateTip(r), "startTime", day(r.getLongValue("start")), "endTime", day(r.getLongValue("end"))),
							a -> a.getString("jobId").equals(j.getString("id"))))
					.collect(Collectors.toList());
			return ok(p, page(rows, p));
		}
		case "/phone/recruitJob/getRecruitJobDetail.action":
		case "/phone/job/load.action": {
			JSONObject j = jobDetail(p.get("recruitJobId"), cid);
			return j == null ? fail("职位不存在") : ok(p, j);
		}
		case "/phone/audition/findCompanyAuditionList.action": {
			String jobId = p.get("jobId"), kw = p.get("keyword");
			List<JSONObject> rows = filter(auditions, a -> mine(a, cid) && (blank(jobId) || jobId.equals(a.getString("jobId")))
					&& matches(a, job(a), kw)).stream().map(a -> row(a, a.getString("sendTime"), a.getString("state"))).collect(Collectors.toList());
			return ok(p, page(rows, p));
		}
		case "/phone/audition/getCompanySendAuditionList.action": {
			String state = p.get("state"), kw = p.get("keyword");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject a : auditions) {
				JSONObject inv = invites.get(a.getString("id"));
				if (inv != null && cid.equals(inv.getString("companyId")) && (blank(state) || state.equals(inv.getString("sendState")))
						&& matches(a, job(a), kw))
					rows.add(row(a, inv.getString("inviteTime"), inv.getString("sendState")));
			}
			rows.sort((x, y) -> y.getString("sendTime").compareTo(x.getString("sendTime")));
			return ok(p, page(rows, p));
		}
		case "/phone/audition/getAuditionDetail.action": {
			JSONObject a = audition(p.get("auditionId"), cid);
			if (a == null) return fail("简历不存在");
			if ("未阅".equals(a.getString("state"))) a.put("state", "已阅");
			JSONObject r = new JSONObject(new LinkedHashMap<>(a.getJSONObject("resume")));
			r.put("id", a.getString("id"));
			r.put("sendState", invites.containsKey(a.getString("id")) ? "1" : "0");
			return ok(p, r);
		}
		case "/phone/audition/getInviteData.action": {
			JSONObject a = audition(p.get("auditionId"), cid);
			if (a == null) return fail("简历不存在");
			JSONObject d = obj("id", a.getString("id"), "jobName", job(a).getString("name"), "userName", a.getJSONObject("resume").getString("name"),
					"name", c.getString("name"), "contact", c.getString("contact"), "phone", c.getString("phone"), "address", c.getString("address"),
					"route", c.getString("route"), "auditionTime", "", "tip", "请携带简历准时参加面试");
			JSONObject inv = invites.get(a.getString("id"));
			if (inv != null) d.putAll(inv);
			d.remove("companyId");
			d.put("currentSize", String.valueOf(c.getIntValue("currentSize")));
			return ok(p, d);
		}
		case "/phone/audition/sendInvite.action": {
			JSONObject a = audition(p.get("auditionId"), cid);
			if (a == null) return fail("简历不存在");
			if (invites.containsKey(a.getString("id"))) return fail("已向该求职者发送过邀请函");
			if (c.getIntValue("currentSize") <= 0) return fail("邀请函数量不足");
			if (blank(p.get("auditionTime")) || blank(p.get("contact")) || blank(p.get("phone"))) return fail("请填写完整的邀请信息");
			invite(c, a, System.currentTimeMillis(), p.get("auditionTime"), p.get("contact"), p.get("phone"), p.getOrDefault("tip", ""));
			return ok(p, null);
		}
		case "/phone/audition/updateState.action": {
			JSONObject inv = invites.get(p.get("id"));
			if (inv == null || !cid.equals(inv.getString("companyId"))) return fail("邀请函不存在");
			if (blank(p.get("state"))) return fail("状态不能为空");
			inv.put("sendState", p.get("state"));
			return ok(p, null);
		}
		case "/phone/audition/toTop.action": {
			JSONObject a = audition(p.get("id"), cid);
			if (a == null) return fail("简历不存在");
			auditions.remove(a);
			auditions.add(0, a);
			return ok(p, null);
		}
		case "/phone/audition/list.action": {
			List<JSONObject> rows = filter(auditions, a -> mine(a, cid)).stream().map(a -> {
				JSONObject j = job(a);
				return obj("id", a.getString("id"), "photo", c.getString("photo"), "job", j.getString("name"), "money", j.getString("money"),
						"alias", a.getString("alias"), "company", c.getString("name"), "sendTime", a.getString("sendTime"),
						"prevNum", a.getString("prevNum"), "state", a.getString("state"), "type", a.getString("type"), "recruitJobId", j.getString("id"));
			}).collect(Collectors.toList());
			return ok(p, page(rows, p));
		}
		case "/phone/record/getCompanyRecordList.action":
			return ok(p, obj("recordList", filter(records, r -> cid.equals(r.getString("companyId"))), "currentSize", c.getIntValue("currentSize")));
		case "/phone/record/getRecord4User.action":
			return ok(p, obj("records", filter(records, r -> cid.equals(r.getString("companyId"))), "stamp", c.getIntValue("currentSize")));
		case "/phone/record/share.action": {
			JSONObject j = jobs.stream().filter(o -> o.getString("encodeId").equals(p.get("encodeId"))).findFirst().orElse(null);
			if (j == null || jobDetail(j.getString("id"), cid) == null) return fail("分享内容不存在");
			long now = System.currentTimeMillis();
			shares.add(obj("companyId", cid, "encodeId", p.get("encodeId"), "shareType", p.get("shareType"), "userType", p.get("userType"), "time", time(now)));
			c.put("currentSize", c.getIntValue("currentSize") + 1);
			records.add(0, obj("companyId", cid, "remark", "分享职位" + j.getString("name"), "size", 1, "createTime", time(now)));
			return ok(p, null);
		}
		case "/phone/photo/delete.action":
			for (JSONObject a : filter(auditions, a -> mine(a, cid)))
				if (a.getJSONObject("resume").getJSONArray("photos").removeIf(o -> ((JSONObject) o).getString("id").equals(p.get("id"))))
					return ok(p, null);
			return fail("图片不存在");
		case "/phone/photo/upload.action": {
			if (body.length == 0) return fail("没有上传内容");
			String stored = "/upload/photo/" + id() + ".png";
			files.put(stored, body);
			JSONObject r = ok(p, stored);
			r.put("path", stored);
			return r;
		}
		}
		return null;
	}

	JSONObject row(JSONObject a, String time, String state) {
		JSONObject r = a.getJSONObject("resume");
		return obj("id", a.getString("id"), "photo", r.getString("photo"), "realName", r.getString("name"), "jobName", job(a).getString("name"),
				"school", r.getString("school"), "sendTime", time, "state", state);
	}
}
