/*
 * Stands in for the app's news server, which can't be had. It answers every address in ApiUrls
 * (and the report upload) from data.json and images/ beside this file, and keeps what it
 * receives in memory.
 */
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement news server. Requests are routed by the last segment of their path, so the
 * scheme, host and leading path of the app's addresses do not matter. Image addresses in the data
 * are paths made absolute from the request's Host header. The data folder is the system property
 * newsserver.dir, by default stubs/newsserver under the working directory.
 */
public class NewsServer {

	/** Data file shapes; the server fills image addresses and category names in when it answers. */
	static class Data {
		List<Category> categories = new ArrayList<>();
		List<Article> articles = new ArrayList<>();
		List<Job> jobs = new ArrayList<>();
		List<Video> videos = new ArrayList<>();
	}

	static class Category {
		int categoryID, sectionID, type, categoryOrder, status;
		String categoryName, image;
	}

	static class Article {
		long eventID;
		int categoryID;
		String title, summary, date, description, link, rssSource, image, videoUrl;
	}

	static class Job {
		long jobID;
		String title, description, category, company, location, date, link;
	}

	static class Video {
		String title, date, thumbnail, videoUrl;
	}

	/** An account made by sign-up. generated stays true until the made-up password is changed. */
	static class Account {
		long id;
		String username, email, name, password;
		boolean generated;
		byte[] image;
	}

	static class StoredComment {
		long id, userId;
		String userName, message, date;
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final Path dir;
	private final Data data;
	private final HttpServer server;
	private final ExecutorService executor;
	private final SecureRandom random = new SecureRandom();

	private final List<Account> accounts = new ArrayList<>();
	private final Map<String, List<StoredComment>> comments = new HashMap<>();
	private final List<Map<String, String>> registrations = new ArrayList<>();
	private final List<Map<String, String>> appUses = new ArrayList<>();
	private final List<Map<String, String>> reports = new ArrayList<>();
	private long lastAccountId, lastCommentId;

	private NewsServer(int port) throws IOException {
		dir = Paths.get(System.getProperty("newsserver.dir", "stubs/newsserver"));
		try (Reader reader = Files.newBufferedReader(dir.resolve("data.json"), StandardCharsets.UTF_8)) {
			data = GSON.fromJson(reader, Data.class);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "news-server");
			thread.setDaemon(true);
			return thread;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	/**
	 * Starts a server on 127.0.0.1; port 0 picks a free port.
	 */
	public static NewsServer start(int port) {
		try {
			NewsServer newsServer = new NewsServer(port);
			newsServer.server.start();
			return newsServer;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * e.g. http://127.0.0.1:8080, without a trailing slash.
	 */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/**
	 * Runs the server alone on the port given as argument (default 8080).
	 */
	public static void main(String[] args) {
		NewsServer newsServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(newsServer.baseUrl());
	}

	/** The news reports received, in order; a photo is in "file" as base64. */
	public synchronized List<Map<String, String>> reports() {
		return new ArrayList<>(reports);
	}

	/** The push registrations received, in order: email, regId. */
	public synchronized List<Map<String, String>> registrations() {
		return new ArrayList<>(registrations);
	}

	/** The app-use logs received, in order, with their parameters. */
	public synchronized List<Map<String, String>> appUses() {
		return new ArrayList<>(appUses);
	}

	/**
	 * The account with that username or email (userId, username, email, name, password, imageUrl
	 * as a path), or null.
	 */
	public synchronized Map<String, String> account(String usernameOrEmail) {
		Account account = findAccount(usernameOrEmail);
		if (account == null) {
			return null;
		}
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("userId", String.valueOf(account.id));
		fields.put("username", account.username);
		fields.put("email", account.email);
		fields.put("name", account.name);
		fields.put("password", account.password);
		fields.put("imageUrl", avatarPath(account));
		return fields;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (path.startsWith("/images/") || path.startsWith("/avatars/")) {
				Path file = dir.resolve("images").resolve(name);
				byte[] image = path.startsWith("/avatars/") ? avatar(name)
						: Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
				if (image == null) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, path.startsWith("/avatars/") ? "image/jpeg" : "image/png", image);
				}
				return;
			}
			byte[] body = exchange.getRequestBody().readAllBytes();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			Object answer;
			if (name.equals("upload.php")) {
				answer = report(type, body);
			} else {
				Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
				if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
					params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
				}
				String host = exchange.getRequestHeaders().getFirst("Host");
				answer = answer(name, params, host == null ? baseUrl() : "http://" + host);
			}
			if (answer == null) {
				send(exchange, 404, "text/plain", "no such address".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json; charset=utf-8",
						GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The answer for the endpoint called name, or null for an unknown one.
	 */
	private synchronized Object answer(String name, Map<String, String> params, String base) {
		switch (name) {
		case "FetchCategories":
			return categories(base);
		case "FetchArticles":
			return articles(params, base);
		case "FetchJobs":
			return jobs(params.getOrDefault("category", "LATEST"));
		case "FetchVideos":
			return videos(base);
		case "FetchComments":
			return comments(params.getOrDefault("link", ""), base);
		case "saveComment":
			return saveComment(params);
		case "LogAppUse":
			appUses.add(stamped(params));
			return status(1);
		case "RegisterGcm":
			return registerGcm(params);
		case "signupUser":
			return signUp(params);
		case "signinUser":
			return signIn(params);
		case "changePassword":
			return changePassword(params);
		case "changeProfile":
			return changeProfile(params);
		case "changeProfileImage":
			return changeProfileImage(params);
		case "resetPassword":
			return status(findAccount(params.getOrDefault("username", "")) == null ? 30 : 1);
		default:
			return null;
		}
	}

	private List<Map<String, Object>> categories(String base) {
		List<Category> sorted = new ArrayList<>(data.categories);
		sorted.sort(Comparator.comparingInt(c -> c.categoryOrder));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Category c : sorted) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("categoryID", c.categoryID);
			row.put("sectionID", c.sectionID);
			row.put("categoryName", c.categoryName);
			row.put("type", c.type);
			row.put("categoryOrder", c.categoryOrder);
			row.put("status", c.status);
			row.put("imageUrl", base + c.image);
			rows.add(row);
		}
		return rows;
	}

	/**
	 * The category's articles with an eventID above since, oldest first.
	 */
	private List<Map<String, Object>> articles(Map<String, String> params, String base) {
		long categoryId = toLong(params.get("categoryID"), Long.MIN_VALUE);
		long since = toLong(params.get("since"), 0);
		List<Article> found = new ArrayList<>();
		for (Article a : data.articles) {
			if (a.categoryID == categoryId && a.eventID > since) {
				found.add(a);
			}
		}
		found.sort(Comparator.comparingLong(a -> a.eventID));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Article a : found) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("eventID", a.eventID);
			row.put("categoryID", a.categoryID);
			row.put("title", a.title);
			row.put("summary", a.summary);
			row.put("date", a.date);
			row.put("description", a.description.replace("src=\"/", "src=\"" + base + "/"));
			row.put("link", a.link);
			row.put("rssSource", a.rssSource);
			row.put("imageName", base + a.image);
			row.put("categoryName", categoryName(a.categoryID));
			row.put("videoUrl", a.videoUrl == null ? "" : a.videoUrl);
			rows.add(row);
		}
		return rows;
	}

	/**
	 * The jobs of one department, or of all for "LATEST", oldest first (the app's list puts each
	 * one on top, so it shows the newest first).
	 */
	private List<Job> jobs(String department) {
		List<Job> found = new ArrayList<>();
		for (Job job : data.jobs) {
			if (department.equalsIgnoreCase("LATEST") || department.equalsIgnoreCase(job.category)) {
				found.add(job);
			}
		}
		found.sort(Comparator.comparing(job -> job.date));
		return found;
	}

	/**
	 * All videos, newest first.
	 */
	private List<Map<String, Object>> videos(String base) {
		List<Video> sorted = new ArrayList<>(data.videos);
		sorted.sort(Comparator.comparing((Video v) -> v.date).reversed());
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Video v : sorted) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("videoUrl", v.videoUrl);
			row.put("title", v.title);
			row.put("imageUrl", base + v.thumbnail);
			row.put("date", v.date);
			rows.add(row);
		}
		return rows;
	}

	/**
	 * The comments on the article at link, oldest first, under the keys "1" to "6" the app reads.
	 * Name and picture are the author's current ones when the author has an account.
	 */
	private List<Map<String, Object>> comments(String link, String base) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (StoredComment c : comments.getOrDefault(link, Collections.emptyList())) {
			Account account = findAccount(c.userId);
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("1", c.id);
			row.put("2", c.userId);
			row.put("3", account == null ? c.userName : account.username);
			row.put("4", account == null || account.image == null ? "" : base + avatarPath(account));
			row.put("5", c.message);
			row.put("6", c.date);
			rows.add(row);
		}
		return rows;
	}

	/**
	 * CREATE adds a comment to the article whose eventID is articleID; EDIT replaces the text of
	 * comment commentID.
	 */
	private Map<String, Object> saveComment(Map<String, String> params) {
		String action = params.getOrDefault("action", "");
		String text = params.getOrDefault("comment", "");
		if (text.isEmpty()) {
			return status(0);
		}
		if (action.equals("CREATE")) {
			long articleId = toLong(params.get("articleID"), 0);
			for (Article a : data.articles) {
				if (a.eventID == articleId) {
					StoredComment c = new StoredComment();
					c.id = ++lastCommentId;
					c.userName = params.getOrDefault("username", "");
					Account account = findAccount(c.userName);
					c.userId = account == null ? 0 : account.id;
					c.message = text;
					c.date = now();
					comments.computeIfAbsent(a.link, link -> new ArrayList<>()).add(c);
					return withId(c.id);
				}
			}
		} else if (action.equals("EDIT")) {
			long commentId = toLong(params.get("commentID"), 0);
			for (List<StoredComment> list : comments.values()) {
				for (StoredComment c : list) {
					if (c.id == commentId) {
						c.message = text;
						return withId(c.id);
					}
				}
			}
		}
		return status(0);
	}

	private Map<String, Object> registerGcm(Map<String, String> params) {
		String regId = params.getOrDefault("regId", "");
		if (regId.isEmpty()) {
			return status(0);
		}
		Map<String, String> registration = new LinkedHashMap<>();
		registration.put("email", params.getOrDefault("email", ""));
		registration.put("regId", regId);
		registrations.add(registration);
		return status(1);
	}

	/**
	 * Makes an account with a made-up password, returned in the answer. 21: username taken, 22:
	 * email taken.
	 */
	private Map<String, Object> signUp(Map<String, String> params) {
		String username = params.getOrDefault("username", "");
		String email = params.getOrDefault("email", "");
		if (username.isEmpty() || email.isEmpty()) {
			return status(0);
		}
		if (findAccount(username) != null) {
			return status(21);
		}
		if (findAccount(email) != null) {
			return status(22);
		}
		Account account = new Account();
		account.id = ++lastAccountId;
		account.username = username;
		account.email = email;
		account.name = username;
		account.password = makePassword();
		account.generated = true;
		accounts.add(account);
		Map<String, Object> answer = accountAnswer(account);
		answer.put("password", account.password);
		return answer;
	}

	/**
	 * 30: no account with that username or email, 31: wrong password.
	 */
	private Map<String, Object> signIn(Map<String, String> params) {
		Account account = findAccount(params.getOrDefault("username", ""));
		if (account == null) {
			return status(30);
		}
		if (!account.password.equals(params.getOrDefault("password", ""))) {
			return status(31);
		}
		return accountAnswer(account);
	}

	/**
	 * current must be the password, or the username while the password is still the made-up one.
	 * 30: unknown user, 31: wrong current password.
	 */
	private Map<String, Object> changePassword(Map<String, String> params) {
		Account account = findAccount(params.getOrDefault("username", ""));
		String current = params.getOrDefault("current", "");
		String password = params.getOrDefault("password", "");
		if (account == null) {
			return status(30);
		}
		if (!current.equals(account.password) && !(account.generated && current.equalsIgnoreCase(account.username))) {
			return status(31);
		}
		if (password.isEmpty()) {
			return status(0);
		}
		account.password = password;
		account.generated = false;
		return status(1);
	}

	/**
	 * Changes username, email and name of the account savedUsername. 30: unknown user, 21: username
	 * taken, 22: email taken.
	 */
	private Map<String, Object> changeProfile(Map<String, String> params) {
		Account account = findAccount(params.getOrDefault("savedUsername", ""));
		String username = params.getOrDefault("username", "");
		String email = params.getOrDefault("email", "");
		if (account == null) {
			return status(30);
		}
		if (username.isEmpty() || email.isEmpty()) {
			return status(0);
		}
		Account other = findAccount(username);
		if (other != null && other != account) {
			return status(21);
		}
		other = findAccount(email);
		if (other != null && other != account) {
			return status(22);
		}
		account.username = username;
		account.email = email;
		account.name = params.getOrDefault("name", account.name);
		return status(1);
	}

	/**
	 * Keeps the base64 picture as the account's avatar. 30: unknown user.
	 */
	private Map<String, Object> changeProfileImage(Map<String, String> params) {
		Account account = findAccount(params.getOrDefault("username", ""));
		if (account == null) {
			return status(30);
		}
		try {
			account.image = Base64.getDecoder().decode(params.getOrDefault("image", ""));
		} catch (IllegalArgumentException e) {
			return status(0);
		}
		return account.image.length == 0 ? status(0) : status(1);
	}

	/**
	 * Stores a multipart news report. It fails without comment, email or phone_no, or when
	 * user_images=1 comes without a file part.
	 */
	private synchronized Map<String, Object> report(String contentType, byte[] body) {
		Map<String, String> fields = parseMultipart(contentType, body);
		boolean complete = !fields.getOrDefault("comment", "").isEmpty()
				&& !fields.getOrDefault("email", "").isEmpty()
				&& !fields.getOrDefault("phone_no", "").isEmpty()
				&& (!"1".equals(fields.get("user_images")) || fields.containsKey("file"));
		if (complete) {
			reports.add(stamped(fields));
		}
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("status", complete ? "success" : "failure");
		return answer;
	}

	private synchronized byte[] avatar(String name) {
		for (Account account : accounts) {
			if (account.image != null && name.equals(account.id + ".jpg")) {
				return account.image;
			}
		}
		return null;
	}

	private Account findAccount(long userId) {
		for (Account account : accounts) {
			if (account.id == userId) {
				return account;
			}
		}
		return null;
	}

	private Account findAccount(String usernameOrEmail) {
		for (Account account : accounts) {
			if (account.username.equalsIgnoreCase(usernameOrEmail) || account.email.equalsIgnoreCase(usernameOrEmail)) {
				return account;
			}
		}
		return null;
	}

	private Map<String, Object> accountAnswer(Account account) {
		Map<String, Object> answer = status(1);
		answer.put("userId", account.id);
		answer.put("username", account.username);
		answer.put("email", account.email);
		answer.put("name", account.name);
		answer.put("imageUrl", avatarPath(account));
		return answer;
	}

	private static String avatarPath(Account account) {
		return account.image == null ? "" : "/avatars/" + account.id + ".jpg";
	}

	private String categoryName(int categoryId) {
		for (Category c : data.categories) {
			if (c.categoryID == categoryId) {
				return c.categoryName;
			}
		}
		return "";
	}

	private String makePassword() {
		String letters = "abcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			password.append(letters.charAt(random.nextInt(letters.length())));
		}
		return password.toString();
	}

	private static Map<String, Object> status(int code) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("STATUS", code);
		return answer;
	}

	private static Map<String, Object> withId(long commentId) {
		Map<String, Object> answer = status(1);
		answer.put("commentID", commentId);
		return answer;
	}

	private static Map<String, String> stamped(Map<String, String> params) {
		Map<String, String> entry = new LinkedHashMap<>(params);
		entry.put("received", now());
		return Collections.unmodifiableMap(entry);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static long toLong(String value, long fallback) {
		try {
			return Long.parseLong(value.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> params = new LinkedHashMap<>();
		if (form == null || form.isEmpty()) {
			return params;
		}
		for (String pair : form.split("&")) {
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	/**
	 * The parts of a multipart/form-data body by name: text parts as UTF-8, file parts as base64.
	 */
	private static Map<String, String> parseMultipart(String contentType, byte[] body) {
		Map<String, String> fields = new LinkedHashMap<>();
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0) {
			return fields;
		}
		String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		// The first delimiter has no line break before it; one is added so all look alike.
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int start = indexOf(data, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length + 2;
			int end = indexOf(data, delimiter, partStart);
			int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			if (end < 0 || headersEnd < 0 || headersEnd > end) {
				break;
			}
			String headers = new String(data, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
			String name = attribute(headers, "name");
			byte[] content = Arrays.copyOfRange(data, headersEnd + 4, end);
			if (name != null) {
				fields.put(name, attribute(headers, "filename") != null ? Base64.getEncoder().encodeToString(content)
						: new String(content, StandardCharsets.UTF_8));
			}
			start = end;
		}
		return fields;
	}

	private static String attribute(String headers, String attribute) {
		Matcher matcher = Pattern.compile("(?:^|[;\\s])" + attribute + "=\"([^\"]*)\"").matcher(headers);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = Math.max(from, 0); i + pattern.length <= data.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}
}
