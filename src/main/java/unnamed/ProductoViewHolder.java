/*
 * Holds the layouts, images and texts of one product row; it has no logic, so its fields are
 * filled and read entirely by other code.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ProductoViewHolder {

    RelativeLayout layoutTop;

    RelativeLayout layoutBottom;

    ImageView imagenProducto;

    TextView nombreProducto;

    TextView precioProducto;

    ImageView imagenTienda;

    TextView nombreTienda;

    TextView direccionTienda;

    TextView distanciaTienda;

    LinearLayout layoutDetalle;

}
