/*
 * Shows a single product in a ProductDetailFragment, taking the product and edit flag from static
 * fields that start sets, since the intent carries no extras. start launches the screen for result
 * with request code 6. Leaving by back or the home button sets result code 4 when the fragment's
 * shouldRefresh flag is true, and MainActivity then reloads the wishlist tab. The statics are
 * shared by every instance, so a later start call overwrites the values an earlier one set.
 */
package es.vellelix.ganga.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Producto;

import unnamed.ProductDetailFragment;
import unnamed.ActionBarHelper;

public class ProductoActivity extends ActionBarActivity {
	
	/**
	 * Null until start first runs.
	 */
	static Producto product;
    static boolean editMode = false;
    
    ProductDetailFragment productFragment;

    public static void start(Activity activity, Producto p, boolean edit) {
        product = p;
        editMode = edit;
        Intent intent = new Intent(activity, ProductoActivity.class);
        activity.startActivityForResult(intent, 6);
    }

    public static Producto getProduct() {
        return product;
    }
    
    /**
     * Sets result code 4 only when the fragment asks for a refresh. Otherwise no result is set and
     * the caller receives Activity.RESULT_CANCELED.
     */
    private void finishWithResult() {
    	if (productFragment!=null) {
    		if (productFragment.shouldRefresh)
    		    setResult(4);
    	}

    	finish();
    }    
    	 
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.setupActionBar(this, getSupportActionBar());
        setContentView(R.layout.activity_producto);
        // On restore the fragment manager re-adds the fragment itself, and productFragment is
        // taken from it so that its refresh request still sets the result.
        if (savedInstanceState != null) {
            productFragment = (ProductDetailFragment) getSupportFragmentManager().findFragmentById(R.id.product_detail_frame);
        } else {
			// With no saved state but a fragment already in the frame, that fragment is reused and
			// given the current product and edit flag. A fragment of another type leaves
			// productFragment null, so no result is ever set.
			Fragment productDetailFragment = getSupportFragmentManager().findFragmentById(R.id.product_detail_frame);
            if (productDetailFragment==null) {
                productFragment = new ProductDetailFragment();
                productFragment.setProduct(product);
                productFragment.setLoading(editMode);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.product_detail_frame, productFragment)
                        .commit();
            } else {
            	if (productDetailFragment instanceof ProductDetailFragment) {
            		productFragment = (ProductDetailFragment) productDetailFragment;
            		productFragment.setProduct(product);
                    productFragment.setLoading(editMode);
            	}
            }
        }
    }    

    @Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result;
		switch (menuItem.getItemId()) {
		// The home button finishes the same way as back, so the refresh result is kept.
		case android.R.id.home:
			finishWithResult();
			result = true;
			break;
		default:
			result = (super.onOptionsItemSelected(menuItem));
		}
		return result;
	}  
    
}
