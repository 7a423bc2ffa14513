package unnamed;

import android.support.v7.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Suscripcion;

import java.util.List;

/**
 * Represents an adapter class for the {@link SubscriptionsFragment} which acts
 * as an adapter between the suscriptions shown on that fragment, and the layout
 * in charge of styling the suscriptions.
 * 
 * @see SuscripcionViewHolder
 */
public final class SuscripcionAdapter extends BaseAdapter {

	/**
	 * Returns the suscription at the specified position.
	 *
	 * @param position The position of the suscription.
	 * @return The suscription at that position, or null if there is no list.
	 */
	private Suscripcion getSuscripcion(int position) {
		// The null branch is never reached from getView, because getCount returns 0 when there is
		// no list.
		return suscripciones == null ? null : suscripciones.get(position);
	}

    /**
     * Quita una suscripción de la lista y la refresca.
     *
     * @param suscripcion La suscripción a remover
     */
    public final void removeSuscripcion(Suscripcion suscripcion) {
        // Removal matches by equals. The list must be non-null here.
        this.suscripciones.remove(suscripcion);
        // Redraws the rows so the removed subscription disappears at once.
        this.notifyDataSetChanged();
    }

	/**
	 * Da de baja una determinada suscripción.
	 *
	 * @param actionMode Menú con el que removeremos al suscripción.
	 * @param suscripcion Suscripción a eliminar.
	 */
	public final void unsubscribe(ActionMode actionMode, Suscripcion suscripcion) {
		// The server request removes the subscription by user id and comerciante id. The callback
		// later updates this adapter and closes the action mode.
		SubscriptionClient.startRemove(fragment.getActivity(), suscripcion
				.getIdUsuario(), suscripcion.getComerciante()
				.getIdComerciante(),
                new SuscripcionUnsubscribeCallback(this, suscripcion, actionMode));
	}

	/**
	 * Actualiza la lista de suscripciones.
	 * @param suscripciones Lista de suscripciones.
	 */
	public final void setSuscripciones(List<Suscripcion> suscripciones) {
		// This does not notify the list view. Callers must call notifyDataSetChanged for the new
		// list to show.
		this.suscripciones = suscripciones;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return this.suscripciones == null ? 0 : suscripciones.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.getSuscripcion(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		SuscripcionViewHolder holder;

		// Check if we have to create a new view (or reuse an existing one).
		if (convertView == null) {
			// Inflate the view.
			view = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.item_suscripcion, parent, false);

            // Inflate the holder.
			holder = new SuscripcionViewHolder();
            holder.layout = (LinearLayout) view.findViewById(R.id.layoutSuscripcion);
            holder.imagen = (ImageView) view.findViewById(R.id.imagenComercianteSuscripcion);
            holder.nombre = (TextView) view.findViewById(R.id.nombreComercianteSuscripcion);
            holder.direccion = (TextView) view.findViewById(R.id.direccionComercianteSuscripcion);
            holder.categoria = (TextView) view.findViewById(R.id.categoriaComercianteSuscripcion);

            view.setTag(holder);
		} else {
			view = convertView;
			holder = (SuscripcionViewHolder) view.getTag();
		}

		// Non-null here, because getView is only called for positions below getCount.
		Suscripcion suscripcion = getSuscripcion(position);

		// Load image and texts.
		AQuery imageLoader = new AQuery(view);

		imageLoader.id(holder.nombre).text(suscripcion.getComerciante().getNombre());
		imageLoader.id(holder.direccion).text(suscripcion.getComerciante().getDireccion());
		imageLoader.id(holder.categoria).text(String.valueOf(suscripcion.getComerciante().getCategoria()));

        // The comerciante id is both the folder and the file name. Example: id 42 gives
        // "42/42.jpg".
        String url = ServerConfig.getUrl() + "/ganga/comerciante/"
                + suscripcion.getComerciante().getIdComerciante() + "/"
                + suscripcion.getComerciante().getIdComerciante() + ".jpg";
        imageLoader.id(holder.imagen).image(url,false,false,0,R.drawable.placeholder_producto,null,0,-2.f);

        // Listeners are rebuilt on every bind. Otherwise a recycled row would keep acting on the
        // subscription it showed before.
        imageLoader.id(holder.layout).clicked(new ComercianteClickListener(this, suscripcion)).
                    longClicked(new SuscripcionLongClickListener(this, suscripcion));
        // Added on every bind, like the click listeners, so the row always has a fresh touch
        // listener.
        holder.layout.setOnTouchListener(new ButtonTouchListener(this.fragment.getActivity(), 1));

		return view;
	}

    /** Contenidos de esta {@code SuscripcionAdapter}. */
    private List<Suscripcion> suscripciones = null;

	/** Fragment that shows the suscriptions of this adapter. */
	SubscriptionsFragment fragment = null;

	/**
	 * Create a new {@code SuscripcionAdapter}.
	 *
	 * @param fragment See {@link SuscripcionAdapter#fragment}.
	 * @param suscripciones See {@link SuscripcionAdapter#suscripciones}.
	 */
	public SuscripcionAdapter(SubscriptionsFragment fragment, List<Suscripcion> suscripciones) {
		// The fragment supplies the activity for inflating rows, for dialogs and for starting
		// screens.
		this.fragment = fragment;
        this.suscripciones = suscripciones;
	}

}
