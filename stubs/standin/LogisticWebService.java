// Stand-in for the company's Logistic.aspx web service: an HTTP server on 127.0.0.1 that takes the POST
// body the app builds, "EXECUTE dbo.<Procedure> <arguments>", runs the procedure on its own in-memory
// store (seeded by the runner and the tests) and answers a JSON array.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Procedures: GetJobs (user id), GetOvedKablan (user id), SetOvedKablan (user id, 'codes', 'job ids'),
 * LG_SetOvedKablan_HevraKablanit (user id, 'codes', 'job RecIds', 'xml'), UpdateLogistic and insertimg
 * (user id, 'password', ...). An unknown procedure or bad arguments get HTTP 500 with the reason.
 */
public class LogisticWebService {
	/** The fields GetJobs answers for every job, with the values a job has unless seeded otherwise. */
	private static final Object[][] JOB_DEFAULTS = {
			{"KodLako", 0}, {"shemlako", ""}, {"MeSha", ""}, {"FromSha", ""}, {"ToSha", ""}, {"atar", ""},
			{"KodParit", ""}, {"teorparit", ""}, {"Status", 0}, {"MisparHeshbonit", 0}, {"MisOvdim", 0},
			{"LeTarik", ""}, {"Ktovet", ""}, {"Ir", ""}, {"Kid1", ""}, {"Tel1", ""}, {"Kid3", ""}, {"Tel3", ""},
			{"MisparMekola", ""}, {"MisparTeuda", ""}, {"Hearot", ""}, {"ShemMekabel", ""}, {"MisMekolot", 0},
			{"ImgSign", ""}, {"SakarOved", 0}, {"MisparMishloah", 0}, {"ShnatMishloah", 0}, {"IDHevra", 0}};

	/** One received, well-formed call of a known procedure. */
	public static final class Call {
		public final String procedure;
		/** Long or Double for numbers, String for quoted strings. */
		public final List<Object> args;

		Call(String procedure, List<Object> args) {
			this.procedure = procedure;
			this.args = Collections.unmodifiableList(args);
		}

		@Override
		public String toString() {
			return procedure + " " + args;
		}
	}

	private static final class Worker {
		final long userId;
		final String name;
		final String kodOved;

		Worker(long userId, String name, String kodOved) {
			this.userId = userId;
			this.name = name;
			this.kodOved = kodOved;
		}
	}

	private static final class Job {
		final long userId;
		final LinkedHashMap<String, Object> fields;

		Job(long userId, LinkedHashMap<String, Object> fields) {
			this.userId = userId;
			this.fields = fields;
		}
	}

	/** An answer other than 200. */
	private static final class Failure extends Exception {
		Failure(String message) {
			super(message);
		}
	}

	private final List<Worker> workers = new ArrayList<Worker>();
	private final LinkedHashMap<Long, Job> jobs = new LinkedHashMap<Long, Job>();
	private final LinkedHashMap<Long, List<String>> assignments = new LinkedHashMap<Long, List<String>>();
	private final List<Call> calls = new ArrayList<Call>();
	private long nextRecordId = 1001;
	private HttpServer server;

	// ---- server ----

	/** Listens on a free port of 127.0.0.1. */
	public synchronized LogisticWebService start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/Logistic.aspx", this::handle);
		server.start();
		return this;
	}

	public synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	public synchronized int getPort() {
		if (server == null)
			throw new IllegalStateException("not started");
		return server.getAddress().getPort();
	}

	/** For example http://127.0.0.1:41234/Logistic.aspx */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/Logistic.aspx";
	}

	// ---- seeding and reading the store ----

	/** A worker of the contractor userId, as GetOvedKablan lists him. */
	public synchronized void addWorker(long userId, String name, String kodOved) {
		workers.add(new Worker(userId, name, kodOved));
	}

	/**
	 * A job of userId. fields override the defaults (see JOB_DEFAULTS) and may add others; RecordId is
	 * taken from fields when given, else the next free one. IDHevra is the job's company. Returns RecordId.
	 */
	public synchronized long addJob(long userId, Map<String, ?> fields) {
		LinkedHashMap<String, Object> f = new LinkedHashMap<String, Object>();
		Object id = fields.get("RecordId");
		long recordId = id == null ? nextRecordId : ((Number) id).longValue();
		if (jobs.containsKey(recordId))
			throw new IllegalArgumentException("RecordId " + recordId + " exists");
		nextRecordId = Math.max(nextRecordId, recordId + 1);
		f.put("RecordId", recordId);
		for (Object[] d : JOB_DEFAULTS)
			f.put((String) d[0], d[1]);
		for (Map.Entry<String, ?> e : fields.entrySet())
			if (!e.getKey().equals("RecordId"))
				f.put(e.getKey(), e.getValue());
		jobs.put(recordId, new Job(userId, f));
		return recordId;
	}

	/** The worker codes last recorded on the job (SetOvedKablan or the company variant); empty if none. */
	public synchronized List<String> getAssignedWorkers(long jobId) {
		List<String> codes = assignments.get(jobId);
		return codes == null ? new ArrayList<String>() : new ArrayList<String>(codes);
	}

	/** The calls of one procedure (name compared without case). */
	public synchronized List<Call> getCalls(String procedure) {
		List<Call> r = new ArrayList<Call>();
		for (Call c : calls)
			if (c.procedure.equalsIgnoreCase(procedure))
				r.add(c);
		return r;
	}

	// ---- requests ----

	private void handle(HttpExchange ex) throws IOException {
		int status;
		String answer;
		try {
			if (!ex.getRequestMethod().equalsIgnoreCase("POST")) {
				status = 405;
				answer = "POST only";
			} else {
				String body;
				try (InputStream in = ex.getRequestBody()) {
					body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				try {
					answer = execute(body);
					status = 200;
				} catch (Failure f) {
					status = 500;
					answer = f.getMessage();
				}
			}
		} catch (RuntimeException e) {
			status = 500;
			answer = e.toString();
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Runs one posted body and returns the JSON answer. */
	synchronized String execute(String body) throws Failure {
		Tokenizer t = new Tokenizer(body);
		String procedure = t.procedure();
		List<Object> args = t.arguments();
		JSONArray result;
		switch (procedure.toLowerCase(Locale.ROOT)) {
		case "getjobs":
			expect(args, Long.class);
			result = getJobs((Long) args.get(0));
			break;
		case "getovedkablan":
			expect(args, Long.class);
			result = getOvedKablan((Long) args.get(0));
			break;
		case "setovedkablan":
			expect(args, Long.class, String.class, String.class);
			result = setOvedKablan((Long) args.get(0), (String) args.get(1), (String) args.get(2));
			break;
		case "lg_setovedkablan_hevrakablanit":
			expect(args, Long.class, String.class, String.class, String.class);
			result = setOvedKablanHevraKablanit((Long) args.get(0), (String) args.get(1), (String) args.get(3));
			break;
		case "updatelogistic":
		case "insertimg":
			if (args.size() < 2)
				throw new Failure("bad arguments: user id and password expected");
			expect(args.subList(0, 2), Long.class, String.class);
			result = new JSONArray();
			break;
		default:
			throw new Failure("unknown procedure " + procedure);
		}
		calls.add(new Call(procedure, args));
		return result.toString();
	}

	private static void expect(List<Object> args, Class<?>... types) throws Failure {
		if (args.size() != types.length)
			throw new Failure("bad arguments: " + types.length + " expected, " + args.size() + " given");
		for (int i = 0; i < types.length; i++)
			if (!types[i].isInstance(args.get(i)))
				throw new Failure("bad arguments: argument " + (i + 1) + " must be " + (types[i] == String.class ? "a string" : "a whole number"));
	}

	private JSONArray getJobs(long userId) {
		JSONArray a = new JSONArray();
		for (Job j : jobs.values())
			if (j.userId == userId)
				a.put(object(j.fields));
		return a;
	}

	private JSONArray getOvedKablan(long userId) {
		JSONArray a = new JSONArray();
		for (Worker w : workers) {
			if (w.userId != userId)
				continue;
			LinkedHashMap<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("UserId", w.userId);
			m.put("Uname", w.name);
			m.put("kodoved", w.kodOved);
			a.put(object(m));
		}
		return a;
	}

	private JSONArray setOvedKablan(long userId, String codes, String jobIds) throws Failure {
		List<String> chosen = workerCodes(userId, codes);
		List<Long> ids = new ArrayList<Long>();
		for (String s : split(jobIds)) {
			long id = number(s, "job id");
			job(id);
			ids.add(id);
		}
		if (ids.isEmpty())
			throw new Failure("bad arguments: no jobs");
		for (long id : ids)
			assignments.put(id, new ArrayList<String>(chosen));
		return new JSONArray();
	}

	/** Records the workers on the jobs of the XML and answers, per company, the names and the job ids. */
	private JSONArray setOvedKablanHevraKablanit(long userId, String codes, String xml) throws Failure {
		List<String> chosen = workerCodes(userId, codes);
		List<String> names = new ArrayList<String>();
		for (Worker w : workers)
			if (w.userId == userId && chosen.contains(w.kodOved))
				names.add(w.name);
		Collections.sort(names);
		LinkedHashMap<Object, List<Long>> byCompany = new LinkedHashMap<Object, List<Long>>();
		for (Map<String, String> row : rows(xml)) {
			String jobId = row.get("JobId");
			if (jobId == null)
				throw new Failure("bad arguments: a row without JobId");
			long id = number(jobId, "JobId");
			Object company = job(id).fields.get("IDHevra");
			byCompany.computeIfAbsent(company, k -> new ArrayList<Long>()).add(id);
		}
		if (byCompany.isEmpty())
			throw new Failure("bad arguments: no jobs");
		JSONArray a = new JSONArray();
		for (Map.Entry<Object, List<Long>> e : byCompany.entrySet()) {
			StringBuilder list = new StringBuilder();
			for (long id : e.getValue()) {
				assignments.put(id, new ArrayList<String>(chosen));
				list.append(list.length() > 0 ? "," : "").append(id);
			}
			LinkedHashMap<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("ShemOvedList", String.join("\n", names));
			m.put("JobsList", list.toString());
			m.put("IDHevra", e.getKey());
			a.put(object(m));
		}
		return a;
	}

	/** The comma separated codes, each one of the user's workers. */
	private List<String> workerCodes(long userId, String codes) throws Failure {
		List<String> r = split(codes);
		if (r.isEmpty())
			throw new Failure("bad arguments: no workers");
		for (String c : r) {
			boolean found = false;
			for (Worker w : workers)
				found |= w.userId == userId && w.kodOved.equals(c);
			if (!found)
				throw new Failure("bad arguments: no worker " + c + " for user " + userId);
		}
		return r;
	}

	private Job job(long id) throws Failure {
		Job j = jobs.get(id);
		if (j == null)
			throw new Failure("bad arguments: no job " + id);
		return j;
	}

	private static List<String> split(String list) {
		List<String> r = new ArrayList<String>();
		for (String s : list.split(","))
			if (s.trim().length() > 0)
				r.add(s.trim());
		return r;
	}

	private static long number(String s, String what) throws Failure {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			throw new Failure("bad arguments: " + what + " '" + s + "' is not a number");
		}
	}

	/** The rows of <tab><row><Col>value</Col>...</row>...</tab>, each as column name to text. */
	private static List<Map<String, String>> rows(String xml) throws Failure {
		try {
			Element tab = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			if (!tab.getTagName().equals("tab"))
				throw new Failure("bad arguments: <tab> expected");
			List<Map<String, String>> r = new ArrayList<Map<String, String>>();
			NodeList rows = tab.getElementsByTagName("row");
			for (int i = 0; i < rows.getLength(); i++) {
				LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
				for (Node c = rows.item(i).getFirstChild(); c != null; c = c.getNextSibling())
					if (c.getNodeType() == Node.ELEMENT_NODE)
						row.put(c.getNodeName(), c.getTextContent());
				r.add(row);
			}
			return r;
		} catch (Failure f) {
			throw f;
		} catch (Exception e) {
			throw new Failure("bad arguments: xml: " + e.getMessage());
		}
	}

	private static JSONObject object(Map<String, Object> m) {
		try {
			JSONObject o = new JSONObject();
			for (Map.Entry<String, Object> e : m.entrySet())
				o.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
			return o;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads "EXECUTE dbo.Name arg, arg ...": arguments are numbers (-12, 3.5) or single-quoted strings
	 * in which '' stands for a quote.
	 */
	static final class Tokenizer {
		private final String s;
		private int i;

		Tokenizer(String s) {
			this.s = s;
		}

		String procedure() throws Failure {
			skipSpace();
			String exec = word();
			if (!exec.equalsIgnoreCase("EXECUTE") && !exec.equalsIgnoreCase("EXEC"))
				throw new Failure("bad request: EXECUTE expected");
			skipSpace();
			String name = word();
			if (!name.regionMatches(true, 0, "dbo.", 0, 4) || name.length() == 4)
				throw new Failure("bad request: dbo.<procedure> expected");
			return name.substring(4);
		}

		List<Object> arguments() throws Failure {
			List<Object> args = new ArrayList<Object>();
			skipSpace();
			if (i == s.length())
				return args;
			while (true) {
				skipSpace();
				args.add(value());
				skipSpace();
				if (i == s.length())
					return args;
				if (s.charAt(i) != ',')
					throw new Failure("bad arguments: ',' expected at " + i);
				i++;
			}
		}

		private Object value() throws Failure {
			if (i == s.length())
				throw new Failure("bad arguments: a value expected at the end");
			char c = s.charAt(i);
			if (c == '\'') {
				StringBuilder b = new StringBuilder();
				i++;
				while (true) {
					if (i == s.length())
						throw new Failure("bad arguments: unterminated string");
					c = s.charAt(i++);
					if (c != '\'') {
						b.append(c);
					} else if (i < s.length() && s.charAt(i) == '\'') {
						b.append('\'');
						i++;
					} else {
						return b.toString();
					}
				}
			}
			int start = i;
			if (c == '-' || c == '+')
				i++;
			while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.'))
				i++;
			String n = s.substring(start, i);
			try {
				if (n.indexOf('.') >= 0)
					return Double.valueOf(n);
				return Long.valueOf(n);
			} catch (NumberFormatException e) {
				throw new Failure("bad arguments: a number or a quoted string expected at " + start);
			}
		}

		private String word() {
			int start = i;
			while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '.'))
				i++;
			return s.substring(start, i);
		}

		private void skipSpace() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}
	}
}
