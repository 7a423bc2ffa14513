/*
 * Both public methods build a path under the merchant's folder and share download. That method
 * sends one HTTP GET with a fresh client and decodes the body as a bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Downloads merchant and product pictures. Blocking: call off the UI thread. Null on failure.
 */
public final class ImageDownloader {

	public static Bitmap downloadMerchantImage(String idComerciante) {
		// Example: merchant "12" gives 12/12.jpg, and product 5 of merchant "12" gives 12/5.jpg.
		return download(idComerciante + "/" + idComerciante + ".jpg");
	}

	public static Bitmap downloadProductImage(String idComerciante, int idProducto) {
		return download(idComerciante + "/" + idProducto + ".jpg");
	}

	private static Bitmap download(String path) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(ServerConfig.getUrl() + "/ganga/comerciante/" + path));
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			byte[] bytes = EntityUtils.toByteArray(response.getEntity());
			// decodeByteArray itself returns null when the bytes are not an image.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			Logger.error(ImageDownloader.class, e);
			return null;
		} finally {
			// Runs on every path, so each call releases its own client's connections.
			client.getConnectionManager().shutdown();
		}
	}
}
