package es.vellelix.ganga.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.LatitudLongitud;

import unnamed.ActionBarHelper;
import unnamed.GeocodeTask;
import unnamed.LocationFinder;
import unnamed.LocationHelper;
import unnamed.LocationHandler;
import unnamed.MapInfoWindowAdapter;
import unnamed.Preferences;
import unnamed.ResultConfirmListener;
import unnamed.ResultCancelListener;
import unnamed.SearchTextHandler;
import unnamed.SearchTextListener;
import unnamed.ViewHelper;

/**
 * Actividad con la lógica de la ventana {@link LocationActivity}.
 */
public class LocationActivity extends ActionBarActivity 
		implements OnInfoWindowClickListener, OnMapClickListener, OnMarkerClickListener, OnMarkerDragListener, OnMyLocationButtonClickListener {

	/**
	 * Indica si aún se ha de mostrar el aviso de GPS desactivado.
	 */
	private boolean showGpsWarning = true;

	/**
	 * Indica si se ha de centrar automáticamente el mapa en la posición del marcador.
	 */
	private boolean autoCenter = true;
	
	/**
	 * Indica si está visible el infor de la posición marcada en el mapa.
	 */
	private boolean infoWindowVisible = true;
	
	/**
	 * Launch parameters reach onCreate through these static fields rather than the intent, so each
	 * start method sets them before starting.
	 */
	private static String title;

	private GoogleMap map;

	private MarkerOptions markerOptions;

	private static String address;
	private static LatLng position;
	private static boolean readOnly;
	private static boolean returnsResult;
	
	/**
	 * Listener del cuadro de búsqueda.
	 */
	private final SearchTextListener searchListener = new SearchTextHandler(this);

	/**
	 * Inicia la actividad desde una actividad.
	 *
	 * @param activity actividad actual.
	 * @param address dirección (no se usa).
	 * @param lat latitud, si se dispone de ella.
	 * @param lng longitud, si se dispone de ella.
	 * @param title título (no se usa).
	 * @param returnsResult indica si al volver atrás se devuelve resultado.
	 */
	public static void startFromActivity(Activity activity, String address, Double lat, Double lng, String title, boolean returnsResult) {
		Intent intent = new Intent(activity, LocationActivity.class);
		// Address and title are cleared whatever is passed, so this mode starts with no known
		// address.
		LocationActivity.address = null;
		LocationActivity.title = null;
		// If either coordinate is null, position keeps whatever value it already had.
		if (lat != null && lng != null) {
			LocationActivity.position = new LatLng(lat, lng);
		}
		LocationActivity.returnsResult = returnsResult;
		LocationActivity.readOnly = false;
		// Both start methods use request code 2.
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * Inicia la actividad en modo de solo lectura desde un fragmento.
	 *
	 * @param fragment fragmento desde el que inicia la ventana.
	 * @param address dirección a mostrar.
	 * @param lat latitud.
	 * @param lng longitud.
	 * @param title título del marcador.
	 */
	public static void startFromFragment(Fragment fragment, String address, Double lat, Double lng, String title) {
		Intent intent = new Intent(fragment.getActivity(), LocationActivity.class);
		LocationActivity.address = address;
		LocationActivity.title = title;
		if (lat != null && lng != null) {
			LocationActivity.position = new LatLng(lat, lng);
		}
		LocationActivity.returnsResult = true;
		// Read-only mode always returns a result on back.
		LocationActivity.readOnly = true;
		fragment.startActivityForResult(intent, 2);
	}

	/**
	 * On back pressed.
	 */
	@Override
	public void onBackPressed() {
		if (returnsResult) {
			Intent result = new Intent();
			// Extra "0" set to "1" marks leaving by back, while an
			// accepted location sets it to "0".
			result.putExtra("0", "1");
			setResult(RESULT_OK, result);
		}
		super.onBackPressed();
	}

	/**
	 * Sets the user location to the position updated in the map, if there
	 * is a marker on it.
	 */
	public static void rememberLocation(LocationActivity act) {
		// Nothing is stored while no position has been chosen.
		if (position != null) {
			Preferences.setRememberedLocation(act, new LatitudLongitud(position.latitude, position.longitude));
			// Flag 1 marks a stored location, and cancelLocation writes 0.
			Preferences.setSavedUserLocation(act, 1);
		}
	}

	/**
	 * Marks the information window as visible.
	 */
	public static void setInfoWindowVisible(LocationActivity act, boolean visible) {
		act.infoWindowVisible = true;
	}

	/**
	 * Stores 0 as the saved user location flag.
	 */
	public static void cancelLocation(LocationActivity act) {
		Preferences.setSavedUserLocation(act, 0);
	}

	/**
	 * Moves the marker to the location of the address specified in the given
	 * address.
	 * 
	 * @param address Address.
	 * @param latLng Coordinates of the address location.
	 * @param markerTitle Title of the marker.
	 */
	public static void updateFromAddress(LocationActivity act, Address address, LatLng latLng, String markerTitle) {
		act.showMarker(LocationHelper.formatAddress(address), latLng, markerTitle);
	}

	/**
	 * Moves the marker to the specified location.
	 * 
	 * @param text Text to show in the infobox.
	 * @param latLng Coordinates of the new position.
	 * @param markerTitle Title of the marker.
	 */
	public static void updateLocation(LocationActivity act, String text, LatLng latLng, String markerTitle) {
		act.showMarker(text, latLng, markerTitle);
	}

	/**
	 * Puts a marker in the map on the position specified in
	 * <code>position</code>.
	 * 
	 * @param actAddress Address of the marker, shown as its snippet.
	 * @param position Point where the marker will be placed.
	 * @param markerTitle Title of the marker.
	 */
	private void showMarker(String actAddress, LatLng position, String markerTitle) {
		// The static position follows every marker shown, so the accept action returns exactly
		// what the marker shows.
		LocationActivity.position = position;
		markerOptions = new MarkerOptions();
		markerOptions.position(position);
		// An address made only of spaces leaves the snippet unset.
		if (actAddress != null && actAddress.trim().length() > 0) {
			markerOptions.snippet(actAddress);
		}
		if (markerTitle != null) {
			markerOptions.title(markerTitle);
		}
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.drawable_marker_user_location));
		markerOptions.draggable(true);
		markerOptions.alpha(0.7f);
		// Clearing first keeps at most one marker on the map.
		map.clear();
		map.addMarker(markerOptions).showInfoWindow();
		// autoCenter is turned off by the first map tap, so after that the camera stays where the
		// user left it.
		if (this.autoCenter) {
			map.moveCamera(CameraUpdateFactory.newLatLng(position));
		}
	}

	public static void setAddress(String address) {
		LocationActivity.address = address;
	}

	public static String getAddress() {
		return address;
	}

	public static String getLocationTitle() {
		return title;
	}

	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarHelper.setupActionBar(this, getSupportActionBar());
		
		setContentView(R.layout.activity_location);
		
		// Without Play services only the error dialog is shown and no map is set up. 10 is the
		// request code for that dialog.
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
		if (result != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.getErrorDialog(result, this, 10).show();
		}else{
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			// Zoom 18 is applied before any marker. Later newLatLng camera moves keep the current
			// zoom.
			map.moveCamera(CameraUpdateFactory.zoomTo(18));
			map.setMyLocationEnabled(true);
			map.setInfoWindowAdapter(new MapInfoWindowAdapter(this.getLayoutInflater()));
			map.setOnMapClickListener(this);
			map.setOnMarkerClickListener(this);
			map.setOnInfoWindowClickListener(this);
			map.setOnMyLocationButtonClickListener(this);
			// In editable mode, with no position the device location is requested. With a position
			// but a blank address that position is reverse-geocoded. Otherwise the marker is shown
			// directly.
			if (!readOnly) {
				map.setOnMarkerDragListener(this);
				if (position == null) {
					//abrir localización
					LocationFinder.requestLocation(this, new LocationHandler(this));
				} else {
					if (address == null || address.trim().length() == 0) {
						new GeocodeTask(this, position).execute();
					} else {
						showMarker(address, position, title);
					}
				}
			} else {
				map.setMyLocationEnabled(true);
				// Read-only mode shows the given address and position as passed, with no geocoding
				// and no drag listener.
				showMarker(address, position, title);
			}
		}
	}

	/**
	 * On create options menu.
	 *
	 * @param menu the menu
	 * @return true, if successful
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search menu is offered only in editable mode.
		if (!readOnly) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.location, menu);

			SearchView searchView = (SearchView) ViewHelper.getActionView(menu.findItem(R.id.action_search));
			searchView.setOnQueryTextListener(this.searchListener);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Se lanza cuando se hace click encima de la ventana de información del marcador.
	 * @param marker marcador.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Clicking the info window toggles it the same way a marker click does.
		this.onMarkerClick(marker);
	}

	/**
	 * On map click.
	 *
	 * @param position the position
	 */
	@Override
	public void onMapClick(LatLng position) {
		LocationActivity.position = position;
		// A map tap stops auto-centering and geocodes the tapped point.
		this.autoCenter = false;
		new GeocodeTask(this, LocationActivity.position).execute();
	}

	/**
	 * On marker click.
	 *
	 * @param marker the marker
	 * @return true, if successful
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true below consumes the click, so the map's default centering and info window
		// display do not run and this toggle decides visibility.
		if (this.infoWindowVisible) {
			marker.hideInfoWindow();
			this.infoWindowVisible = false;
		} else {
			marker.showInfoWindow();
			this.infoWindowVisible = true;
		}
		return true;
	}

	/**
	 * On marker drag.
	 *
	 * @param marker the marker
	 */
	@Override
	public void onMarkerDrag(Marker marker) {
	}

	/**
	 * On marker drag end.
	 *
	 * @param marker the marker
	 */
	@Override
	public void onMarkerDragEnd(Marker marker) {
		LocationActivity.position = marker.getPosition();
		new GeocodeTask(this, LocationActivity.position).execute();
	}

	/**
	 * On marker drag start.
	 *
	 * @param marker the marker
	 */
	@Override
	public void onMarkerDragStart(Marker marker) {
		
	}

	/**
	 * On my location button click.
	 *
	 * @return true, if successful
	 */
	@Override
	public boolean onMyLocationButtonClick() {
		final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The GPS warning appears at most once per activity instance.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && this.showGpsWarning) {
			Toast.makeText(this.getApplicationContext(), getApplicationContext().getString(R.string.error_gps_deactivated), Toast.LENGTH_SHORT).show();
			this.showGpsWarning = false;
		}
		// Returning false lets the map still perform its default move to the user's location.
		return false;
	}

	/**
	 * Confirma la selección y pasa los datos seleccionados a la actividad que llevo hasta aquí.
	 *
	 * @param item the item
	 * @return true, if successful
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_accept:
				Intent result = new Intent();
				// Accept does nothing until a marker has been placed.
				if (markerOptions != null) {
					result.putExtra("ADDRESS_STR", markerOptions.getSnippet());
					result.putExtra("LATITUD", LocationActivity.position.latitude);
					result.putExtra("LONGITUD", LocationActivity.position.longitude);
					// "0" marks an accepted location, against "1" when leaving by back.
					result.putExtra("0", "0");
					// The result is set before the confirmation dialog. Its confirm and cancel
					// listeners decide what happens next.
					setResult(RESULT_OK, result);
			        AlertDialog.Builder builder = new AlertDialog.Builder(LocationActivity.this);
			        builder.setMessage(getString(R.string.dialog_mensaje_confirm_location)).setCancelable(false)
			                .setPositiveButton(getString(R.string.dialog_si), new ResultConfirmListener(LocationActivity.this))
			                .setNegativeButton(getString(R.string.dialog_no), new ResultCancelListener(LocationActivity.this));
			        final AlertDialog alert = builder.create();
			        alert.show();
				}	
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
