/*
 * Receives the Comerciante fetched by ComercianteLoadTask, or null when fetching failed.
 */
package unnamed;

import es.vellelix.ganga.entities.Comerciante;

public interface ComercianteCallback {
    void onComercianteLoaded(Comerciante comerciante);
}
