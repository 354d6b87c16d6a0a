// Stand-in for the app's business server, which can't be had: login, roles, the book catalogue and
// downloads, the word scheduling by master grade, the study records, the error exam and the
// pronunciation answers, over the form-and-JSON protocol that service/MainService speaks. State is
// kept in memory; the catalogue and the books' words are read from stubs/data.
package kwordstub;

import com.cysazo.kword.data.inf.CorrectedProuncationResult;
import com.cysazo.kword.data.inf.CreateRoleResult;
import com.cysazo.kword.data.inf.DetectBooksUpdateResult;
import com.cysazo.kword.data.inf.EveryDayStaticResult;
import com.cysazo.kword.data.inf.GetBooksInfoResult;
import com.cysazo.kword.data.inf.GetErrorExamsWordsResult;
import com.cysazo.kword.data.inf.GetMasteredWordsResult;
import com.cysazo.kword.data.inf.GetNextWordsResult;
import com.cysazo.kword.data.inf.GetStudyProfileResult;
import com.cysazo.kword.data.inf.LoginResult;
import com.cysazo.kword.data.inf.RequestCommonContext;
import com.cysazo.kword.data.inf.Result;
import com.cysazo.kword.entity.AnswerResult;
import com.cysazo.kword.entity.Book;
import com.cysazo.kword.entity.BookCategory;
import com.cysazo.kword.entity.BookStudyProfile;
import com.cysazo.kword.entity.ClientRole;
import com.cysazo.kword.entity.ClientUser;
import com.cysazo.kword.entity.EveryDayStatic;
import com.cysazo.kword.entity.RoleDefinition;
import com.cysazo.kword.entity.ServiceAddress;
import com.cysazo.kword.entity.WordSeq;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class KwordServer {
	/** A word of this grade is mastered. */
	public static final int MASTERED = 10;
	private static final String[][] ROLES = { { "role_1", "小熊" }, { "role_2", "小兔" }, { "role_3", "小猫" },
			{ "role_4", "小狗" } };

	private final Gson gson = new GsonBuilder()
			.registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive(d.getTime()))
			.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (j, t, c) -> new Date(j.getAsLong()))
			.create();
	private final HttpServer http;
	private final List<Category> catalogue;
	/** book code to its words, each {word, phonetic, part of speech, meaning, example, translation}. */
	private final Map<String, List<String[]>> books = new LinkedHashMap<>();
	private final Map<String, Long> users = new HashMap<>();
	private final Map<Long, ClientRole> roles = new HashMap<>();
	/** role id + "|" + book code to that role's progress in the book. */
	private final Map<String, Progress> progress = new HashMap<>();
	private long nextId = 1;

	static class Category {
		String code, name, desc;
		int level;
		List<Book> books;
	}

	static class WordState {
		int grade, answers, due;
		boolean studied;
	}

	/** What one role did on one day in one book. */
	static class Day {
		final Set<String> studied = new LinkedHashSet<>(), mastered = new LinkedHashSet<>(),
				reviewed = new LinkedHashSet<>();
	}

	static class Progress {
		final Map<String, WordState> words = new LinkedHashMap<>();
		final Set<String> errorWords = new LinkedHashSet<>();
		final TreeMap<String, Day> days = new TreeMap<>();
		int step, examTotal, examCorrect;
	}

	public KwordServer(int port, File data) throws IOException {
		catalogue = gson.fromJson(new String(Files.readAllBytes(new File(data, "catalogue.json").toPath()),
				StandardCharsets.UTF_8), new TypeToken<List<Category>>() {}.getType());
		for (Category c : catalogue) {
			for (Book b : c.books) {
				List<String[]> words = new ArrayList<>();
				for (String line : Files.readAllLines(new File(data, b.getCode() + ".txt").toPath())) {
					if (!line.isEmpty()) {
						words.add(line.split("\t"));
					}
				}
				books.put(b.getCode(), words);
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/kwords/", this::handle);
		http.start();
	}

	/** The business services' base URL, which login hands to the app. */
	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/kwords/";
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/kwords/".length());
		try {
			if (name.startsWith("books/") && name.endsWith(".zip")) {
				String code = name.substring(6, name.length() - 4);
				send(ex, books.containsKey(code) ? 200 : 404, books.containsKey(code) ? zip(books.get(code)) : null);
				return;
			}
			Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			RequestCommonContext request = gson.fromJson(form.get("request"), RequestCommonContext.class);
			Object answer = answer(name, request, form);
			send(ex, answer == null ? 404 : 200, answer == null ? null : gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, null);
		}
	}

	private Object answer(String name, RequestCommonContext request, Map<String, String> form) {
		if (name.equals("Login")) {
			return login(request);
		} else if (name.equals("getProuncation")) {
			return prouncation(form.get("bookCode"));
		}
		Long userId = request.getUserId();
		if (userId == null || !users.containsValue(userId)) {
			return fail(new Result());
		}
		switch (name) {
		case "CreateRole":
			return createRole(userId, request.getAppCode(), form.get("roleCode"));
		case "GetBooksInfo":
			return booksInfo();
		case "DetectBooksUpdate": {
			DetectBooksUpdateResult r = ok(new DetectBooksUpdateResult());
			r.setDownloadUrl(base() + "books/" + form.get("bookCode") + ".zip");
			r.setNeedUpdate(true);
			return r;
		}
		case "getRecordMonth":
			return recordMonth(request.getRoleId(), form.get("month"));
		default:
			break;
		}
		AnswerResult answer = gson.fromJson(form.get("answerResult"), AnswerResult.class);
		Progress p = progress(request.getRoleId(), answer != null ? answer.getBookCode() : form.get("bookCode"));
		if (p == null) {
			return fail(new Result());
		}
		switch (name) {
		case "GetNextWords":
			return nextWords(p, Integer.parseInt(form.get("num")));
		case "SubmitAnswerResult":
			submit(p, answer);
			return ok(new Result());
		case "GetStudyProfile":
			return studyProfile(p, form.get("bookCode"));
		case "GetMasteredWords": {
			GetMasteredWordsResult r = ok(new GetMasteredWordsResult());
			r.setMasteredWords(mastered(p));
			return r;
		}
		case "KickBackWord": {
			WordState w = p.words.get(form.get("word"));
			if (w == null || w.grade < MASTERED) {
				return fail(new Result());
			}
			w.grade = 0;
			w.studied = false;
			return ok(new Result());
		}
		case "GetErrorExamsWords": {
			GetErrorExamsWordsResult r = ok(new GetErrorExamsWordsResult());
			r.setErrorExamsWords(new ArrayList<>(p.errorWords));
			return r;
		}
		case "AnswerErrorExam":
			return p.errorWords.remove(form.get("word")) ? ok(new Result()) : fail(new Result());
		case "ReportErrorExamResult":
			p.examTotal = Integer.parseInt(form.get("total"));
			p.examCorrect = Integer.parseInt(form.get("correct"));
			return ok(new Result());
		default:
			return null;
		}
	}

	private LoginResult login(RequestCommonContext request) {
		LoginResult r = ok(new LoginResult());
		Long id = users.computeIfAbsent(request.getTVId(), tv -> nextId++);
		ClientUser user = new ClientUser();
		user.setId(id);
		user.setTvId(request.getTVId());
		user.setAppCode(request.getAppCode());
		user.setTimeRegisted(new Date());
		r.setUser(user);
		r.setUserToken(UUID.randomUUID().toString());
		ArrayList<RoleDefinition> definitions = new ArrayList<>();
		for (String[] role : ROLES) {
			definitions.add(new RoleDefinition(role[0], role[1], ""));
		}
		r.setRoleDefinitions(definitions);
		ServiceAddress address = new ServiceAddress();
		address.setBusinessServiceBaseUrl(base());
		address.setResourceServiceBaseUrl(base() + "books/");
		address.setUpdateServiceUrl("");
		r.setServiceAddress(address);
		return r;
	}

	private Result createRole(Long userId, String appCode, String code) {
		for (String[] role : ROLES) {
			if (role[0].equals(code)) {
				ClientRole c = new ClientRole(nextId++, new RoleDefinition(role[0], role[1], ""), code, userId,
						appCode, 0, 1, new Date(), null, null);
				roles.put(c.getId(), c);
				CreateRoleResult r = ok(new CreateRoleResult());
				r.setRole(c);
				return r;
			}
		}
		return fail(new Result());
	}

	private GetBooksInfoResult booksInfo() {
		ArrayList<BookCategory> categories = new ArrayList<>();
		for (Category c : catalogue) {
			ArrayList<Book> list = new ArrayList<>();
			for (Book b : c.books) {
				list.add(new Book(nextId++, b.getName(), b.getCode(), b.getName(), null, null, b.getLevel(), c.code,
						"", 1, new Date(), (long) books.get(b.getCode()).size()));
			}
			categories.add(new BookCategory(nextId++, c.name, c.code, c.desc, c.level, "", 1, new Date(), list));
		}
		GetBooksInfoResult r = ok(new GetBooksInfoResult());
		r.setBookCategorys(categories);
		return r;
	}

	/** Null for an unknown role or book. */
	private Progress progress(Long roleId, String bookCode) {
		if (roleId == null || !roles.containsKey(roleId) || !books.containsKey(bookCode)) {
			return null;
		}
		return progress.computeIfAbsent(roleId + "|" + bookCode, k -> {
			Progress p = new Progress();
			for (String[] w : books.get(bookCode)) {
				p.words.put(w[0], new WordState());
			}
			return p;
		});
	}

	/**
	 * Words due again come first, the most overdue first; a word answered at grade g is due g
	 * answers later, so the lower its grade the sooner it returns. When none is due, new words
	 * enter in book order; when none is new, the studied words come in order of due. Mastered
	 * words come back only when no word of the book is left below that grade, soonest due first.
	 * The question type turns over 1, 2, 3 with each answer.
	 */
	private GetNextWordsResult nextWords(Progress p, int num) {
		List<Map.Entry<String, WordState>> due = new ArrayList<>(), fresh = new ArrayList<>(), later = new ArrayList<>(),
				done = new ArrayList<>();
		for (Map.Entry<String, WordState> e : p.words.entrySet()) {
			WordState w = e.getValue();
			if (!w.studied) {
				fresh.add(e);
			} else if (w.grade < MASTERED) {
				(w.due <= p.step ? due : later).add(e);
			} else {
				done.add(e);
			}
		}
		Comparator<Map.Entry<String, WordState>> byDue = Comparator.comparingInt(e -> e.getValue().due);
		due.sort(byDue);
		later.sort(byDue);
		done.sort(byDue);
		List<Map.Entry<String, WordState>> next = concat(due, fresh, later);
		List<WordSeq> seqs = new ArrayList<>();
		for (Map.Entry<String, WordState> e : next.isEmpty() ? done : next) {
			if (seqs.size() == num) {
				break;
			}
			WordSeq s = new WordSeq();
			s.setWord(e.getKey());
			s.setMasterGrade(e.getValue().grade);
			s.setQuestionType(e.getValue().answers % 3 + 1);
			seqs.add(s);
		}
		GetNextWordsResult r = ok(new GetNextWordsResult());
		r.setWordSeqs(seqs);
		return r;
	}

	@SafeVarargs
	private static <T> List<T> concat(List<T>... lists) {
		List<T> all = new ArrayList<>();
		for (List<T> l : lists) {
			all.addAll(l);
		}
		return all;
	}

	/** A right answer raises the grade by one; one given after misses also goes on the error list. */
	private void submit(Progress p, AnswerResult a) {
		WordState w = p.words.get(a.getWord());
		if (w == null) {
			return;
		}
		Day day = p.days.computeIfAbsent(today(), k -> new Day());
		if (w.studied) {
			day.reviewed.add(a.getWord());
		} else {
			day.studied.add(a.getWord());
			w.studied = true;
		}
		w.grade = Math.min(MASTERED, w.grade + 1);
		if (w.grade == MASTERED) {
			day.mastered.add(a.getWord());
		}
		if (a.getErrorNum() > 0) {
			p.errorWords.add(a.getWord());
		}
		w.answers++;
		p.step++;
		w.due = p.step + w.grade;
	}

	private GetStudyProfileResult studyProfile(Progress p, String bookCode) {
		BookStudyProfile b = new BookStudyProfile();
		b.setBookCode(bookCode);
		b.setMasterNum(mastered(p).size());
		b.setTotal(p.words.size());
		b.setHistorys(new ArrayList<>(Collections.singletonList(record(today(), p.days.get(today())))));
		return ok(new GetStudyProfileResult(new ArrayList<>(Collections.singletonList(b))));
	}

	/** The days of month ("yyyy-MM") on which the role answered, over all its books. */
	private EveryDayStaticResult recordMonth(Long roleId, String month) {
		Map<String, Day> days = new TreeMap<>();
		for (Map.Entry<String, Progress> e : progress.entrySet()) {
			if (e.getKey().startsWith(roleId + "|")) {
				for (Map.Entry<String, Day> d : e.getValue().days.entrySet()) {
					if (d.getKey().startsWith(month + "-")) {
						Day sum = days.computeIfAbsent(d.getKey(), k -> new Day());
						sum.studied.addAll(d.getValue().studied);
						sum.mastered.addAll(d.getValue().mastered);
						sum.reviewed.addAll(d.getValue().reviewed);
					}
				}
			}
		}
		EveryDayStaticResult r = ok(new EveryDayStaticResult());
		for (Map.Entry<String, Day> d : days.entrySet()) {
			r.getEveryDayStatic().add(record(d.getKey(), d.getValue()));
		}
		return r;
	}

	private EveryDayStatic record(String date, Day day) {
		EveryDayStatic s = new EveryDayStatic();
		try {
			s.setDate(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
		if (day != null) {
			s.setNewStudys(new ArrayList<>(day.studied));
			s.setNewMastered(new ArrayList<>(day.mastered));
			s.setNewReviewed(new ArrayList<>(day.reviewed));
			s.setNewStudysNum(day.studied.size());
			s.setNewMasteredNum(day.mastered.size());
			s.setNewReviewNum(day.reviewed.size());
		}
		return s;
	}

	private CorrectedProuncationResult prouncation(String bookCode) {
		CorrectedProuncationResult r = new CorrectedProuncationResult();
		if (!books.containsKey(bookCode)) {
			return fail(r);
		}
		Map<String, String> spoken = new LinkedHashMap<>();
		for (String[] w : books.get(bookCode)) {
			spoken.put(w[0], w[1]);
		}
		r.setProuncations(spoken);
		return ok(r);
	}

	private static ArrayList<String> mastered(Progress p) {
		ArrayList<String> list = new ArrayList<>();
		for (Map.Entry<String, WordState> e : p.words.entrySet()) {
			if (e.getValue().grade == MASTERED) {
				list.add(e.getKey());
			}
		}
		return list;
	}

	/**
	 * The book's zip: word.bin, six lines a word and a blank line; questions.bin, four question
	 * groups a word (word to meaning, meaning to word, listening, example sentence), each a header,
	 * a description (none for listening), four choices, the right one and a blank line. The wrong
	 * choices are the book's next three words.
	 */
	static byte[] zip(List<String[]> words) throws IOException {
		StringBuilder wordBin = new StringBuilder(), questions = new StringBuilder();
		for (int i = 0; i < words.size(); i++) {
			String[] w = words.get(i);
			for (String field : w) {
				wordBin.append(field).append('\n');
			}
			wordBin.append('\n');
			group(questions, words, i, 1, w[0], 3);
			group(questions, words, i, 2, w[3], 0);
			group(questions, words, i, 3, null, 3);
			group(questions, words, i, 4, w[4], 0);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("word.bin"));
			zip.write(wordBin.toString().getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("questions.bin"));
			zip.write(questions.toString().getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	/** choice is the field the four choices show: 0 the word, 3 the meaning. */
	private static void group(StringBuilder out, List<String[]> words, int i, int type, String description,
			int choice) {
		out.append(type).append('|').append(words.get(i)[0]).append('\n');
		if (description != null) {
			out.append(description).append('\n');
		}
		String[] choices = new String[4];
		int right = (i + type) % 4;
		for (int k = 0, other = 1; k < 4; k++) {
			choices[k] = words.get(k == right ? i : (i + other++) % words.size())[choice];
		}
		out.append(String.join("\n", choices)).append('\n');
		out.append(words.get(i)[choice]).append("\n\n");
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static <T extends Result> T ok(T r) {
		r.setResultCode(1);
		return r;
	}

	private static <T extends Result> T fail(T r) {
		r.setResultCode(0);
		return r;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}
}
