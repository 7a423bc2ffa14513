package unnamed;

import android.app.Activity;
import android.view.View;

import es.vellelix.ganga.activities.ComercianteActivity;
import es.vellelix.ganga.activities.ProductoActivity;
import es.vellelix.ganga.entities.Producto;

/**
 * Opens the product screen for one row's product. The boolean tells ProductoActivity whether the
 * host activity is a ComercianteActivity, so the same listener serves both kinds of screen.
 */
final class ProductoClickListener implements View.OnClickListener {

    /** This {@code ProductoClickListener}'s product. */
    private final Producto producto;

    /** Adapter whose fragment shows the clicked product. */
    final ProductListAdapter adapter;

    /**
     * Create a new {@code ProductoClickListener}.
     *
     * @param adapter {@link ProductoClickListener#adapter}.
     * @param producto {@link ProductoClickListener#producto}.
     */
    ProductoClickListener(ProductListAdapter adapter, Producto producto) {
        this.adapter = adapter;
        this.producto = producto;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.adapter.fragment.getActivity();
        // Any activity other than a ComercianteActivity passes false here.
        ProductoActivity.start(activity, this.producto, activity instanceof ComercianteActivity);
    }
}
