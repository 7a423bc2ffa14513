/*
 * Runs the version check off the main thread. doInBackground fetches the XML at urls[0] and turns
 * each version element into a VersionInfo. onPostExecute then runs on the main thread and compares
 * the first entry's code with the installed one. Any failure yields null, which onPostExecute
 * treats the same as an app that is up to date.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Xml;

import es.vellelix.ganga.activities.BienvenidaActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

/**
 * Downloads the versions file and reads it, newest first:
 * {@code <versiones><version codigo="2" obligatoria="false"><mensaje>..</mensaje><cambios>a;b</cambios></version>..</versiones>}.
 * A newer code than the installed one shows the update dialog (mandatory when any newer entry is);
 * otherwise, and on any error, the data download starts.
 */
public final class VersionCheckTask extends AsyncTask<String, Void, List<VersionInfo>> {
	private final BienvenidaActivity activity;

	/**
	 * The byte argument only tells this constructor apart; it is not used.
	 */
	public VersionCheckTask(BienvenidaActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	protected final List<VersionInfo> doInBackground(String... urls) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// Only urls[0] is read; any further arguments are ignored.
			HttpResponse response = client.execute(new HttpGet(urls[0]));
			// A non-200 answer returns null without reading the body.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Logger.error(VersionCheckTask.class, "Error en VersionCheckTask: statusCode="
						+ response.getStatusLine().getStatusCode());
				return null;
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(response.getEntity().getContent(), null);
			List<VersionInfo> versions = new ArrayList<VersionInfo>();
			// The entry that the following mensaje and cambios belong to. Those tags are skipped
			// while it is still null, that is, before the first version element.
			VersionInfo version = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("version".equals(parser.getName())) {
					version = new VersionInfo();
					// A missing or non-numeric codigo throws. The catch then turns the whole
					// result into null, so one bad entry discards the list.
					version.code = Integer.parseInt(parser.getAttributeValue(null, "codigo").trim());
					// Anything other than "true" in any letter case reads as false, including a
					// missing attribute.
					version.mandatory = Boolean.parseBoolean(parser.getAttributeValue(null, "obligatoria"));
					versions.add(version);
				} else if (version != null && "mensaje".equals(parser.getName())) {
					version.message = parser.nextText();
				} else if (version != null && "cambios".equals(parser.getName())) {
					version.changes = parser.nextText();
				}
			}
			return versions;
		} catch (Exception e) {
			Logger.error(VersionCheckTask.class, e);
			return null;
		} finally {
			// Runs on every path, including the early returns and the exception path.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected final void onPostExecute(List<VersionInfo> versions) {
		int installed = BienvenidaActivity.getCurrentVersionCode(activity);
		// Only the first entry is compared, so the file must list the newest version first. For
		// example, with installed 2 and first code 2, loading starts and no dialog is shown.
		if (versions == null || versions.isEmpty() || versions.get(0).code <= installed) {
			activity.loadStartupData();
			return;
		}
		BienvenidaActivity.setVersions(activity, versions);
		// Every newer entry is checked. With installed 1, an optional 3 and a mandatory 2 mark the
		// update mandatory. This loop only ever sets the flag to true and never clears it.
		for (VersionInfo version : versions) {
			if (version.code > installed && version.mandatory) {
				BienvenidaActivity.markUpdateMandatory(activity, true);
			}
		}
		BienvenidaActivity.showUpdateDialog(activity);
	}
}
