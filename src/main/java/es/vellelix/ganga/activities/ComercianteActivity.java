package es.vellelix.ganga.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.Toast;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Comerciante;

import unnamed.ActionBarHelper;
import unnamed.ComercianteLoadedCallback;
import unnamed.ComercianteLoadTask;
import unnamed.MerchantDetailFragment;

/**
 * Actividad con el fragmento {@link MerchantDetailFragment} que muestra la información
 * detallada de un comerciante.
 */
public class ComercianteActivity extends ActionBarActivity {

	/**
	 * Comerciante actual.
	 */
	private static Comerciante currentMerchant;
	
	/**
	 * Fragmento asociado a la actividad.
	 */
	private MerchantDetailFragment merchantFragment;
	
	/**
	 * Carries only the merchant id. onCreate loads the merchant from this id and leaves any
	 * merchant held in the static field as it is.
	 */
	public static Intent createIntent(Context context, String merchantId) {
		Intent intent = new Intent(context, ComercianteActivity.class);
		intent.putExtra("idComerciante", merchantId);
		return intent; 
	}

	/**
	 * Inicia la actividad que muestra el comerciante recibido.
	 *
	 * @param frag fragmento desde el que se lanza la actividad
	 * @param merchant comerciante a mostrar
	 */
	public static void launch(Fragment frag, Comerciante merchant) {
		// The merchant is passed through a static field, not the intent, and it stays set for
		// later launches. A screen opened through createIntent shows its own id's merchant.
		currentMerchant = merchant;
		Intent intent = new Intent(frag.getActivity(), ComercianteActivity.class);
		// Request code 7 identifies this screen's result to the calling fragment.
		frag.startActivityForResult(intent, 7);
	}

	/**
	 * Inicia la actividad con la información del fragmento.
	 * Aplica el estilo de la barra de acción del Framework.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarHelper.setupActionBar(this, getSupportActionBar());

		setContentView(R.layout.activity_comerciante);
		
		// An id extra is loaded by id and the held merchant is kept for the screens that launched
		// it. With neither, the screen shows an error and closes.
		String merchantId = getIntent().getStringExtra("idComerciante");
		if (merchantId != null) {
			(new ComercianteLoadTask(this, merchantId, new ComercianteLoadedCallback(this))).execute();
		} else if (currentMerchant == null) {
			Toast.makeText(this, R.string.error_recuperar_comerciante, Toast.LENGTH_LONG).show();
			finish();
		} else if (savedInstanceState == null) {
			Fragment frag = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			// An existing fragment in the container is reused instead of stacking a second one.
			if (frag == null) {
				merchantFragment = new MerchantDetailFragment();
				merchantFragment.setMerchant(currentMerchant);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, merchantFragment).commit();
			} else if (frag instanceof MerchantDetailFragment) {
				merchantFragment = (MerchantDetailFragment)frag;
				merchantFragment.setMerchant(currentMerchant);
			}
		}
	}

	/**
	 * Sobreescribe el evento para recoger los cambios en los comerciantes marcados como favoritos.
	 */
	@Override
	public void onBackPressed() {
		finishWithResult();
		// finishWithResult has already called finish() and set any result before the default back
		// handling runs.
		super.onBackPressed();
	}

	/**
	 * Indica a la actividad padre si hubo algun cambio en alguno de los 
	 * comerciantes marcados como favoritos por el usuario.
	 */
	private void finishWithResult() {
		// Result code 4 is set only when the fragment reports a favourite change. Otherwise the
		// default result is left.
		if (merchantFragment != null && merchantFragment.favoriteChanged) {
			this.setResult(4);
		}
		this.finish();
	}

	/**
	 * On options item selected.
	 *
	 * @param item the item
	 * @return true, if successful
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = true;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home button closes the screen the same way as back, so favourite changes are
				// reported here too.
				finishWithResult();
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
	}

	/**
	 * Obtiene el fragmento de la actividad.
	 *
	 * @param act the act
	 * @return the merchant fragment
	 */
	public static MerchantDetailFragment getMerchantFragment(ComercianteActivity act) {
		return act.merchantFragment;
	}

	public static void setMerchantFragment(ComercianteActivity act, MerchantDetailFragment merchantFragment) {
		act.merchantFragment = merchantFragment;
	}

	public static Comerciante getCurrentMerchant() {
		return currentMerchant;
	}
}
