package es.vellelix.ganga.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import es.vellelix.ganga.R;

import unnamed.ActionBarHelper;
import unnamed.AccountFragment;
import unnamed.LoginFragment;
import unnamed.TabListener;

/**
 * Actividad principal de la ventana de Iniciar / Registrar. Muestra dos pestañas, una de 
 * Login para iniciar la sesión en el {@link LoginFragment} y otra de registro 
 * en el fragmento {@link AccountFragment}.
 */
public class LoginRegisterActivity extends ActionBarActivity {

	/**
	 * Barra de pestañas superior.
	 */
	ActionBar tabBar;
	
	/**
	 * Lanza la actividad de Registro / Login.
	 * 
	 * @param activity Actividad que lanza esta actividad.
	 * 
	 */
	public static void launchForResult(Activity activity){
		Intent intent = new Intent(activity, LoginRegisterActivity.class);
		// Request code 5 identifies this screen's result to the calling activity.
		activity.startActivityForResult(intent, 5);
	}

	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		ActionBarHelper.setupActionBar(this, getSupportActionBar());

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// La barra de pestañas.
		tabBar = getSupportActionBar();
		tabBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		tabBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);

		// Pestaña de Iniciar sesión.
		tabBar.addTab(tabBar.newTab()
				.setText(getString(R.string.action_iniciar_sesion))
				.setTabListener(new TabListener(
						this, 
						getString(R.string.action_iniciar_sesion),
						LoginFragment.class)));
		// Pestaña de Registrarse.
		tabBar.addTab(tabBar.newTab()
				.setText(getString(R.string.titulo_account))
				.setTabListener(new TabListener(
						this,
						getString(R.string.titulo_account), 
						AccountFragment.class)));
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
			// Home closes the screen without setting a result, so the caller gets the default
			// result.
			finish();
			
			break;
			
		default: 
			// Other items go to the superclass, and its return value is passed on unchanged.
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}

}
