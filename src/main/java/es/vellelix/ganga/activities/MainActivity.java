/*
 * Runs the app's main screen: a drawer layout with ProfileFragment in the left drawer, a filter in
 * the right drawer, and a content frame whose fragment onDrawerItemSelected swaps. currentFragment
 * and fragmentType record which section is showing, and onActivityResult and onBackPressed branch
 * on them to reload or leave that section when screens return with request codes 2, 5 and 6.
 * onCreate picks the first screen from preferences: a location check on first run or when no
 * location is saved, otherwise the product tabs. A static UiLifecycleHelper is created in onCreate
 * and then receives every lifecycle callback and activity result, so shareOnFacebook works only
 * after an onCreate has run. Swiping the right drawer open is enabled or disabled per section by
 * rewriting the drawer's private edge size through reflection.
 */
package es.vellelix.ganga.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import es.vellelix.ganga.R;
import es.vellelix.ganga.dialogs.TermsOfServiceDialog;
import es.vellelix.ganga.entities.LatitudLongitud;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.Analytics;
import unnamed.SyncAlarmScheduler;
import unnamed.ExitResetTask;
import unnamed.FacebookResultCallback;
import unnamed.ConfirmExitListener;
import unnamed.CancelExitListener;
import unnamed.DrawerToggle;
import unnamed.CheckLocationCallback;
import unnamed.FaqFragment;
import unnamed.FilterFragment;
import unnamed.ProfileFragment;
import unnamed.ProductListFragment;
import unnamed.Preferences;
import unnamed.HelpDialog;
import unnamed.PushRegistrationTask;
import unnamed.SubscriptionsFragment;
import unnamed.TabsFragment;
import unnamed.ActionBarHelper;
import unnamed.LocationFinder;

@SuppressWarnings("deprecation")
public class MainActivity extends ActionBarActivity {

	private static boolean isFirstRun = true;
	/**
	 * Static and shared by every instance; each onCreate replaces it, so the static
	 * shareOnFacebook tracks its dialog on the most recently created activity's helper.
	 */
	private static UiLifecycleHelper fbHelper;
	private DrawerLayout drawerLayout;	
	private FrameLayout leftDrawerFrame;
	private FrameLayout rightDrawerFrame;
	private ActionBarDrawerToggle drawerToggle;	
	private Fragment currentFragment;
	private FilterFragment filterFragment;
	private ProfileFragment navigationFragment;
	private ViewDragHelper dragHelper;
	/**
	 * These fields are cached between calls to setDrawerEdgeSize, and edgeSize holds the original
	 * swipe width loaded from preferences.
	 */
	private Field draggerField;
	private Field edgeSizeField;
	private int edgeSize;
	/**
	 * Mirrors the drawer position of the section shown (1, 4, 5 or 6). It starts at 1, so before
	 * any selection onActivityResult treats the content as the tabs section.
	 */
	private int fragmentType = 1;
	Analytics tracker = new Analytics();
	/**
	 * Set by the first back press. ExitResetTask is posted with this activity 2000 ms later, and a
	 * second press inside that window acts on the flag.
	 */
	private boolean backPressedOnce = false;
	private ProgressDialog progressDialog = null;

	/**
	 * If the share dialog can be presented, the caption joins condition and title with " de ", so
	 * "Nuevo" and "Bici" give "Nuevo de Bici". The pending call is tracked by fbHelper, and its
	 * outcome comes back through onActivityResult to FacebookResultCallback. Otherwise only a
	 * toast is shown.
	 */
	public static void shareOnFacebook(Activity activity, String productCondition,
			String productTitle, String imageUrl, List<String> friendsTaggedIds) {
		if (FacebookDialog.canPresentShareDialog(activity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(activity)
			.setLink("http://shop.example/")
			.setDescription("http://play.google.com/store/apps/details?id=com.example.app")
			.setCaption(productCondition + " de " + productTitle)
			.setPicture(imageUrl)
			.setFriends(friendsTaggedIds)
			.build();
			fbHelper.trackPendingDialogCall(shareDialog.present());
		} else {
			Toast.makeText(activity, R.string.facebook_missing, Toast.LENGTH_SHORT).show();
		}
	}	

	public static void startMainActivity(Context context) {
		   context.startActivity(new Intent(context, MainActivity.class));  
	}

	public static void resetBackPressed(MainActivity main , boolean state) {
		main.backPressedOnce = false;
	}
	
	/**
	 * The dialog cannot be cancelled, so it stays up until hideProgress dismisses it.
	 */
	private void showProgress(String message) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.show();				
	}

	// Reads the drawer's edge size by reflection and enables or disables swiping on the given side
	private void setDrawerEdgeSize(boolean enabled, String position) {
		try {
			if (position.equals("right")) {
				draggerField = drawerLayout.getClass().getDeclaredField("mRightDragger");
			} else if (position.equals("left")) {
				draggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		draggerField.setAccessible(true);

		try {
			dragHelper = (ViewDragHelper) draggerField.get(drawerLayout);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		try {
			edgeSizeField = dragHelper.getClass().getDeclaredField("mEdgeSize");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		edgeSizeField.setAccessible(true);
		try {
			// -1 means no width has been stored yet. The first call stores the framework's default
			// before anything sets it to 0, so enabling the drawer later restores the real width;
			// for example, 20 stays stored even after a disable writes 0 to the helper.
			if (Preferences.getEdge(this) == -1) {
				Preferences.setEdge(this, edgeSizeField.getInt(dragHelper));
			}
			edgeSize = Preferences.getEdge(this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		try {
			if (enabled) {
				edgeSizeField.setInt(dragHelper, edgeSize);
			} else {
				// A width of 0 stops swipes from the edge, but openDrawer calls still open the
				// drawer.
				edgeSizeField.setInt(dragHelper, 0);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static void stopSync(Context context) {
		SyncAlarmScheduler.schedule(context, 0L, 0L);		
	}
	
	private void showFragment(){
		// commitAllowingStateLoss lets the switch happen even after the activity state has been
		// saved, for example from a result callback. The replaced fragment may then be lost if the
		// activity is recreated.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, currentFragment).commitAllowingStateLoss();
	}	
	
	
	/**
	 * Positions 1, 4, 5 and 6 replace the content and record fragmentType, and only position 1
	 * (the tabs) keeps the right drawer swipeable. Positions 2, 3 and 7 open another screen or
	 * dialog and leave the content as it is. Any position, including unknown ones, closes both
	 * drawers and invalidates the options menu.
	 */
	public final void onDrawerItemSelected(int position) {
		switch (position) {
		case 1:
			fragmentType = 1;
			setDrawerEdgeSize(true, "right");
			currentFragment = new TabsFragment();
			showFragment();
			break;
		case 2:
			LoginRegisterActivity.launchForResult(this);
			break;
		case 3:
			new HelpDialog(this).show();
			break;
		case 4:
			fragmentType = 4;
			setDrawerEdgeSize(false, "right");
			currentFragment = new SubscriptionsFragment();
			showFragment();
			break;
		case 5:
			fragmentType = 5;
			setDrawerEdgeSize(false, "right");
			currentFragment = new ProductListFragment();
			showFragment();
			break;
		case 6:
			fragmentType = 6;
			setDrawerEdgeSize(false, "right");
			currentFragment = new FaqFragment();
			showFragment();
			break;
		case 7:
			new TermsOfServiceDialog(this).show();
			break;
		}
		drawerLayout.closeDrawers();
		supportInvalidateOptionsMenu();
	}

	/**
	 * Unlike drawer position 1, this leaves fragmentType and the drawer edge size untouched.
	 */
	public final void showProductList() {
		currentFragment = new TabsFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, currentFragment).commitAllowingStateLoss();
	}

	public final void refreshListAndCloseDrawer() {
		((TabsFragment) currentFragment).showFirstTab();
		if (drawerLayout.isDrawerOpen(rightDrawerFrame)) {
			drawerLayout.closeDrawer(rightDrawerFrame);
		}
	}
	
	public final void checkLocation() {
		// The location result is handled by CheckLocationCallback, which is given this activity.
		LocationFinder.requestLocation(this, new CheckLocationCallback(this));
	}

	public final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Returns false when currentFragment is null or not a TabsFragment.
	 */
	public final Boolean isListShown(){		
		if(currentFragment instanceof TabsFragment){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Acts only while the tabs are showing. Once their data is loaded, it opens the section stored
	 * as the selected menu, where 7 asks to confirm exit instead of showing the terms, and 0 or
	 * any other value does nothing. Until the data is loaded it only shows the loading dialog.
	 */
	public final void openSelectedMenu() {
		if(currentFragment != null) {
			if (currentFragment instanceof TabsFragment) {
				if (((TabsFragment) currentFragment).isDataLoaded()) {
					if (Preferences.getSelectedMenu(getApplicationContext()) == 1) {
						onDrawerItemSelected(1);
					} else if (Preferences.getSelectedMenu(getApplicationContext()) == 4) {
						onDrawerItemSelected(4);
					} else if (Preferences.getSelectedMenu(getApplicationContext()) == 5) {
						onDrawerItemSelected(5);
					} else if (Preferences.getSelectedMenu(getApplicationContext()) == 7) {
						showExitConfirmDialog();
					} else if (Preferences.getSelectedMenu(getApplicationContext()) == 6) {
						onDrawerItemSelected(6);
					}
				} else {
					showProgress(getString(R.string.loading));
				}
			}
		}
	}
	
	public final boolean isProgressShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}

	/**
	 * Each call puts a new FilterFragment in the right drawer frame, replacing any earlier one.
	 */
	public final void showFilterFragment() {
		filterFragment = new FilterFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.filter_frame, filterFragment).commitAllowingStateLoss();
	}
	
	public final void showExitConfirmDialog(){
    	String title = getString(R.string.terms_of_use);    		
    	AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setCancelable(true); 
    	// Both listeners receive this activity so they can act on it when a button is pressed.
    	builder.setPositiveButton(getString(R.string.accept), new ConfirmExitListener(this));
    	builder.setNegativeButton(getString(R.string.cancel), new CancelExitListener(this));  	
    	builder.create().show();
	}
	
	/**
	 * Request code 6 comes from ProductoActivity.start. Whatever the case, the super call and
	 * fbHelper always run afterwards, so share dialog results reach FacebookResultCallback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {	
		case 2:
			// The location is stored only when extra "0" equals "0" (none comes back when the
			// picker is left without a result), and the list is shown either way. The fixed
			// coordinates apply when an extra is missing.
			if (intent != null && "0".equals(intent.getStringExtra("0"))) {
				LatitudLongitud latLng = new LatitudLongitud(
						intent.getDoubleExtra("LATITUD", 42.597182), 
						intent.getDoubleExtra("LONGITUD", -8.763623));
				Preferences.setUserLocation(this, latLng);
				if (intent.getStringExtra("ADDRESS_STR") != null){
					Preferences.setSaveAddress(this, intent.getStringExtra("ADDRESS_STR"));
				}
				// Called after the new address is stored so the navigation drawer shows it.
				ProfileFragment.showSavedAddress(this);
			  }
			showProductList();
			break;		
		case 5:			
			if (navigationFragment != null) {
				navigationFragment.refreshUserView();
			}
			// The refresh follows the section showing: fragmentType 4 reloads subscriptions, 5
			// refreshes the product list, and 1 or any other value returns the tabs to the first
			// tab and reloads the wishlist.
			if (fragmentType == 4) {
				if (currentFragment != null){
					if (currentFragment instanceof SubscriptionsFragment) {
						((SubscriptionsFragment) currentFragment).reload();
					}
				}
			}else if (fragmentType == 5) {
				if (currentFragment != null){
					if (currentFragment instanceof ProductListFragment) {
						((ProductListFragment) currentFragment).refresh();
					}
				}
			}else{
				if (currentFragment != null){
					if (currentFragment instanceof TabsFragment) {
						((TabsFragment) currentFragment).showFirstTab();
						((TabsFragment) currentFragment).reloadWishlistTab();
					}
				}
			}
			break;
		case 6:
			// Result code 4 is what ProductoActivity sets when its fragment asked for a refresh.
			// Any other result is passed on to the product list when it is showing.
			if (resultCode == 4) {								
				if (currentFragment != null){				
					if (currentFragment instanceof TabsFragment) {
						((TabsFragment) currentFragment).reloadWishlistTab();
					}
				}	
			}else{			
				if (currentFragment != null){
					if (currentFragment instanceof ProductListFragment) {
						((ProductListFragment) currentFragment).onActivityResult(requestCode, resultCode, intent);	
					}
				}
			}
			break;			
		}
		super.onActivityResult(requestCode, resultCode, intent);
		fbHelper.onActivityResult( requestCode,
                resultCode,
                intent,
                new FacebookResultCallback(this));
	}
	
	@Override
	public void onBackPressed() {
		// A second press inside the window exits only when the tabs have loaded, or finishes the
		// activity in the other sections. Every path except the loaded-tabs exit still reaches the
		// lines below and restarts the window.
		if (backPressedOnce) {
			if (currentFragment != null
					&& currentFragment instanceof TabsFragment) {
				if (((TabsFragment) currentFragment).isDataLoaded()) {
					super.onBackPressed();
					return;
				} else {
					// Menu 0 matches no branch in openSelectedMenu, so the wait ends without
					// opening another section.
					Preferences.setSelectedMenu(this, 0);
					showProgress(getString(R.string.loading_data));
				}
			} else if (currentFragment instanceof SubscriptionsFragment
					&& currentFragment != null) {
				finish();
			} else if (currentFragment instanceof ProductListFragment
					&& currentFragment != null) {
				finish();
			} else if (currentFragment instanceof FaqFragment
					&& currentFragment != null) {
				finish();
			}
		}
		backPressedOnce = true;
		Toast.makeText(this, getString(R.string.exit_message), Toast.LENGTH_SHORT).show();
		new Handler().postDelayed(new ExitResetTask(this), 2000);
	}
	
	/**
	 * Order matters here: fbHelper is created before anything can share, and the drawer listener
	 * and navigation fragment are set up before the first screen is chosen.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
        ActionBarHelper.setupActionBar(this, getSupportActionBar());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		fbHelper = new UiLifecycleHelper(this, null);
		fbHelper.onCreate(bundle);
		leftDrawerFrame = (FrameLayout) findViewById(R.id.navigation_frame);
		rightDrawerFrame = (FrameLayout) findViewById(R.id.filter_frame);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerToggle = new DrawerToggle(this, this, drawerLayout,R.drawable.ic_navigation_drawer,
				R.string.open_drawer, R.string.close_drawer);
		drawerLayout.setDrawerListener(drawerToggle);
		navigationFragment = new ProfileFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.navigation_frame, navigationFragment).commitAllowingStateLoss();
		supportInvalidateOptionsMenu();
		
        // Push registration runs only for a logged-in user.
        if (Preferences.isLoggedIn(this)) {
             final PushRegistrationTask urt = new PushRegistrationTask(this,
                    null);
             urt.execute();
         }  	
        		
		// Only one of these two blocks runs, because markNotFirstTime comes after the second test.
		if(Preferences.isNotFirstTime(this)){
			// A saved location of 0 triggers a fresh location check instead of showing the list.
			if (Preferences.getSavedUserLocation(this) == 0){
				checkLocation();
			}else{			
				showProductList();
			}
		} 
		
		if(!Preferences.isNotFirstTime(this)){
			Preferences.setShowHome(this, true);
			checkLocation();
			Preferences.markNotFirstTime(this);
		}
		
		// The right drawer opens at start whenever showHome is set, which first run always does.
		if(Preferences.getShowHome(this)){
			drawerLayout.openDrawer(rightDrawerFrame);
		}	
	}

	@Override
	protected void onDestroy() {
    	// Makes the same scheduling call as stopSync before the activity is torn down.
    	SyncAlarmScheduler.schedule(this, 0L, 0L);
		super.onDestroy();
		fbHelper.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result;
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			if (drawerLayout.isDrawerOpen(rightDrawerFrame)) {
				drawerLayout.closeDrawer(rightDrawerFrame);
			}
			if (drawerLayout.isDrawerOpen(leftDrawerFrame)) {
				drawerLayout.closeDrawer(leftDrawerFrame);
			} else {
				drawerLayout.openDrawer(leftDrawerFrame);
			}			
			result = true;
			break;		
		case R.id.action_filter:
			if (drawerLayout.isDrawerOpen(leftDrawerFrame)) {
				drawerLayout.closeDrawer(leftDrawerFrame);
			}
			if (drawerLayout.isDrawerOpen(rightDrawerFrame)) {
				drawerLayout.closeDrawer(rightDrawerFrame);
			} else {
				drawerLayout.openDrawer(rightDrawerFrame);
			}			
			result = true;
			break;
		default:
			result = (super.onOptionsItemSelected(menuItem));
		}
		return result;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		fbHelper.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);		
		// Runs after the restore so the toggle icon matches whether a drawer is open.
		drawerToggle.syncState();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		fbHelper.onResume();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Lets the Facebook helper keep its pending call state across recreation.
	    fbHelper.onSaveInstanceState(outState);
	}			
}
