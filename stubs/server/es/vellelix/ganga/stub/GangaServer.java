/*
 * Stand-in for the Ganga backend, which cannot be had: the POST servlets under /GangaServer and
 * /AppServer and the static files under /ganga that the app calls (wire protocol as read from the
 * client code). JDK only: com.sun.net.httpserver, javax.imageio and a small JSON reader/writer of
 * its own. State is loaded from a seed file (stubs/ganga-seed.json) and kept in memory; nothing is
 * written back. Listens on 127.0.0.1 only. Test and start support; not part of the app.
 */
package es.vellelix.ganga.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
public final class GangaServer {

	private static final String TEXT = "text/plain; charset=UTF-8", JSON = "application/json; charset=UTF-8";

	private final HttpServer http;
	private final ExecutorService pool;
	/** Folder of the seed file; optional real pictures live under images/comerciante/{id}/ there. */
	private final File baseDir;

	private final Map<String, Object> config;
	private final List<Map<String, Object>> categorias, faqs, versiones;
	private final Map<String, Map<String, Object>> comerciantes = new LinkedHashMap<>();
	private final Map<Integer, Map<String, Object>> productos = new LinkedHashMap<>();
	/** idUsuario -> {password: sha512 hex or null, facebook: boolean}. */
	private final Map<String, Map<String, Object>> usuarios = new HashMap<>();
	/** (idUsuario, idProducto) pairs, oldest addition first. */
	private final Set<List<Object>> listaDeseos = new LinkedHashSet<>();
	/** (idUsuario, idComerciante) pairs: the user's favourite merchants. */
	private final Set<List<Object>> suscripciones = new LinkedHashSet<>();
	/** idDispositivo -> {idUsuario, modelo, versionAndroid, gcmId, lastSeen}. */
	private final Map<String, Map<String, Object>> dispositivos = new HashMap<>();
	/** "producto:{id}" / "comerciante:{id}" -> number of visits. */
	private final Map<String, Integer> visitas = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();

	/** Starts on the port (0 = any free one), seeded from system property ganga.stub.seed. */
	public static GangaServer start(int port) {
		return start(port, new File(System.getProperty("ganga.stub.seed",
				System.getProperty("ganga.seed", "stubs/ganga-seed.json"))));
	}

	public static GangaServer start(int port, File seed) {
		try {
			return new GangaServer(port, seed);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		GangaServer server = start(Integer.getInteger("ganga.stub.port", 8080));
		System.out.println("GangaServer listening on " + server.getUrl());
	}

	private GangaServer(int port, File seed) throws IOException {
		if (System.getProperty("java.awt.headless") == null)
			System.setProperty("java.awt.headless", "true");
		baseDir = seed.getAbsoluteFile().getParentFile();
		Map<String, Object> s = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
		config = (Map<String, Object>) s.get("config");
		categorias = list(s, "categorias");
		faqs = list(s, "faqs");
		versiones = list(s, "versiones");
		for (Map<String, Object> c : list(s, "comerciantes")) {
			c.put("password", "");
			comerciantes.put((String) c.get("idComerciante"), c);
		}
		for (Map<String, Object> p : list(s, "productos")) {
			if (!comerciantes.containsKey(p.get("idComerciante")))
				throw new IllegalStateException("Producto de comerciante desconocido: " + p);
			Double precio = num(p.get("precio")), anterior = num(p.get("precioAnterior"));
			p.putIfAbsent("descuento", precio != null && anterior != null && anterior > 0
					? (int) Math.round((precio - anterior) * 100 / anterior) : 0);
			productos.put(toInt(p.get("idProducto")), p);
		}
		for (Map<String, Object> u : list(s, "usuarios"))
			putUser((String) u.get("idUsuario"), (String) u.get("password"), Boolean.TRUE.equals(u.get("facebook")));
		for (Map<String, Object> w : list(s, "listaDeseos"))
			listaDeseos.add(List.of(w.get("idUsuario"), toInt(w.get("idProducto"))));
		for (Map<String, Object> w : list(s, "suscripciones"))
			suscripciones.add(List.of(w.get("idUsuario"), w.get("idComerciante")));

		pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "GangaServer");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Visits counted by registrarVisita; key "producto:{idProducto}" or "comerciante:{idComerciante}". */
	public synchronized int getVisitas(String key) {
		return visitas.getOrDefault(key, 0);
	}

	/** The device saved by login or guardarUsuarioDispositivo: idUsuario, modelo, versionAndroid, gcmId; or null. */
	public synchronized Map<String, Object> getDispositivo(String idDispositivo) {
		return dispositivos.get(idDispositivo);
	}

	// ---------------------------------------------------------------- HTTP

	/** An answer other than 200, with a plain-text reason. */
	private static final class Fail extends RuntimeException {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private record Reply(String type, byte[] body) {
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		Reply reply;
		try {
			reply = route(ex);
		} catch (Fail f) {
			status = f.status;
			reply = text(f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = text(String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type());
		ex.sendResponseHeaders(status, reply.body().length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body());
		}
	}

	private Reply route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
		switch (path) {
		case "/GangaServer/ProductoServlet":
		case "/AppServer/UsuarioServlet":
		case "/GangaServer/SuscripcionServlet":
		case "/GangaServer/PorcentajeGangaServlet":
		case "/GangaServer/ComercianteServlet":
		case "/GangaServer/PingServlet":
			if (!method.equals("POST"))
				throw new Fail(405, "Solo POST");
			Object req;
			try {
				req = Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			} catch (RuntimeException e) {
				throw new Fail(400, "JSON incorrecto: " + e.getMessage());
			}
			if (!(req instanceof Map))
				throw new Fail(400, "Se esperaba un objeto JSON");
			String servlet = path.substring(path.lastIndexOf('/') + 1), funcion = str((Map<String, Object>) req, "funcion");
			synchronized (this) {
				return call(servlet + "." + funcion, (Map<String, Object>) req);
			}
		}
		if (!method.equals("GET"))
			throw new Fail(405, "Solo GET");
		synchronized (this) {
			if (path.equals("/GangaServer/CategoriaSinRestauracionServlet"))
				return json(categoriasSinRestauracion());
			if (path.equals("/GangaServer/FaqServlet"))
				return json(faqs);
			if (path.equals("/ganga/versiones/versioness.xml"))
				return new Reply("text/xml; charset=UTF-8", versionesXml().getBytes(StandardCharsets.UTF_8));
		}
		if (path.startsWith("/ganga/comerciante/"))
			return new Reply("image/jpeg", image(path.substring("/ganga/comerciante/".length())));
		throw new Fail(404, "No existe: " + path);
	}

	private Reply call(String function, Map<String, Object> q) {
		switch (function) {
		// ProductoServlet
		case "ProductoServlet.getPorFiltros":
			return json(porFiltros(q));
		case "ProductoServlet.getMisFavoritos": {
			String u = str(q, "idUsuario");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> p : productos.values())
				if (suscripciones.contains(List.of(String.valueOf(u), p.get("idComerciante"))))
					list.add(p);
			list.sort(NEWEST.thenComparing(ID));
			return json(groups(page(list, integer(q, "rownumanterior", 1))));
		}
		case "ProductoServlet.getEscaparateComerciante": {
			String c = str(q, "idComerciante");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> p : productos.values())
				if (p.get("idComerciante").equals(c))
					list.add(p);
			list.sort(NEWEST.thenComparing(ID));
			return json(list.subList(0, Math.min(list.size(), toInt(config.getOrDefault("MAX_ESCAPARATE", 50)))));
		}
		case "ProductoServlet.addToListaDeseos":
			listaDeseos.add(List.of(user(q), producto(q)));
			return text("1");
		case "ProductoServlet.deleteFromListaDeseos":
			listaDeseos.remove(List.of(user(q), producto(q)));
			return text("1");
		case "ProductoServlet.isEnListaDeseos":
			return flag(listaDeseos.contains(List.of(String.valueOf(str(q, "idUsuario")), integer(q, "idProducto", null))));
		case "ProductoServlet.getListaDeseos": {
			String u = str(q, "idUsuario");
			List<Map<String, Object>> list = new ArrayList<>();
			for (List<Object> w : listaDeseos)
				if (w.get(0).equals(u))
					list.add(0, productos.get(w.get(1)));
			// Grouped by merchant; the merchant with the newest addition comes first.
			Map<Object, Map<String, Object>> byMerchant = new LinkedHashMap<>();
			for (Map<String, Object> p : list)
				((List<Object>) byMerchant.computeIfAbsent(p.get("idComerciante"), this::group).get("productos")).add(p);
			return wrapped("listadeseos", byMerchant.values());
		}
		case "ProductoServlet.registrarVisita":
			visitas.merge("producto:" + producto(q), 1, Integer::sum);
			return text("1");
		// UsuarioServlet
		case "UsuarioServlet.registro": {
			if (!(q.get("usuario") instanceof Map))
				throw new Fail(400, "Falta usuario");
			Map<String, Object> u = (Map<String, Object>) q.get("usuario");
			String id = required(u, "idUsuario"), password = required(u, "password");
			Map<String, Object> old = usuarios.get(id);
			putUser(id, password, old != null && Boolean.TRUE.equals(old.get("facebook")));
			return text("1");
		}
		case "UsuarioServlet.existe":
			return flag(usuarios.containsKey(str(q, "idUsuario")));
		case "UsuarioServlet.login": {
			String id = required(q, "idUsuario"), password = required(q, "password");
			Map<String, Object> u = usuarios.get(id);
			if (u == null || u.get("password") == null || !password.equalsIgnoreCase((String) u.get("password")))
				throw new Fail(401, "Contraseña incorrecta");
			saveDevice(q, id, false);
			return usuario(id);
		}
		case "UsuarioServlet.loginWithFacebook": {
			String id = required(q, "idUsuario");
			Map<String, Object> u = usuarios.get(id);
			putUser(id, u == null ? null : (String) u.get("password"), true);
			saveDevice(q, id, false);
			return usuario(id);
		}
		case "UsuarioServlet.logout": {
			String device = str(q, "idDispositivo");
			if (device != null)
				dispositivos.remove(device);
			return text("1");
		}
		case "UsuarioServlet.resetPassword": {
			Map<String, Object> u = usuarios.get(str(q, "idUsuario"));
			if (u == null || u.get("password") == null)
				return text("2");
			String clear = Long.toString(new SecureRandom().nextLong() >>> 1, 36);
			u.put("password", sha512(clear));
			System.out.println("GangaServer: nueva contraseña de " + str(q, "idUsuario") + ": " + clear);
			return text("1");
		}
		case "UsuarioServlet.guardarUsuarioDispositivo":
			saveDevice(q, user(q), true);
			return text("1");
		// SuscripcionServlet
		case "SuscripcionServlet.getAll": {
			String u = str(q, "idUsuario");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> c : comerciantes.values())
				if (suscripciones.contains(List.of(String.valueOf(u), c.get("idComerciante"))))
					list.add(c);
			list.sort(Comparator.comparing(c -> fold((String) c.get("nombre"))));
			return wrapped("suscripciones", list);
		}
		case "SuscripcionServlet.add":
			suscripciones.add(List.of(user(q), comerciante(q)));
			return text("1");
		case "SuscripcionServlet.delete":
			suscripciones.remove(List.of(user(q), comerciante(q)));
			return text("1");
		case "SuscripcionServlet.isFavorito":
			return flag(suscripciones.contains(List.of(String.valueOf(str(q, "idUsuario")), String.valueOf(str(q, "idComerciante")))));
		// PorcentajeGangaServlet
		case "PorcentajeGangaServlet.getPorcentajesGanga": {
			Map<String, Object> p = new LinkedHashMap<>();
			p.put("porcentajeGanga", porcentajeGanga());
			p.put("porcentajeMegaGanga", toInt(config.getOrDefault("porcentajeMegaGanga", -70)));
			return json(List.of(p));
		}
		// ComercianteServlet and PingServlet (not in the client code; proposed for its missing classes)
		case "ComercianteServlet.getComerciante": {
			Map<String, Object> c = comerciantes.get(str(q, "idComerciante"));
			if (c == null)
				throw new Fail(404, "Comerciante desconocido");
			return json(c);
		}
		case "ComercianteServlet.registrarVisita":
			visitas.merge("comerciante:" + comerciante(q), 1, Integer::sum);
			return text("1");
		case "PingServlet.ping":
			return text("1");
		}
		throw new Fail(400, "Función desconocida: " + function);
	}

	// ---------------------------------------------------------------- products

	private static final Comparator<Map<String, Object>> ID = Comparator.comparing(p -> toInt(p.get("idProducto")));
	private static final Comparator<Map<String, Object>> NEWEST = Comparator
			.comparing((Map<String, Object> p) -> String.valueOf(p.getOrDefault("fechaHoraModificacion", ""))).reversed();

	private List<Object> porFiltros(Map<String, Object> q) {
		double lon = dbl(q, "longitudOrigenRadianes"), sin = dbl(q, "senoLatitudOrigenRadianes"), cos = dbl(q, "cosenoLatitudOrigenRadianes");
		int distancia = integer(q, "distancia", -1), min = integer(q, "preciominimo", -1), max = integer(q, "preciomaximo", -1);
		int categoria = integer(q, "categoria", -1), orderBy = integer(q, "orderby", 1);
		Boolean gangas = bool(q, "sologangas"), restauracion = bool(q, "solorestauracion");
		String text = str(q, "textobusqueda");
		List<String> terms = new ArrayList<>();
		for (String t : text == null ? new String[0] : fold(text).trim().split("\\s+"))
			if (!t.isEmpty())
				terms.add(t);

		Map<Object, Double> km = new HashMap<>();
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> p : productos.values()) {
			Map<String, Object> c = comerciantes.get(p.get("idComerciante"));
			double d = distance(c, lon, sin, cos);
			Double precio = num(p.get("precio"));
			String haystack = fold(p.get("titulo") + " " + p.get("descripcion") + " " + c.get("nombre"));
			if (distancia >= 0 && !(d <= distancia / 2.0)
					|| min > 0 && (precio == null || precio < min)
					|| max >= 0 && (precio == null || precio > max)
					|| gangas != null && isGanga(p) != gangas
					|| restauracion != null && isRestauracion(c) != restauracion
					|| categoria != -1 && toInt(c.get("categoria")) != categoria
					|| !terms.stream().allMatch(haystack::contains))
				continue;
			km.put(p.get("idProducto"), d);
			list.add(p);
		}
		Comparator<Map<String, Object>> order;
		if (orderBy == 2)
			order = Comparator.comparing(p -> num(p.get("precio")), Comparator.nullsLast(Comparator.naturalOrder()));
		else if (orderBy == 3) // a discount is negative: the largest comes first
			order = Comparator.comparing(p -> toInt(p.get("descuento")));
		else // NaN (no coordinates) sorts last
			order = Comparator.comparing(p -> km.get(p.get("idProducto")));
		list.sort(order.thenComparing(ID));
		return groups(page(list, integer(q, "rownumanterior", 1)));
	}

	/** Kilometres by the spherical law of cosines; NaN when the merchant has no coordinates. */
	private static double distance(Map<String, Object> c, double lon, double sin, double cos) {
		Double lat = num(c.get("latitud")), lng = num(c.get("longitud"));
		if (lat == null || lng == null)
			return Double.NaN;
		double phi = Math.toRadians(lat), cosine = sin * Math.sin(phi) + cos * Math.cos(phi) * Math.cos(Math.toRadians(lng) - lon);
		return 6371.0 * Math.acos(Math.max(-1, Math.min(1, cosine)));
	}

	private int porcentajeGanga() {
		return toInt(config.getOrDefault("porcentajeGanga", -50));
	}

	/** Same rule as the app's flag: marked ganga, or a discount at or below the ganga percentage. */
	private boolean isGanga(Map<String, Object> p) {
		return Boolean.TRUE.equals(p.get("ganga")) || toInt(p.get("descuento")) <= porcentajeGanga();
	}

	private boolean isRestauracion(Map<String, Object> c) {
		for (Map<String, Object> cat : categorias)
			if (toInt(cat.get("idCategoria")) == toInt(c.get("categoria")))
				return Boolean.TRUE.equals(cat.get("restauracion"));
		return false;
	}

	/** Page of product rows; rownumanterior is the 1-based number of the first row. */
	private List<Map<String, Object>> page(List<Map<String, Object>> list, int rownum) {
		int from = Math.min(list.size(), Math.max(rownum, 1) - 1);
		return list.subList(from, Math.min(list.size(), from + toInt(config.getOrDefault("pageSize", 20))));
	}

	/** Consecutive products of one merchant as {"comerciante", "productos"}, keeping their order. */
	private List<Object> groups(List<Map<String, Object>> list) {
		List<Object> out = new ArrayList<>();
		Map<String, Object> last = null;
		for (Map<String, Object> p : list) {
			if (last == null || !((Map<String, Object>) last.get("comerciante")).get("idComerciante").equals(p.get("idComerciante")))
				out.add(last = group(p.get("idComerciante")));
			((List<Object>) last.get("productos")).add(p);
		}
		return out;
	}

	private Map<String, Object> group(Object idComerciante) {
		Map<String, Object> g = new LinkedHashMap<>();
		g.put("comerciante", comerciantes.get(idComerciante));
		g.put("productos", new ArrayList<>());
		return g;
	}

	private List<Map<String, Object>> categoriasSinRestauracion() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> c : categorias)
			if (!Boolean.TRUE.equals(c.get("restauracion"))) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("idCategoria", c.get("idCategoria"));
				m.put("nombre", c.get("nombre"));
				list.add(m);
			}
		list.sort(Comparator.comparing(c -> fold((String) c.get("nombre"))));
		return list;
	}

	// ---------------------------------------------------------------- users

	private void putUser(String id, String password, boolean facebook) {
		Map<String, Object> u = new HashMap<>();
		u.put("password", password);
		u.put("facebook", facebook);
		usuarios.put(id, u);
	}

	/** The device is bound to the user; without idDispositivo only guardarUsuarioDispositivo fails. */
	private void saveDevice(Map<String, Object> q, String idUsuario, boolean required) {
		String id = required ? required(q, "idDispositivo") : str(q, "idDispositivo");
		if (id == null)
			return;
		Map<String, Object> d = new HashMap<>();
		d.put("idUsuario", idUsuario);
		d.put("modelo", str(q, "modelo"));
		d.put("versionAndroid", str(q, "versionAndroid"));
		d.put("gcmId", str(q, "gcmId"));
		d.put("lastSeen", System.currentTimeMillis());
		dispositivos.put(id, d);
	}

	private Reply usuario(String id) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("idUsuario", id);
		u.put("password", "");
		return json(u);
	}

	static String sha512(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- versions and images

	/**
	 * Seed "versiones", newest code first: {@code <versiones><version codigo="2" obligatoria="false">
	 * <mensaje>..</mensaje><cambios>a;b</cambios></version>..</versiones>}.
	 */
	private String versionesXml() {
		List<Map<String, Object>> list = new ArrayList<>(versiones);
		list.sort(Comparator.comparing((Map<String, Object> v) -> toInt(v.get("codigo"))).reversed());
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<versiones>\n");
		for (Map<String, Object> v : list)
			b.append("  <version codigo=\"").append(toInt(v.get("codigo"))).append("\" obligatoria=\"")
					.append(Boolean.TRUE.equals(v.get("obligatoria"))).append("\">\n    <mensaje>").append(xml(v.get("mensaje")))
					.append("</mensaje>\n    <cambios>").append(xml(v.get("cambios"))).append("</cambios>\n  </version>\n");
		return b.append("</versiones>\n").toString();
	}

	private static String xml(Object text) {
		return String.valueOf(text == null ? "" : text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** {idC}/{idC}.jpg = logo, {idC}/{idProducto}.jpg = product picture, {idC}.jpg = logo. */
	private byte[] image(String rest) throws IOException {
		String[] seg = rest.split("/", -1);
		if (seg.length > 2 || !seg[seg.length - 1].endsWith(".jpg"))
			throw new Fail(404, "No existe");
		String name = seg[seg.length - 1].substring(0, seg[seg.length - 1].length() - 4), idC = seg.length == 2 ? seg[0] : name;
		if (!idC.matches("[A-Za-z0-9_-]+") || !name.matches("[A-Za-z0-9_-]+"))
			throw new Fail(404, "No existe");
		File file = new File(baseDir, "images/comerciante/" + idC + "/" + name + ".jpg");
		if (file.isFile())
			return Files.readAllBytes(file.toPath());
		String label;
		synchronized (this) {
			byte[] cached = images.get(idC + "/" + name);
			if (cached != null)
				return cached;
			Map<String, Object> c = comerciantes.get(idC);
			Map<String, Object> p = name.matches("\\d{1,9}") ? productos.get(Integer.parseInt(name)) : null;
			if (c != null && name.equals(idC))
				label = (String) c.get("nombre");
			else if (c != null && p != null && idC.equals(p.get("idComerciante")))
				label = (String) p.get("titulo");
			else
				throw new Fail(404, "No existe");
		}
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((rest.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f));
		g.fillRect(0, 0, 400, 300);
		g.setColor(Color.WHITE);
		g.fillRect(20, 115, 360, 70);
		try {
			g.setColor(Color.DARK_GRAY);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 16));
			g.drawString(label, 30, 157);
		} catch (Throwable noFonts) {
			// Without fonts the picture is the coloured box only.
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		synchronized (this) {
			images.put(idC + "/" + name, out.toByteArray());
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- request fields and replies

	private static Reply text(String s) {
		return new Reply(TEXT, s.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply flag(boolean b) {
		return text(b ? "1" : "0");
	}

	private static Reply json(Object o) {
		return new Reply(JSON, Json.write(o).getBytes(StandardCharsets.UTF_8));
	}

	/** {"key": ["<json text>", ...]}: every element is the serialized object as a string. */
	private static Reply wrapped(String key, Collection<Map<String, Object>> items) {
		List<Object> texts = new ArrayList<>();
		for (Map<String, Object> item : items)
			texts.add(Json.write(item));
		return json(Collections.singletonMap(key, texts));
	}

	/** A string field, or null when absent; numbers are taken as their text. */
	private static String str(Map<String, Object> q, String key) {
		Object v = q.get(key);
		if (v == null || v instanceof String)
			return (String) v;
		if (v instanceof Number)
			return Json.write(v);
		throw new Fail(400, "Campo incorrecto: " + key);
	}

	private static String required(Map<String, Object> q, String key) {
		String v = str(q, key);
		if (v == null || v.trim().isEmpty())
			throw new Fail(400, "Falta " + key);
		return v;
	}

	/** An int given as a number or a numeric string; absent gives def, or 400 when def is null. */
	private static int integer(Map<String, Object> q, String key, Integer def) {
		Object v = q.get(key);
		try {
			if (v == null && def != null)
				return def;
			return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(((String) v).trim());
		} catch (RuntimeException e) {
			throw new Fail(400, "Campo incorrecto: " + key);
		}
	}

	private static double dbl(Map<String, Object> q, String key) {
		Object v = q.get(key);
		try {
			return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(((String) v).trim());
		} catch (RuntimeException e) {
			throw new Fail(400, "Campo incorrecto: " + key);
		}
	}

	private static Boolean bool(Map<String, Object> q, String key) {
		Object v = q.get(key);
		if (v == null || v instanceof Boolean)
			return (Boolean) v;
		if (v.equals("true") || v.equals("false"))
			return Boolean.valueOf((String) v);
		throw new Fail(400, "Campo incorrecto: " + key);
	}

	/** idUsuario of a write: required and known. */
	private String user(Map<String, Object> q) {
		String id = required(q, "idUsuario");
		if (!usuarios.containsKey(id))
			throw new Fail(404, "Usuario desconocido");
		return id;
	}

	private int producto(Map<String, Object> q) {
		int id = integer(q, "idProducto", null);
		if (!productos.containsKey(id))
			throw new Fail(404, "Producto desconocido");
		return id;
	}

	private String comerciante(Map<String, Object> q) {
		String id = required(q, "idComerciante");
		if (!comerciantes.containsKey(id))
			throw new Fail(404, "Comerciante desconocido");
		return id;
	}

	private static List<Map<String, Object>> list(Map<String, Object> seed, String key) {
		Object v = seed.get(key);
		return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
	}

	private static Double num(Object v) {
		return v == null ? null : ((Number) v).doubleValue();
	}

	private static int toInt(Object v) {
		return ((Number) v).intValue();
	}

	/** Lower case without accents, for accent-insensitive search and sorting. */
	static String fold(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	// ---------------------------------------------------------------- JSON

	/** Objects are LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
	static final class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String text) {
			Json p = new Json(text);
			Object v = p.value();
			p.ws();
			if (p.i != text.length())
				throw p.error();
			return v;
		}

		private IllegalArgumentException error() {
			return new IllegalArgumentException("JSON incorrecto en la posición " + i);
		}

		private void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		private boolean next(char c) {
			ws();
			if (i < s.length() && s.charAt(i) == c) {
				i++;
				return true;
			}
			return false;
		}

		private void expect(char c) {
			if (!next(c))
				throw error();
		}

		private Object value() {
			ws();
			if (next('{')) {
				Map<String, Object> m = new LinkedHashMap<>();
				if (next('}'))
					return m;
				do {
					ws();
					String key = string();
					expect(':');
					m.put(key, value());
				} while (next(','));
				expect('}');
				return m;
			}
			if (next('[')) {
				List<Object> a = new ArrayList<>();
				if (next(']'))
					return a;
				do
					a.add(value());
				while (next(','));
				expect(']');
				return a;
			}
			if (i < s.length() && s.charAt(i) == '"')
				return string();
			for (String word : new String[] { "true", "false", "null" })
				if (s.startsWith(word, i)) {
					i += word.length();
					return word.equals("null") ? null : Boolean.valueOf(word);
				}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
				i++;
			String n = s.substring(start, i);
			try {
				return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
			} catch (NumberFormatException e) {
				throw error();
			}
		}

		private String string() {
			if (i >= s.length() || s.charAt(i++) != '"')
				throw error();
			StringBuilder b = new StringBuilder();
			while (i < s.length()) {
				char c = s.charAt(i++);
				if (c == '"')
					return b.toString();
				if (c != '\\') {
					b.append(c);
					continue;
				}
				char e = s.charAt(i++);
				int k = "\"\\/bfnrt".indexOf(e);
				if (k >= 0)
					b.append("\"\\/\b\f\n\r\t".charAt(k));
				else if (e == 'u') {
					b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
					i += 4;
				} else
					throw error();
			}
			throw error();
		}

		static String write(Object v) {
			StringBuilder b = new StringBuilder();
			write(v, b);
			return b.toString();
		}

		private static void write(Object v, StringBuilder b) {
			if (v instanceof Map) {
				b.append('{');
				String sep = "";
				for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
					b.append(sep);
					write(e.getKey(), b);
					b.append(':');
					write(e.getValue(), b);
					sep = ",";
				}
				b.append('}');
			} else if (v instanceof Collection) {
				b.append('[');
				String sep = "";
				for (Object o : (Collection<Object>) v) {
					b.append(sep);
					write(o, b);
					sep = ",";
				}
				b.append(']');
			} else if (v instanceof String) {
				b.append('"');
				for (char c : ((String) v).toCharArray())
					if (c == '"' || c == '\\')
						b.append('\\').append(c);
					else if (c < 0x20)
						b.append(String.format("\\u%04x", (int) c));
					else
						b.append(c);
				b.append('"');
			} else if (v instanceof Double && (Double) v == Math.rint((Double) v) && Math.abs((Double) v) < 1e15)
				b.append(((Double) v).longValue());
			else
				b.append(v); // null, Boolean, Integer, Long, Double
		}
	}
}
