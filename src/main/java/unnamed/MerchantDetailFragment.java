/*
 * Fills the merchant detail screen from a Comerciante set by setMerchant or restored from saved
 * state. It wires each contact row to its click listener and a shared touch listener, and loads
 * the avatar through AQuery. The listeners read the package-private merchant field back from this
 * fragment. Products are not loaded up front: MerchantScrollListener starts a load when the scroll
 * view reaches its bottom, and ProductPageCallback fills the products list and its adapter. The
 * options menu switches between adding and removing the merchant as a favorite according to its
 * favorite flag.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Comerciante;
import es.vellelix.ganga.entities.Producto;
import es.vellelix.utils.widget.ExpandableHeightListView;
import es.vellelix.utils.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

public final class MerchantDetailFragment extends Fragment {
	/**
	 * Shared with the row listeners and callbacks, which read it at event time. It must be
	 * non-null before onActivityCreated fills the views.
	 */
	Comerciante merchant;
	AQuery imageLoader;
	private TextView addressView;
	private TextView emailView;
	private TextView extraView;
	private TextView phoneView;
	private TextView facebookView;
	private TextView twitterView;
	private TextView webView;
	private TextView extraInfoView;
	private TextView scheduleView;
	ImageView avatarView;
	String avatarName;
	/**
	 * Set by MerchantScrollListener when it starts a product load; while true, further scrolling
	 * starts no new load.
	 */
	boolean loadingProducts = false;
	public boolean favoriteChanged = false;
	ObservableScrollView scrollView;
	ImageView favoriteIcon;
	private LinearLayout addressRow;
	private LinearLayout emailRow;
	private LinearLayout webRow;
	private LinearLayout phoneRow;
	private LinearLayout facebookRow;
	private LinearLayout twitterRow;
	private TextView nameView;
	/**
	 * Shared list that ProductPageCallback appends each loaded batch to; the adapter created in
	 * onCreate is built over this same list.
	 */
	List<Producto> products = new ArrayList<Producto>();
	ProductListAdapter productAdapter;
	ExpandableHeightListView productList;

	/**
	 * Reveals the separator above a row only when the row's text is non-empty; an empty text
	 * leaves the separator as the layout declares it.
	 */
	private void showIfFilled(TextView textView, int separatorId) {
		if (textView.getText().toString().equals(""))
			return;
		((TextView) getActivity().findViewById(separatorId))
				.setVisibility(View.VISIBLE);
	}

	public final void setMerchant(Comerciante merchant) {
		this.merchant = merchant;
	}

	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Saved state replaces any merchant set through setMerchant, using the same keys written
		// in onSaveInstanceState.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("comerciante"))
				this.merchant = (Comerciante) savedInstanceState
						.getSerializable("comerciante");
			if (savedInstanceState.containsKey("avatarName"))
				this.avatarName = savedInstanceState.getString("avatarName");
		}
		// Reports the merchant id on every onActivityCreated, including after recreation.
		if (this.merchant != null)
			VisitCounterClient.trackMerchant(getActivity(),
					this.merchant.getIdComerciante());
		// One touch listener instance is shared by all six clickable rows.
		ButtonTouchListener touchListener = new ButtonTouchListener(
				getActivity(), 1);
		// Views are looked up through the activity rather than getView(), so the fragment layout
		// must already be attached to the activity's hierarchy.
		this.scrollView = ((ObservableScrollView) getActivity()
				.findViewById(R.id.scrollView));
		MerchantScrollListener merchantScrollListener = new MerchantScrollListener(
				this);
		this.scrollView.setScrollViewListener(merchantScrollListener);
		this.avatarView = ((ImageView) getActivity().findViewById(
				R.id.imgAvatar));
		this.favoriteIcon = ((ImageView) getActivity().findViewById(
				R.id.imgFavorites));
		this.addressRow = ((LinearLayout) getActivity().findViewById(
				R.id.addressLay));
		this.emailRow = ((LinearLayout) getActivity().findViewById(
				R.id.emailLay));
		this.phoneRow = ((LinearLayout) getActivity().findViewById(
				R.id.phoneLay));
		this.webRow = ((LinearLayout) getActivity().findViewById(R.id.webLay));
		this.twitterRow = ((LinearLayout) getActivity().findViewById(
				R.id.twitterLay));
		this.facebookRow = ((LinearLayout) getActivity().findViewById(
				R.id.facebookLay));
		this.nameView = ((TextView) getActivity().findViewById(R.id.lblName));
		this.addressView = ((TextView) getActivity().findViewById(
				R.id.lblAddress));
		this.addressRow.setOnClickListener(new LocationClickListener(this));
		this.addressRow.setOnTouchListener(touchListener);
		this.phoneView = ((TextView) getActivity().findViewById(R.id.lblPhone));
		this.phoneRow.setOnClickListener(new PhoneClickListener(this));
		this.phoneRow.setOnTouchListener(touchListener);
		this.emailView = ((TextView) getActivity().findViewById(R.id.lblEmail));
		this.emailRow.setOnClickListener(new EmailClickListener(this));
		this.emailRow.setOnTouchListener(touchListener);
		this.extraView = ((TextView) getActivity().findViewById(R.id.lblExtra));
		this.scheduleView = ((TextView) getActivity().findViewById(
				R.id.lblSchedule));
		this.facebookView = ((TextView) getActivity().findViewById(
				R.id.lblFacebook));
		this.facebookRow.setOnClickListener(new FacebookClickListener(this));
		this.facebookRow.setOnTouchListener(touchListener);
		this.twitterView = ((TextView) getActivity().findViewById(
				R.id.lblTwitter));
		this.twitterRow.setOnClickListener(new TwitterClickListener(this));
		this.twitterRow.setOnTouchListener(touchListener);
		this.webView = ((TextView) getActivity().findViewById(R.id.lblWeb));
		this.webRow.setOnClickListener(new WebsiteClickListener(this));
		this.webRow.setOnTouchListener(touchListener);
		this.extraInfoView = ((TextView) getActivity().findViewById(
				R.id.lblExtraInfo));
		this.productList = ((ExpandableHeightListView) getActivity()
				.findViewById(R.id.list_products));
		this.productList.setExpanded(true);
		// The extra label is always hidden. The schedule and additional-info texts are set below
		// without a separator check.
		this.extraView.setVisibility(View.GONE);
		this.nameView.setText(this.merchant.getNombre());
		this.addressView.setText(this.merchant.getDireccion());
		showIfFilled(this.addressView, R.id.topSep1);
		this.phoneView.setText(this.merchant.getTelefono());
		showIfFilled(this.phoneView, R.id.topSep2);
		this.emailView.setText(this.merchant.getEmail());
		showIfFilled(this.emailView, R.id.topSep3);
		this.scheduleView.setText(this.merchant
				.getInfoHorario(getActivity()));
		this.facebookView.setText(this.merchant.getFacebook());
		showIfFilled(this.facebookView, R.id.topSep7);
		this.twitterView.setText(this.merchant.getTwitter());
		showIfFilled(this.twitterView, R.id.topSep6);
		this.webView.setText(this.merchant.getPaginaWeb());
		showIfFilled(this.webView, R.id.topSep5);
		this.extraInfoView.setText(this.merchant.getInfoAdicional());
		// For merchant id 42 this builds ServerConfig.getUrl() + "/ganga/comerciante/42/42.jpg".
		String avatarUrl = ServerConfig.getUrl() + "/ganga/comerciante/"
				+ this.merchant.getIdComerciante() + "/" + this.merchant.getIdComerciante()
				+ ".jpg";
		// imageLoader is created in onCreateView, which the fragment lifecycle runs before
		// onActivityCreated. R.drawable.silhouette is AQuery's fallback image.
		this.imageLoader.id(this.avatarView).image(avatarUrl, false, false, 0,
				R.drawable.silhouette, null, 0, -2.0F);
		this.favoriteIcon
				.setVisibility(!this.merchant.isFavorito() ? View.GONE : View.VISIBLE);
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Created over the shared products list, which starts empty until the first
		// scroll-triggered load completes.
		this.productAdapter = new ProductListAdapter(this, this.products);
	}

	public final void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		inflater.inflate(R.menu.merchant, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_merchant, container, false);
		// Bound to this fragment's inflated root so its lookups are scoped to that view.
		this.imageLoader = new AQuery(getActivity(), view);
		return view;
	}

	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_add:
			// Adding a favorite requires a logged-in user; otherwise a dialog offers login through
			// LoginDialogListener, and its cancel button has no listener, so it only closes the
			// dialog.
			if (Preferences.isLoggedIn(getActivity())) {
				SubscriptionClient.startAdd(getActivity(),
						PrefsStore.getOptionalString(getActivity(),
								"userName"),
						this.merchant.getIdComerciante(),
						new AddFavoriteMerchantCallback(this));
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage(getString(R.string.favorites_login_required));
				builder.setPositiveButton(R.string.dialog_login,
						new LoginDialogListener(this));
				builder.setNegativeButton(R.string.dialog_cancel, null);
				builder.create().show();
			}
			break;
		case R.id.menu_delete:
			// Removal does no login check and sends the stored user name as is.
			SubscriptionClient.startRemove(getActivity(),
					PrefsStore.getOptionalString(getActivity(), "userName"),
					this.merchant.getIdComerciante(), new RemoveFavoriteMerchantCallback(
							this));
			break;
		default:
			break;
		}
		// Both handled items still fall through to the superclass, whose return value is returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Exactly one of add and delete is visible, chosen by the favorite flag. RemoveFavoriteMerchantCallback
	 * invalidates the menu so this runs again.
	 */
	public final void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem addItem = menu.findItem(R.id.menu_add);
		MenuItem deleteItem = menu.findItem(R.id.menu_delete);
		if (this.merchant.isFavorito()) {
			addItem.setVisible(false);
			deleteItem.setVisible(true);
			return;
		}
		addItem.setVisible(true);
		deleteItem.setVisible(false);
	}

	public final void onSaveInstanceState(Bundle outState) {
		// Keys mirror those read in onActivityCreated; the merchant is stored as a Serializable.
		outState.putString("avatarName", this.avatarName);
		outState.putSerializable("comerciante", this.merchant);
	}
}
