// Stands in for the app's web service (port 8080), its image host and Google's geocoder (port 80) and its
// FTP host (port 21), all on 127.0.0.1. Answers are computed from a data file and from what the app sends.
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Data file: UTF-8, one record per line, fields separated by '|', the kind first; blank lines and lines
 * starting with '#' are skipped. The field names below are also the XML element names sent to the app.
 * "TODAY" in a field whose name ends with "Date" becomes today's yyyy-MM-dd. A contact's "to" lists the
 * recipient groups separated by ',', or is 0 for every other group of the sender's user.
 */
public class ReplacementServer {
	private static final String HOST = "127.0.0.1";
	private static final Map<String, String[]> FIELDS = Map.of(
		"user", new String[] {"userNo", "userNm", "password"},
		"group", new String[] {"groupNo", "userNo", "groupNm"},
		"member", new String[] {"groupNo", "memberNo", "memberNm"},
		"device", new String[] {"androidId", "deviceNo", "userNo", "groupNo", "classSbt", "authorityKbn"},
		"course", new String[] {"courseNo", "courseNm", "courseDate"},
		"spot", new String[] {"courseNo", "processNo", "spotNm", "address", "latitude", "longitude", "spotDate", "spotComm", "spotImg"},
		"schedule", new String[] {"scheduleNo", "groupNo", "courseNo", "scheduleDate"},
		"track", new String[] {"trackNo", "scheduleNo", "trackDate", "latitude", "longitude", "trackComm", "spotNm", "trackImg", "trackKbn", "contactNo"},
		"contact", new String[] {"contactNo", "groupNo", "contactDate", "message", "to"});

	private final Map<String, List<String[]>> db = new HashMap<>();
	// Per group: "t"+trackNo and "c"+contactNo already sent to it.
	private final Map<String, Set<String>> got = new HashMap<>();
	private final Path images;
	private HttpServer web;
	private HttpServer img;
	private FtpServer ftp;

	private ReplacementServer(Path dataFile, Path root) throws IOException {
		for (String kind : FIELDS.keySet()) {
			db.put(kind, new ArrayList<>());
		}
		String today = LocalDate.now().toString();
		for (String line : Files.readAllLines(dataFile, UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			String[] names = FIELDS.get(f[0]);
			if (names == null || names.length != f.length - 1) {
				throw new IOException("bad record: " + line);
			}
			for (int i = 1; i < f.length; i++) {
				if (names[i - 1].endsWith("Date")) {
					f[i] = f[i].replace("TODAY", today);
				}
			}
			db.get(f[0]).add(f);
		}
		for (String[] c : db.get("contact")) {
			String[] g = find("group", 1, c[2]);
			c[5] = recipients(g == null ? "" : g[2], c[2], c[5]);
		}
		images = Files.createDirectories(root.resolve("home/ftp_user/excursion-bb"));
	}

	/** Starts the service on 127.0.0.1 ports 8080, 80 and 21 with the data in dataFile. */
	public static ReplacementServer start(Path dataFile) throws IOException {
		Path root = Files.createTempDirectory("stubserver");
		ReplacementServer s = new ReplacementServer(dataFile, root);
		s.web = HttpServer.create(new InetSocketAddress(HOST, 8080), 0);
		s.web.createContext("/location_webservice/", s::serve);
		s.img = HttpServer.create(new InetSocketAddress(HOST, 80), 0);
		s.img.createContext("/dokoiku/excursion-bb/", s::serve);
		s.img.createContext("/maps/api/geocode/json", s::serve);
		FtpServerFactory ff = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress(HOST);
		lf.setPort(21);
		DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
		dc.setPassivePorts("2221-2230");
		lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
		ff.addListener("default", lf.createListener());
		BaseUser u = new BaseUser();
		u.setName("ftp_user");
		u.setPassword("FTP_PASSWORD");
		u.setHomeDirectory(root.toString());
		u.setAuthorities(List.of(new WritePermission()));
		try {
			ff.getUserManager().save(u);
			s.ftp = ff.createServer();
			s.ftp.start();
		} catch (FtpException e) {
			throw new IOException(e);
		}
		s.web.start();
		s.img.start();
		return s;
	}

	/** Stops all three listeners and frees their ports. */
	public void stop() {
		web.stop(0);
		img.stop(0);
		ftp.stop();
	}

	/** The folder that FTP uploads land in and that port 80 serves under /dokoiku/excursion-bb/. */
	public Path images() {
		return images;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("replacement server up, images in " + start(Paths.get(args[0])).images());
	}

	private void serve(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] body;
		try {
			synchronized (this) {
				body = answer(ex.getRequestURI());
			}
		} catch (RuntimeException e) {
			code = 500;
			body = e.toString().getBytes(UTF_8);
		}
		if (body == null) {
			code = 404;
			body = new byte[0];
		}
		if (ex.getRequestURI().getPath().startsWith("/dokoiku/")) {
			// So URL.getContent() gives the stream, as on Android; the JVM hands image/* to AWT.
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private byte[] answer(URI uri) throws IOException {
		String[] d = uri.getRawPath().split("/", -1);
		for (int i = 0; i < d.length; i++) {
			d[i] = decode(d[i]);
		}
		if ("dokoiku".equals(d[1])) {
			Path p = images.resolve(d[d.length - 1]);
			return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
		}
		if ("maps".equals(d[1])) {
			return geocode(uri.getRawQuery()).getBytes(UTF_8);
		}
		String[] s = Arrays.copyOfRange(d, 4, d.length);
		String x;
		switch (d[3]) {
		case "getGroupdev":
			x = device(s[0]);
			break;
		case "getUserData2":
			x = userData(s[0], s[1]);
			break;
		case "getTrack2":
			x = news(s[0], s[1]);
			break;
		case "putTrack2":
			db.get("track").add(new String[] {"track", next("track"), s[3], now(), s[5].replace('_', '.'), s[6].replace('_', '.'),
				s[7], "", "xxx_jpg".equals(s[8]) ? "" : s[8].replace('_', '.'), s[4], s[9]});
			x = news(s[0], s[1]);
			break;
		case "putContact2":
			String[] c = {"contact", next("contact"), s[1], now(), s[3], recipients(s[0], s[1], s[2])};
			db.get("contact").add(c);
			got(s[1]).add("c" + c[1]);
			StringBuilder b = new StringBuilder("<contacts>");
			contact(b, c);
			x = b.append("</contacts>").toString();
			break;
		case "chkGroupName":
			x = result(find("group", 3, s[2]) != null);
			break;
		case "chkUser":
		case "chkUserForAdd":
			x = result(find("user", 2, s[1]) == null);
			break;
		default:
			return null;
		}
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + x).getBytes(UTF_8);
	}

	private String device(String androidId) {
		String[] v = find("device", 1, androidId);
		if (v == null) {
			return "<device><groupdev><deviceNo>0</deviceNo></groupdev><attest><authorityKbn>0</authorityKbn></attest></device>";
		}
		String[] u = find("user", 1, v[3]);
		StringBuilder b = new StringBuilder("<device>");
		xml(b, "groupdev", v, 5, "<userNm>" + esc(u == null ? "" : u[2]) + "</userNm>");
		return b.append("<attest><authorityKbn>").append(esc(v[6])).append("</authorityKbn></attest></device>").toString();
	}

	private String userData(String userNo, String groupNo) {
		StringBuilder b = new StringBuilder("<userdata>");
		for (String[] g : db.get("group")) {
			if (!g[2].equals(userNo)) {
				continue;
			}
			b.append("<group>");
			xml(b, "groupHeader", g, 3, "");
			for (String[] m : db.get("member")) {
				if (m[1].equals(g[1])) {
					xml(b, "member", m, 3, "");
				}
			}
			Set<String> courses = new HashSet<>();
			for (String[] s : db.get("schedule")) {
				String[] c = find("course", 1, s[3]);
				if (s[2].equals(g[1]) && c != null && courses.add(s[3])) {
					b.append("<courseSet>");
					xml(b, "courseHeader", c, 3, "<groupNo>" + esc(g[1]) + "</groupNo>");
					for (String[] p : db.get("spot")) {
						if (p[1].equals(c[1])) {
							xml(b, "process", p, 9, "");
						}
					}
					b.append("</courseSet>");
				}
			}
			for (String[] s : db.get("schedule")) {
				if (s[2].equals(g[1])) {
					b.append("<scheduleSet>");
					xml(b, "scheduleHeader", s, 4, "");
					for (String[] t : db.get("track")) {
						if (t[2].equals(s[1])) {
							xml(b, "track", t, 10, "");
							got(groupNo).add("t" + t[1]);
						}
					}
					b.append("</scheduleSet>");
				}
			}
			b.append("</group>");
		}
		for (String[] c : db.get("contact")) {
			if (c[2].equals(groupNo) || to(c).contains(groupNo)) {
				contact(b, c);
				got(groupNo).add("c" + c[1]);
			}
		}
		return b.append("</userdata>").toString();
	}

	// Tracks of the user's schedules and contacts to the group that the group has not been sent yet.
	private String news(String userNo, String groupNo) {
		StringBuilder b = new StringBuilder("<tracks>");
		for (String[] t : db.get("track")) {
			String[] s = find("schedule", 1, t[2]);
			String[] g = s == null ? null : find("group", 1, s[2]);
			if (g != null && g[2].equals(userNo) && got(groupNo).add("t" + t[1])) {
				xml(b, "track", t, 10, "");
			}
		}
		for (String[] c : db.get("contact")) {
			if (to(c).contains(groupNo) && got(groupNo).add("c" + c[1])) {
				contact(b, c);
			}
		}
		return b.append("</tracks>").toString();
	}

	private void contact(StringBuilder b, String[] c) {
		b.append("<contact>");
		xml(b, "contactHeader", c, 4, "");
		int seq = 0;
		for (String g : to(c)) {
			String[] r = find("group", 1, g);
			b.append("<contactto><contactNo>").append(c[1]).append("</contactNo><contactSeq>").append(++seq)
				.append("</contactSeq><groupNo>").append(esc(g)).append("</groupNo><groupName>")
				.append(esc(r == null ? "" : r[3])).append("</groupName></contactto>");
		}
		b.append("</contact>");
	}

	private String geocode(String query) {
		double lat = 0;
		double lon = 0;
		for (String q : query.split("&")) {
			if (q.startsWith("latlng=")) {
				String[] v = decode(q.substring(7)).split(",");
				lat = Double.parseDouble(v[0]);
				lon = Double.parseDouble(v[1]);
			}
		}
		String[] best = null;
		double min = Double.MAX_VALUE;
		for (String[] p : db.get("spot")) {
			double dy = Double.parseDouble(p[5]) - lat;
			double dx = (Double.parseDouble(p[6]) - lon) * Math.cos(Math.toRadians(lat));
			if (dx * dx + dy * dy < min) {
				min = dx * dx + dy * dy;
				best = p;
			}
		}
		if (best == null) {
			return "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
		}
		StringBuilder b = new StringBuilder("{\"results\":[{\"formatted_address\":\"");
		for (char ch : best[4].toCharArray()) {
			b.append(ch < 32 || ch > 126 || ch == '"' || ch == '\\' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
		}
		return b.append("\"}],\"status\":\"OK\"}").toString();
	}

	private String recipients(String userNo, String from, String to) {
		if (!"0".equals(to)) {
			return to;
		}
		List<String> all = new ArrayList<>();
		for (String[] g : db.get("group")) {
			if (g[2].equals(userNo) && !g[1].equals(from)) {
				all.add(g[1]);
			}
		}
		return String.join(",", all);
	}

	private static List<String> to(String[] c) {
		return c[5].isEmpty() ? List.of() : Arrays.asList(c[5].split(","));
	}

	private String[] find(String kind, int field, String value) {
		for (String[] r : db.get(kind)) {
			if (r[field].equals(value)) {
				return r;
			}
		}
		return null;
	}

	private String next(String kind) {
		int max = 0;
		for (String[] r : db.get(kind)) {
			max = Math.max(max, Integer.parseInt(r[1]));
		}
		return String.valueOf(max + 1);
	}

	private Set<String> got(String groupNo) {
		return got.computeIfAbsent(groupNo, k -> new HashSet<>());
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private static String result(boolean ok) {
		return "<check><result>" + (ok ? "OK" : "NG") + "</result></check>";
	}

	// Writes <tag> with the record's first n fields as elements named as in FIELDS, then extra.
	private static void xml(StringBuilder b, String tag, String[] r, int n, String extra) {
		String[] names = FIELDS.get(r[0]);
		b.append('<').append(tag).append('>');
		for (int i = 1; i <= n; i++) {
			b.append('<').append(names[i - 1]).append('>').append(esc(r[i])).append("</").append(names[i - 1]).append('>');
		}
		b.append(extra).append("</").append(tag).append('>');
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// Percent-decodes one path segment as UTF-8; '+' stays '+'.
	private static String decode(String s) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()) {
				o.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				o.writeBytes(String.valueOf(c).getBytes(UTF_8));
			}
		}
		return o.toString(UTF_8);
	}
}
