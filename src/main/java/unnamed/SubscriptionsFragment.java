package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import es.vellelix.ganga.R;
import es.vellelix.ganga.activities.ComercianteActivity;
import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.entities.Suscripcion;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents the fragment of the subscriptions section
 */

public final class SubscriptionsFragment extends Fragment {

	/**
	 * Set in onCreate and re-read by reload(). When it is null, loadData shows the empty state
	 * without fetching.
	 */
	String userName;
	List<Suscripcion> subscriptions;
	ListView listView;
	SuscripcionAdapter adapter;
	TextView emptyText;
	Button actionButton;

	/**
	 * Sets up the action bar and the views, then loads the subscriptions
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Get activity and set up the action bar
		final FragmentActivity activity = getActivity();
		// The cast requires the host to be MainActivity. Any other host throws ClassCastException
		// here.
		ActionBar actionBar = ((MainActivity) getActivity())
				.getSupportActionBar();
		String title = getString(R.string.section_subscriptions);
		ActionBarHelper.setupActionBarView(activity, actionBar);

		// Initialize all components
		listView = (ListView) getActivity().findViewById(R.id.listView);
		emptyText = (TextView) getActivity().findViewById(R.id.emptyText);
		actionButton = (Button) getActivity().findViewById(R.id.actionButton);
		// The button's label and target both follow the login state. See updateView and
		// SubscriptionsActionButtonListener.
		actionButton.setOnClickListener(new SubscriptionsActionButtonListener(this));
		// Load the subscriptions into a new list, since SubscriptionsCallback appends
		this.subscriptions = new ArrayList<Suscripcion>();
		loadData();
	}

	/**
	 * Removes the merchant's subscription when it is no longer a favourite
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 7:
			// Runs only for request code 7. The removal matches a Suscripcion built from the
			// stored user name and the merchant read from ComercianteActivity.getCurrentMerchant().
			if(!ComercianteActivity.getCurrentMerchant().isFavorito()){
				Suscripcion s = new Suscripcion();
				s.setIdUsuario(PrefsStore.getOptionalString(getActivity(), "userName"));
				s.setComerciante(ComercianteActivity.getCurrentMerchant());
				adapter.removeSuscripcion(s);
				adapter.notifyDataSetChanged();
			}
			break;
		};
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach((ActionBarActivity) activity);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		userName = PrefsStore.getOptionalString(getActivity(), "userName");
		// The adapter starts with this same list instance. loadData and reload later replace the
		// field and hand the new list over in updateView.
		subscriptions = new ArrayList<Suscripcion>();
		adapter = new SuscripcionAdapter(this, subscriptions);
	}

	/**
	 * Create options menu
	 */
	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Inflate the view
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container,
			final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_shopkeeper, container, false);
	}

	/**
	 * Handle option menu items
	 */
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Update menu
	 */
	@Override
	public final void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 *  (Re)load data
	 */
	private void loadData() {

		if (userName != null) {
			SubscriptionClient.startFetch(getActivity(), userName,
					new SubscriptionsCallback(this));
		} else {
			// With no user, a fresh empty list makes updateView show the empty message and give
			// the adapter an empty list.
			this.subscriptions = new ArrayList<Suscripcion>();
			this.updateView();
		}
	}

	/**
	 * Reload data
	 */
	public final void reload() {
		userName = PrefsStore.getOptionalString(getActivity(), "userName");
		// Cleared before fetching because SubscriptionsCallback appends to this list. Without it,
		// a reload would show every subscription twice.
		this.subscriptions = new ArrayList<Suscripcion>();
		loadData();
	}

	/**
	 * Update fragment
	 */
	final void updateView() {

		// Show the empty message and action button when there are no subscriptions
		if (subscriptions != null && subscriptions.size() > 0) {
			emptyText.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
		} else {
			// The message is the base empty text plus a suffix chosen by the login state.
			boolean logged = Preferences.isLoggedIn(getActivity());
			emptyText.setText(getString(R.string.empty_subscriptions) + " " +
					(logged ? getString(R.string.empty_subscriptions_logged) :
						getString(R.string.empty_subscriptions_notlogged)));
			actionButton.setText(logged ? getString(R.string.action_message_main) :
				getString(R.string.login));
			emptyText.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
		}

		// The adapter normally exists from onCreate. The null branch only covers its absence, and
		// setting it again rebinds the list view.
		if (subscriptions != null) {
			if (adapter == null) {
				adapter = new SuscripcionAdapter(this, subscriptions);
			} else {
				adapter.setSuscripciones(subscriptions);
			}
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Rebuilds the options menu after the data changes.
			getActivity().supportInvalidateOptionsMenu();
		}
	}
}
