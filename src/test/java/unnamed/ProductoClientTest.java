/*
 * Checks ProductoClient.getProductosFiltrados page by page against a server started by
 * TestSupport.server() and the seed JSON file. The helper all() requests pages until one is empty.
 * Each test then builds its expectation from the full unfiltered list, sorted by km() or price and
 * filtered with plain predicates. It compares the id lists in order, so both which products come
 * back and their order are checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import es.vellelix.ganga.TestSupport;
import es.vellelix.ganga.entities.LatitudLongitud;
import es.vellelix.ganga.entities.Producto;

/** getPorFiltros as the offer lists ask for it, against the stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
public class ProductoClientTest {

	/**
	 * The user's position on every request and the origin of every km() distance.
	 */
	private static final LatitudLongitud HOME = new LatitudLongitud(42.597182, -8.763623);
	private Context ctx;

	@Before
	public void setUp() {
		TestSupport.server();
		ctx = RuntimeEnvironment.getApplication();
	}

	/** Every page, as OfferListFragment asks: row 1 first, then 1 + the products received so far. */
	private List<Producto> all(String text, int distancia, int min, int max, Boolean gangas, Boolean bares, int categoria, int orderBy) {
		List<Producto> all = new ArrayList<>();
		List<Producto> page;
		// Each request starts after the rows already collected: with 20 per page the calls ask for
		// rows 1, 21, 41 and so on, stopping at the first empty page.
		while (!(page = ProductoClient.getProductosFiltrados(ctx, HOME, text, distancia, min, max, gangas, bares, categoria, all.size() + 1, orderBy)).isEmpty()) {
			all.addAll(page);
			// Bounds the loop so a server that never returns an empty page fails the test instead
			// of hanging.
			assertTrue("past the end must be empty", all.size() < 200);
		}
		return all;
	}

	/** Spherical law of cosines from the radians the client sends, in km. */
	private static double km(Producto p) {
		LatitudLongitud m = p.getLatitudLongitud();
		// 6371 is the mean Earth radius in km; the acos term is the central angle between the two
		// points.
		return 6371.0 * Math.acos(HOME.getSenoLatitudRadianes() * m.getSenoLatitudRadianes()
				+ HOME.getCosenoLatitudRadianes() * m.getCosenoLatitudRadianes() * Math.cos(m.getLongitudRadianes() - HOME.getLongitudRadianes()));
	}

	private static List<Integer> ids(List<Producto> list, Predicate<Producto> keep) {
		return list.stream().filter(keep).map(Producto::getIdProducto).collect(Collectors.toList());
	}

	private static void same(List<Integer> expected, List<Producto> actual) {
		// Rejects an empty expectation, so a predicate matching no seed product cannot pass just
		// because the server also returned nothing.
		assertFalse(expected.isEmpty());
		assertEquals(expected, ids(actual, p -> true));
	}

	private static String fold(String s) {
		// NFD splits an accented letter into the letter plus a combining mark, and \p{M} drops the
		// marks: "Orgánico" becomes "organico".
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
	}

	@Test
	public void pagesHoldEverySeedProductOnceNearestFirst() throws Exception {
		// With no filters (-1 and null) and order 1, the first page holds exactly 20.
		assertEquals(20, ProductoClient.getProductosFiltrados(ctx, HOME, null, -1, -1, -1, null, null, -1, 1, 1).size());
		List<Producto> all = all(null, -1, -1, -1, null, null, -1, 1);
		String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("ganga.seed", "stubs/ganga-seed.json"))), StandardCharsets.UTF_8);
		assertEquals(new JSONObject(seed).getJSONArray("productos").length(), all.stream().map(Producto::getIdProducto).distinct().count());
		// Equal only if no id repeats across page boundaries.
		assertEquals(all.size(), all.stream().map(Producto::getIdProducto).distinct().count());
		// The same products fetched again are equal to the first ones.
		assertEquals(all, all(null, -1, -1, -1, null, null, -1, 1));
		List<Producto> sorted = new ArrayList<>(all);
		// Distance first, id as tie-breaker, so products at the same place have a fixed expected
		// order.
		sorted.sort(Comparator.comparingDouble(ProductoClientTest::km).thenComparing(Producto::getIdProducto));
		same(ids(sorted, p -> true), all);
		// The flags rest on descuento: the signed percent change from the previous price.
		for (Producto p : all)
			assertEquals(p.getPrecio() != null && p.getPrecioAnterior() != null && p.getPrecioAnterior() > 0
					? Math.round((p.getPrecio() - p.getPrecioAnterior()) * 100 / p.getPrecioAnterior()) : 0, p.getDescuento());
		// "Descuento": the largest discount (the most negative descuento) first.
		List<Producto> byDiscount = all(null, -1, -1, -1, null, null, -1, 3);
		// Ascending descuento: -60 comes before -10, then the products at 0; ties fall back to id.
		sorted.sort(Comparator.comparing(Producto::getDescuento).thenComparing(Producto::getIdProducto));
		same(ids(sorted, p -> true), byDiscount);
	}

	@Test
	public void filtersKeepExactlyTheMatchingProducts() {
		// Source of every expectation below; for example, distancia 4 keeps the products with km()
		// up to 2.0.
		List<Producto> all = all(null, -1, -1, -1, null, null, -1, 1);
		// distancia counts half kilometres.
		same(ids(all, p -> km(p) <= 2.0), all(null, 4, -1, -1, null, null, -1, 1));
		// Price bounds leave out products without a price; 0 as minimum is no bound.
		List<Producto> byPrice = new ArrayList<>(all);
		// Order 2 is cheapest first; products without a price sort last here, but the price
		// predicates drop them anyway.
		byPrice.sort(Comparator.comparing(Producto::getPrecio, Comparator.nullsLast(Comparator.naturalOrder())).thenComparing(Producto::getIdProducto));
		same(ids(byPrice, p -> p.getPrecio() != null && p.getPrecio() >= 10 && p.getPrecio() <= 20), all(null, -1, 10, 20, null, null, -1, 2));
		same(ids(all, p -> p.getPrecio() != null && p.getPrecio() <= 5), all(null, -1, 0, 5, null, null, -1, 1));
		// Every term, in any case and accents, in the title, the description or the merchant's name.
		Predicate<String> both = t -> t.contains("algodon") && t.contains("organico");
		// Upper case, an accent and extra spaces in the query must still match the folded words.
		same(ids(all, p -> both.test(fold(p.getTitulo() + " " + p.getDescripcion() + " " + p.getComerciante().getNombre()))),
				all(" ALGODON  orgánico", -1, -1, -1, null, null, -1, 1));
		// Gangas: marked, or a discount at or below the ganga percentage (-50 in the seed).
		same(ids(all, p -> p.isGanga() || p.getDescuento() <= -50), all(null, -1, -1, -1, true, null, -1, 1));
		// Tab 1 is restauración (seed categories 1 and 2), tab 0 the rest; then one category.
		same(ids(all, p -> p.getComerciante().getCategoria() <= 2), all(null, -1, -1, -1, null, true, -1, 1));
		same(ids(all, p -> p.getComerciante().getCategoria() == 4), all(null, -1, -1, -1, null, false, 4, 1));
	}
}
