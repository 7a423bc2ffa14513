/*
 * Caches one subscription row's views; SuscripcionAdapter keeps it as the row's tag for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SuscripcionViewHolder {

    LinearLayout layout;

    ImageView imagen;

    TextView nombre;

    TextView direccion;

    TextView categoria;
}
