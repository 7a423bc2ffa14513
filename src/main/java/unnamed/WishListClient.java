/*
 * Calls the product servlet for wish-list operations. Each synchronous method builds a JsonRequest
 * holding the stored user name and an action name, adds the user and product ids, and posts it
 * with a new DefaultHttpClient. The client is always shut down in finally. These methods catch
 * every exception and log it, returning false or an empty list, so a network or parse failure
 * never reaches the caller. Because they block on network I/O, Android rejects them on the main
 * thread. The public Async methods run them inside tasks that report to a ResultCallback.
 */
package unnamed;

import android.content.Context;

import es.vellelix.ganga.entities.ComercianteProductos;
import es.vellelix.ganga.entities.Producto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WishListClient
{
  /**
   * Returns true only on HTTP 200; the response body is ignored. Any other status or any exception
   * gives false.
   */
  static final boolean addToWishList(final Context paramContext, final String paramString, final int paramInt)
  {
    boolean bool = false;
    DefaultHttpClient localDefaultHttpClient = null;
    try
    {
      localDefaultHttpClient = new DefaultHttpClient();
      HttpPost localHttpPost = new HttpPost(ServerConfig.getUrl() + "/GangaServer/ProductoServlet");
      JsonRequest localJsonRequest = new JsonRequest(PrefsStore.getOptionalString(paramContext, "userName"), "addToListaDeseos");
      localJsonRequest.put("idUsuario", paramString);
      localJsonRequest.put("idProducto", paramInt);
      localHttpPost.setEntity(localJsonRequest.toEntity());
      StatusLine localStatusLine = localDefaultHttpClient.execute(localHttpPost).getStatusLine();
      if (localStatusLine.getStatusCode() == HttpStatus.SC_OK)
      {
        bool = true;
        return bool;
      }
      Logger.error(WishListClient.class, "Error en ListaDeseosClient.add(...): statusCode=" + localStatusLine.getStatusCode() + ", " + localStatusLine.getReasonPhrase());
      return bool;
    }
    catch (Exception localException)
    {
      Logger.error(WishListClient.class, localException);
      return bool;
    }
    finally
    {
      try
      {
        // Runs even after the returns above. If the constructor threw, the null client's
        // NullPointerException is ignored here.
        localDefaultHttpClient.getConnectionManager().shutdown();
      }
      catch (Exception localException2)
      {
      }
    }
  }

  /**
   * Returns immediately; the callback gets a failure flag after the request completes.
   */
  public static final void addToWishListAsync(Context paramContext, String paramString, int paramInt, ResultCallback paramResultCallback)
  {
    new WishListAddTask(paramContext, paramString, paramInt, paramResultCallback).execute();
  }

  static final boolean isInWishList(final Context paramContext, final String paramString, final int paramInt)
  {
    boolean bool = false;
    DefaultHttpClient localDefaultHttpClient = null;
    try
    {
      localDefaultHttpClient = new DefaultHttpClient();
      HttpPost localHttpPost = new HttpPost(ServerConfig.getUrl() + "/GangaServer/ProductoServlet");
      JsonRequest localJsonRequest = new JsonRequest(PrefsStore.getOptionalString(paramContext, "userName"), "isEnListaDeseos");
      localJsonRequest.put("idUsuario", paramString);
      localJsonRequest.put("idProducto", paramInt);
      localHttpPost.setEntity(localJsonRequest.toEntity());
      HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
      StatusLine localStatusLine = localHttpResponse.getStatusLine();
      if (localStatusLine.getStatusCode() == HttpStatus.SC_OK)
      {
        // Only an exact body of "1" means the product is listed. A body such as "1\n" or "true",
        // and any non-200 status, gives false.
        bool = EntityUtils.toString(localHttpResponse.getEntity(), "UTF-8").equals("1");
        return bool;
      }
      Logger.error(WishListClient.class, "Error en ListaDeseosClient.isEnListaDeseos(...): statusCode=" + localStatusLine.getStatusCode() + ", " + localStatusLine.getReasonPhrase());
      return bool;
    }
    catch (Exception localException)
    {
      Logger.error(WishListClient.class, localException);
      return bool;
    }
    finally
    {
      try
      {
        localDefaultHttpClient.getConnectionManager().shutdown();
      }
      catch (Exception localException2)
      {
      }
    }
  }

  /**
   * The result arrives through onFlagChanged on the UI thread.
   */
  public static final void isInWishListAsync(Context paramContext, String paramString, int paramInt, ResultCallback paramResultCallback)
  {
    new WishListCheckTask(paramContext, paramString, paramInt, paramResultCallback).execute();
  }

  /**
   * Flattens the per-merchant groups in the "listadeseos" array into one list. Every product is
   * marked as being in the wish list.
   */
  static final List<Producto> fetchWishList(final Context paramContext, final String paramString)
  {
    List<Producto> localArrayList = new ArrayList<>();
    DefaultHttpClient localDefaultHttpClient = null;
    try
    {
      localDefaultHttpClient = new DefaultHttpClient();
      HttpPost localHttpPost = new HttpPost(ServerConfig.getUrl() + "/GangaServer/ProductoServlet");
      JsonRequest localJsonRequest = new JsonRequest(PrefsStore.getOptionalString(paramContext, "userName"), "getListaDeseos");
      localJsonRequest.put("idUsuario", paramString);
      localHttpPost.setEntity(localJsonRequest.toEntity());
      HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
      StatusLine localStatusLine = localHttpResponse.getStatusLine();
      if (localStatusLine.getStatusCode() == HttpStatus.SC_OK)
      {
        JSONObject localJSONObject = new JsonResponseParser().parse(localHttpResponse.getEntity());
        // A null parse result or a missing "listadeseos" key leaves the list empty. The same empty
        // list comes back for a non-200 status, so callers cannot tell these cases from an empty
        // wish list.
        if ((localJSONObject != null) && (localJSONObject.has("listadeseos")))
        {
          JSONArray localJSONArray = localJSONObject.getJSONArray("listadeseos");
          for (int i = 0; i < localJSONArray.length(); i++)
          {
            // Each element is read as text and parsed again into its own JSONObject before
            // building the merchant group.
            ComercianteProductos localComercianteProductos = new ComercianteProductos(new JSONObject(localJSONArray.getString(i)));
            Iterator localIterator = localComercianteProductos.getProductos().iterator();
            while (localIterator.hasNext())
              ((Producto)localIterator.next()).setEnListaDeseos(true);
            localArrayList.addAll(localComercianteProductos.getProductos());
          }
        }
      }
      else
      {
        Logger.error(WishListClient.class, "Error en ListaDeseosClient.getListaDeseos(...): statusCode=" + localStatusLine.getStatusCode() + ", " + localStatusLine.getReasonPhrase());
      }
    }
    catch (Exception localException)
    {
      // Gives an all-or-nothing result. If the third element fails to parse after two merchants'
      // products were added, an empty list is returned, not those partial products.
      localArrayList.clear();
      Logger.error(WishListClient.class, localException);
    }
    finally
    {
      try
      {
        localDefaultHttpClient.getConnectionManager().shutdown();
      }
      catch (Exception localException2)
      {
      }
    }
    return localArrayList;
  }

  /**
   * Shows a progress dialog while loading and delivers the list through onListReceived.
   */
  public static final void loadWishListAsync(Context paramContext, String paramString, ResultCallback paramResultCallback)
  {
    new WishListLoadTask(paramContext, paramString, paramResultCallback).execute();
  }

  /**
   * Same request shape as addToWishList, with the "deleteFromListaDeseos" action. Returns true
   * only on HTTP 200.
   */
  static final boolean removeFromWishList(final Context paramContext, final String paramString, final int paramInt)
  {
    boolean bool = false;
    DefaultHttpClient localDefaultHttpClient = null;
    try
    {
      localDefaultHttpClient = new DefaultHttpClient();
      HttpPost localHttpPost = new HttpPost(ServerConfig.getUrl() + "/GangaServer/ProductoServlet");
      JsonRequest localJsonRequest = new JsonRequest(PrefsStore.getOptionalString(paramContext, "userName"), "deleteFromListaDeseos");
      localJsonRequest.put("idUsuario", paramString);
      localJsonRequest.put("idProducto", paramInt);
      localHttpPost.setEntity(localJsonRequest.toEntity());
      StatusLine localStatusLine = localDefaultHttpClient.execute(localHttpPost).getStatusLine();
      if (localStatusLine.getStatusCode() == HttpStatus.SC_OK)
      {
        bool = true;
        return bool;
      }
      Logger.error(WishListClient.class, "Error en ListaDeseosClient.remove(...): statusCode=" + localStatusLine.getStatusCode() + ", " + localStatusLine.getReasonPhrase());
      return bool;
    }
    catch (Exception localException)
    {
      Logger.error(WishListClient.class, localException);
      return bool;
    }
    finally
    {
      try
      {
        localDefaultHttpClient.getConnectionManager().shutdown();
      }
      catch (Exception localException2)
      {
      }
    }
  }

  public static final void removeFromWishListAsync(Context paramContext, String paramString, int paramInt, ResultCallback paramResultCallback)
  {
    // Returns immediately; the callback gets a failure flag after the request completes.
    new WishListRemoveTask(paramContext, paramString, paramInt, paramResultCallback).execute();
  }
}
