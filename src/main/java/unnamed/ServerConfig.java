/*
 * Static lookup of the server base address. Callers append paths that start with a slash, such as
 * "/ganga/comerciante/".
 */
package unnamed;

/**
 * Base address of the Ganga server (scheme, host and port, no trailing slash). Read from the
 * system property ganga.server.url on each call.
 */
public final class ServerConfig {

	public static String getUrl() {
		return System.getProperty("ganga.server.url", "http://203.0.113.10:8080");
	}
}
