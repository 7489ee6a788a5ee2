// Stand-in for the app's PHP backend, which can't be had here: one small HTTP server that serves
// every path the app calls, on 127.0.0.1 whatever host the request names (the build's hosts file
// points the app's hosts here). Its store is in memory, seeded at start; every answer is computed
// from the store and the request. Run: java stubs/backend/Backend.java [port], port 80 by default.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class Backend {
	static final String HOST = "http://www.portal.example/";
	static final String[] SECTIONS = { "formapro", "formcompets", "formacad", "formalangs" };

	static final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	static final Map<String, Map<String, String>> jobs = new LinkedHashMap<>();
	static final Map<String, String> sectors = new LinkedHashMap<>();
	static final Map<String, String> domains = new LinkedHashMap<>();
	static final Set<String> applications = new HashSet<>();
	static final List<Map<String, String>> messages = new ArrayList<>();
	static final List<Map<String, String>> contacts = new ArrayList<>();
	static final List<Map<String, String>> devices = new ArrayList<>();
	static int nextUser = 1, nextJob = 1;
	static byte[] picture;

	public static void main(String[] args) throws IOException {
		seed();
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				image.setRGB(x, y, new Color(96, 125, 139).getRGB());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		picture = png.toByteArray();
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", Backend::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("backend stand-in on 127.0.0.1:" + port);
	}

	static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, String> addUser(String type, String login, String password, String name, String... more) {
		Map<String, String> u = row(more);
		u.put("uid", String.valueOf(nextUser++));
		u.put("type", type);
		u.put("login", login);
		u.put("password", password);
		u.put("name", name);
		u.putIfAbsent("online", "OFFLINE");
		u.putIfAbsent("vue", "0");
		users.put(u.get("uid"), u);
		return u;
	}

	static Map<String, String> addJob(String idr, String sectid, String titre, String typcontra, String ville,
			String pays, String experience, String description) {
		Map<String, String> j = row("idjob", String.valueOf(nextJob++), "idr", idr, "sectid", sectid, "titre",
				titre, "typcontra", typcontra, "ville", ville, "pays", pays, "experience", experience,
				"description", description, "datebf", "2026-12-31", "emailjob", users.get(idr).getOrDefault("email", ""));
		jobs.put(j.get("idjob"), j);
		return j;
	}

	static void seed() {
		sectors.put("1", "Informatique");
		sectors.put("2", "Finance");
		sectors.put("3", "Santé");
		domains.put("1", "Développement logiciel");
		domains.put("2", "Comptabilité");
		domains.put("3", "Soins infirmiers");
		String[] full = { "formapro", "5 ans chez SoftCI", "formcompets", "Java, Android", "formacad",
				"Master informatique", "formalangs", "Français, anglais" };
		Map<String, String> awa = addUser("a", "awa", "awa123", "Awa Kone", "sexe", "F", "pays", "CI",
				"domain", "1", "annexp", "5", "fonction", "Développeuse Java", "etude", "Bac+5", "vip", "1",
				"email", "awa@mail.example", "cellulaire", "0701020304", "telephone", "2720304050", "cp", "+225",
				"call", "1", "sms", "1", "age", "29", "description", "Développeuse <b>Android</b>", "online",
				"ONLINE");
		awa.putAll(row(full));
		addUser("a", "moussa", "moussa123", "Moussa Diop", "sexe", "M", "pays", "SN", "domain", "2", "annexp",
				"2", "fonction", "Comptable", "etude", "Bac+3", "vip", "0", "email", "moussa@mail.example",
				"cellulaire", "771234567", "telephone", "338201020", "cp", "+221", "call", "2", "sms", "1", "age",
				"25", "description", "Comptable junior");
		Map<String, String> marie = addUser("a", "marie", "marie123", "Marie Ngono", "sexe", "F", "pays", "CM",
				"domain", "3", "annexp", "8", "fonction", "Infirmière", "etude", "Bac+3", "vip", "1", "email",
				"marie@mail.example", "cellulaire", "677889900", "telephone", "222334455", "cp", "+237", "call",
				"1", "sms", "2", "age", "34", "description", "Infirmière en réanimation");
		marie.putAll(row(full));
		Map<String, String> tech = addUser("r", "techcorp", "tech123", "TechCorp", "email", "rh@techcorp.example",
				"online", "ONLINE");
		Map<String, String> bank = addUser("r", "banque", "banque123", "Banque de l'Ouest", "email",
				"rh@banque.example");
		addJob(tech.get("uid"), "1", "Développeur Android", "CDI", "Abidjan", "CI", "3 ans",
				"Applications <b>Android</b> natives.");
		Map<String, String> admin = addJob(tech.get("uid"), "1", "Administrateur systèmes", "CDD", "Dakar", "SN",
				"2 ans", "Serveurs Linux.");
		addJob(bank.get("uid"), "2", "Analyste financier", "CDI", "Douala", "CM", "5 ans", "Analyse de crédit.");
		applications.add(admin.get("idjob") + ":" + marie.get("uid"));
		messages.add(row("from", tech.get("uid"), "to", awa.get("uid"), "type", "r", "text",
				"Bonjour Awa, votre profil nous intéresse.", "date", "1765000000000"));
	}

	static void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String path = ex.getRequestURI().getPath();
		String file = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
		byte[] body;
		String type = "application/json; charset=utf-8";
		synchronized (Backend.class) {
			if (path.contains("/imgcv/")) {
				// not image/*: on the JVM, URL.getContent() gives a stream only for other types
				body = picture;
				type = "application/octet-stream";
			} else {
				Object out = answer(file, p, "POST".equals(ex.getRequestMethod()));
				if (out instanceof String) {
					type = "text/html; charset=utf-8";
				}
				body = (out instanceof String ? (String) out : json(out)).getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	static void parse(String query, Map<String, String> p) {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	// "0", empty or absent is "any"
	static boolean any(String v) {
		return v == null || v.isEmpty() || "0".equals(v);
	}

	static int num(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static Map<String, Object> result(boolean ok, String key, Object value) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("success", ok ? 1 : 0);
		if (key != null)
			r.put(key, value);
		return r;
	}

	static Object answer(String file, Map<String, String> p, boolean post) {
		switch (file) {
		case "getusers_login": return login(p);
		case "getusers_register": return register(p);
		case "register": {
			devices.add(row("deviceid", p.get("deviceid"), "email", p.get("email"), "regId", p.get("regId")));
			return result(!any(p.get("regId")), null, null);
		}
		case "getonlysectjobs": return result(true, "product", labels(sectors));
		case "getonlycompets": case "getonlycompetsm": return result(true, "product", labels(domains));
		case "getalljobs": case "getalljobsr": return result(true, "products", jobList(p));
		case "getalljobs_details": {
			Map<String, String> j = jobs.get(p.get("idjob"));
			return j == null ? result(false, "products", List.of()) : result(true, "products", List.of(jobDetail(j)));
		}
		case "getusers_postuler": {
			Map<String, Object> r = result(true, null, null);
			r.put("success", apply(p.get("idjob"), p.get("ida")));
			return r;
		}
		case "getonlyjobs": {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> j : jobs.values())
				if (j.get("idr").equals(p.get("idr")))
					list.add(row("cpid", j.get("idjob"), "libelle", j.get("titre")));
			return result(!list.isEmpty(), "products", list);
		}
		case "getusers_filter": case "getusers_filter_vip": case "getusers_filter_id": case "getusers_filter_injobs": {
			List<Map<String, String>> list = candidates(file, p);
			return result(!list.isEmpty(), "products", list);
		}
		case "getuserscat": case "getuserscatexp": {
			Map<String, String> q = row("domainx", p.get("cpid"), file.endsWith("exp") ? "expex" : "keywordx", p.get("comp"));
			List<Map<String, String>> list = candidates(file, q);
			return result(!list.isEmpty(), "products", list);
		}
		case "getusers_accountrcr": return account(p.get("pid"));
		case "getusers_messenger_send": return "1".equals(p.get("update")) ? feed(p.get("pid")) : send(p);
		case "getusersd": return profile(p.get("pid"));
		case "getpersocv_cfg": {
			Map<String, String> u = candidate(p.get("pid"));
			return u == null ? result(false, null, null) : result(true, "product", List.of(pick(u, "cellulaire", "telephone", "cp", "call", "sms")));
		}
		case "getusersms": {
			boolean ok = candidate(p.get("pid")) != null && !any(p.get("demail")) && !any(p.get("msms")) && !any(p.get("dsms"));
			if (ok)
				contacts.add(row("pid", p.get("pid"), "demail", p.get("demail"), "msms", p.get("msms"), "dsms", p.get("dsms")));
			return result(ok, null, null);
		}
		case "formapro": case "formcompets": case "formacad": case "formalangs": return sectionPage(file, p, post);
		case "getpersocv": return cvPage(p.get("pid"));
		case "getusers_mgtjobs": return jobsPage(p, post);
		default: return "";
		}
	}

	// 1 applied, 2 already applied, 3 unknown candidate, 4 profile incomplete, 0 unknown offer
	static int apply(String idjob, String ida) {
		Map<String, String> u = candidate(ida);
		return u == null ? 3 : !complete(u) ? 4 : !jobs.containsKey(idjob) ? 0
				: applications.add(idjob + ":" + ida) ? 1 : 2;
	}

	static boolean complete(Map<String, String> u) {
		for (String s : SECTIONS)
			if (any(u.get(s)))
				return false;
		return true;
	}

	static Map<String, String> candidate(String id) {
		Map<String, String> u = id == null ? null : users.get(id);
		return u != null && "a".equals(u.get("type")) ? u : null;
	}

	static Map<String, String> pick(Map<String, String> u, String... keys) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String k : keys)
			m.put(k, u.getOrDefault(k, "-"));
		return m;
	}

	static List<Map<String, String>> labels(Map<String, String> table) {
		List<Map<String, String>> list = new ArrayList<>();
		table.forEach((id, name) -> list.add(row("cpid", id, "libelle", name)));
		return list;
	}

	static Object login(Map<String, String> p) {
		for (Map<String, String> u : users.values()) {
			if (u.get("login").equals(p.get("pid")) && u.get("password").equals(p.get("name"))) {
				u.put("online", "ONLINE");
				u.put("fcmid", p.getOrDefault("fcmid", ""));
				boolean cand = "a".equals(u.get("type"));
				Map<String, Object> r = result(true, "ida", cand ? u.get("uid") : "0");
				r.put("idr", cand ? "0" : u.get("uid"));
				r.put("type", u.get("type"));
				r.put("pseudo", u.get("name"));
				r.put("uid", u.get("uid"));
				r.put("statutcmp", cand ? "Compte candidat" : "Compte recruteur");
				return r;
			}
		}
		return result(false, null, null);
	}

	static Object register(Map<String, String> p) {
		String type = p.get("type");
		if (any(p.get("pid")) || any(p.get("name")) || any(p.get("pseudo")) || !("a".equals(type) || "r".equals(type)))
			return result(false, null, null);
		for (Map<String, String> u : users.values())
			if (u.get("login").equals(p.get("pid")))
				return result(false, null, null);
		Map<String, String> u = addUser(type, p.get("pid"), p.get("name"), p.get("pseudo"), "vip", "0", "annexp", "0");
		return result(true, "uid", u.get("uid"));
	}

	static int applicants(String idjob) {
		int n = 0;
		for (String a : applications)
			if (a.startsWith(idjob + ":"))
				n++;
		return n;
	}

	static List<Map<String, String>> jobList(Map<String, String> p) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> j : jobs.values()) {
			if ((any(p.get("sectid")) || j.get("sectid").equals(p.get("sectid")))
					&& (any(p.get("idr")) || j.get("idr").equals(p.get("idr"))))
				list.add(row("idjob", j.get("idjob"), "titre", j.get("titre"), "datebf", j.get("datebf"), "postulant",
						String.valueOf(applicants(j.get("idjob"))), "entreprise", users.get(j.get("idr")).get("name"),
						"typcontra", j.get("typcontra")));
		}
		return list;
	}

	static Map<String, String> jobDetail(Map<String, String> j) {
		Map<String, String> r = users.get(j.get("idr"));
		Map<String, String> d = pick(j, "idjob", "titre", "datebf", "typcontra", "ville", "pays", "experience", "description");
		d.put("titrejob", j.get("titre"));
		d.put("postulant", String.valueOf(applicants(j.get("idjob"))));
		d.put("entreprise", r.get("name"));
		d.put("secteur", sectors.getOrDefault(j.get("sectid"), "-"));
		d.put("emailjob", j.get("emailjob").isEmpty() ? "RAS" : j.get("emailjob"));
		return d;
	}

	static List<Map<String, String>> candidates(String file, Map<String, String> p) {
		List<Map<String, String>> list = new ArrayList<>();
		String kw = any(p.get("keywordx")) ? null : p.get("keywordx").toLowerCase();
		for (Map<String, String> u : users.values()) {
			if (!"a".equals(u.get("type")))
				continue;
			String text = (u.get("name") + " " + u.getOrDefault("fonction", "") + " " + u.getOrDefault("description", "")
					+ " " + domains.getOrDefault(u.get("domain"), "")).toLowerCase();
			if ((file.endsWith("_vip") && !"1".equals(u.get("vip")))
					|| (file.endsWith("_id") && p.containsKey("useridx") && !u.get("uid").equals(p.get("useridx").trim()))
					|| (file.endsWith("_injobs") && !any(p.get("idjobs")) && !applications.contains(p.get("idjobs") + ":" + u.get("uid")))
					|| (!any(p.get("sexex")) && !p.get("sexex").equals(u.get("sexe")))
					|| (!any(p.get("paysx")) && !p.get("paysx").equals(u.get("pays")))
					|| (!any(p.get("domainx")) && !p.get("domainx").equals(u.get("domain")))
					|| num(u.getOrDefault("annexp", "0")) < num(p.getOrDefault("expex", "0"))
					|| (kw != null && !text.contains(kw)))
				continue;
			Map<String, String> r = pick(u, "vue", "annexp");
			r.put("ida", u.get("uid"));
			r.put("name", u.get("name"));
			r.put("price", HOST + "imgcv/" + u.get("uid") + ".png");
			r.put("updated_at", domains.getOrDefault(u.get("domain"), "-"));
			r.put("created_at", u.getOrDefault("etude", "-"));
			r.put("vod", String.valueOf(applications.stream().filter(a -> a.endsWith(":" + u.get("uid"))).count()));
			r.put("statutonline", u.get("online"));
			r.put("annexpfilter", String.valueOf(num(p.getOrDefault("expex", "0"))));
			list.add(r);
		}
		return list;
	}

	static Object account(String idr) {
		Map<String, String> r = users.get(idr == null ? "" : idr);
		if (r == null || !"r".equals(r.get("type")))
			return result(false, null, null);
		String last = "0";
		int count = 0;
		for (Map<String, String> j : jobs.values())
			if (j.get("idr").equals(idr)) {
				last = j.get("idjob");
				count++;
			}
		return result(true, "products", List.of(row("name", r.get("name"), "idjobs", last, "cp", String.valueOf(count),
				"online", r.get("online"), "photo", HOST + "imgcv/" + idr + ".png")));
	}

	static Object feed(String pid) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> m : messages)
			if (m.get("from").equals(pid) || m.get("to").equals(pid))
				list.add(row("touid", m.get("to"), "fromuid", m.get("from"), "touidr", m.get("to"), "fromuidr",
						m.get("from"), "messagetext", m.get("text"), "sentdt", m.get("date")));
		return result(true, "feed", list);
	}

	static Object send(Map<String, String> p) {
		boolean ok = users.containsKey(p.getOrDefault("userid", "")) && users.containsKey(p.getOrDefault("touserid", ""))
				&& !any(p.get("messagex"));
		if (ok)
			messages.add(row("from", p.get("userid"), "to", p.get("touserid"), "type", p.get("type"), "text",
					p.get("messagex"), "date", p.getOrDefault("dateadd", "")));
		return result(ok, null, null);
	}

	static Object profile(String pid) {
		Map<String, String> u = candidate(pid);
		if (u == null)
			return result(false, null, null);
		u.put("vue", String.valueOf(num(u.get("vue")) + 1));
		Map<String, String> d = pick(u, "name", "vue", "age", "description", "pays", "etude", "fonction", "taille",
				"poids", "yeux", "hair", "hairsize", "type", "tourpoitrine", "tourhanche", "tourtaille", "email",
				"cellulaire", "telephone");
		d.put("ida", pid);
		d.put("domain", domains.getOrDefault(u.get("domain"), "-"));
		d.put("p_profil", HOST + "imgcv/" + pid + ".png");
		return result(true, "product", List.of(d));
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
	}

	static String sectionPage(String file, Map<String, String> p, boolean post) {
		Map<String, String> u = candidate(p.get("pid"));
		if (u == null)
			return page("Profil introuvable", "");
		String note = "";
		if (post && p.containsKey("texte")) {
			u.put(file, p.get("texte").trim());
			note = "<p>Enregistré.</p>";
		}
		return page(u.get("name") + " : " + file, note + "<form method=\"post\" action=\"" + file + ".php?pid="
				+ u.get("uid") + "\"><textarea name=\"texte\">" + esc(u.get(file))
				+ "</textarea><input type=\"submit\" value=\"Enregistrer\"></form>");
	}

	static String cvPage(String pid) {
		Map<String, String> u = candidate(pid);
		if (u == null)
			return page("Profil introuvable", "");
		StringBuilder b = new StringBuilder("<p>" + esc(u.get("fonction")) + "</p>");
		for (String s : SECTIONS)
			b.append("<h2>").append(s).append("</h2><p>").append(esc(u.get(s))).append("</p>");
		return page("CV de " + u.get("name"), b.toString());
	}

	static String jobsPage(Map<String, String> p, boolean post) {
		Map<String, String> r = users.get(p.getOrDefault("pid", ""));
		if (r == null || !"r".equals(r.get("type")))
			return page("Recruteur introuvable", "");
		String note = "";
		if (post && !any(p.get("titre")) && sectors.containsKey(p.get("sectid"))) {
			addJob(r.get("uid"), p.get("sectid"), p.get("titre"), p.getOrDefault("typcontra", ""), p.getOrDefault("ville", ""),
					p.getOrDefault("pays", ""), p.getOrDefault("experience", ""), p.getOrDefault("description", ""))
					.put("emailjob", p.getOrDefault("emailjob", ""));
			note = "<p>Offre ajoutée.</p>";
		}
		StringBuilder b = new StringBuilder(note + "<ul>");
		for (Map<String, String> j : jobs.values())
			if (j.get("idr").equals(r.get("uid")))
				b.append("<li>").append(esc(j.get("titre"))).append(" (").append(applicants(j.get("idjob"))).append(")</li>");
		b.append("</ul><form method=\"post\" action=\"getusers_mgtjobs.php?pid=").append(r.get("uid")).append("\">");
		b.append("<select name=\"sectid\">");
		sectors.forEach((id, name) -> b.append("<option value=\"").append(id).append("\">").append(esc(name)).append("</option>"));
		b.append("</select>");
		for (String f : new String[] { "titre", "typcontra", "ville", "pays", "experience", "description", "emailjob" })
			b.append("<input name=\"").append(f).append("\" placeholder=\"").append(f).append("\">");
		return page("Offres de " + r.get("name"), b.append("<input type=\"submit\" value=\"Ajouter\"></form>").toString());
	}

	static String json(Object o) {
		if (o instanceof Map) {
			StringBuilder b = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				b.append(b.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return b.append('}').toString();
		}
		if (o instanceof List) {
			StringBuilder b = new StringBuilder("[");
			for (Object e : (List<?>) o)
				b.append(b.length() > 1 ? "," : "").append(json(e));
			return b.append(']').toString();
		}
		if (o instanceof Number)
			return o.toString();
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(o == null ? "" : o).toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}
}
