/*
 * Posts a JSON request to the percentage servlet. The request carries the stored user name and the
 * "getPorcentajesGanga" action. On HTTP 200 the body is read as UTF-8 and parsed as a JSON array,
 * and a PorcentajeGangas is built from its first object. Any other status, and any exception, is
 * logged and gives a null result, so callers must handle null. The HTTP client is created for each
 * call and shut down in the finally block, whether or not the call succeeded.
 */
package unnamed;

import android.content.Context;

import es.vellelix.ganga.entities.PorcentajeGangas;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public final class PorcentajeGangasFetcher
{
  public static final PorcentajeGangas fetchGangaPercentages(final Context paramContext)
  {
    PorcentajeGangas localPorcentajeGangas = null;
    DefaultHttpClient localDefaultHttpClient = null;
    try
    {
      localDefaultHttpClient = new DefaultHttpClient();
      HttpPost localHttpPost = new HttpPost(ServerConfig.getUrl() + "/GangaServer/PorcentajeGangaServlet");
      JsonRequest localJsonRequest = new JsonRequest(PrefsStore.getOptionalString(paramContext, "userName"), "getPorcentajesGanga");
      localHttpPost.setEntity(localJsonRequest.toEntity());
      HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
      StatusLine localStatusLine = localHttpResponse.getStatusLine();
      // Only the first array element is used. An empty array throws in getJSONObject(0), which the
      // catch logs, and null is returned.
      if (localStatusLine.getStatusCode() == 200)
        localPorcentajeGangas = PorcentajeGangas.fromJSONObject(new JSONArray(EntityUtils.toString(localHttpResponse.getEntity(), "UTF-8")).getJSONObject(0));
      else
        Logger.error(PorcentajeGangasFetcher.class, "Error en PorcentajeGangasClient.getPorcentajesGanga(...): statusCode=" + localStatusLine.getStatusCode() + ", " + localStatusLine.getReasonPhrase());
    }
    catch (Exception localException)
    {
      Logger.error(localException);
    }
    finally
    {
      // If the client constructor threw, localDefaultHttpClient is still null. The
      // NullPointerException from shutdown is then swallowed here, so the original exception has
      // already been logged.
      try
      {
        localDefaultHttpClient.getConnectionManager().shutdown();
      }
      catch (Exception localException2)
      {
      }
    }
    return localPorcentajeGangas;
  }
}
