/*
 * Defines what an entity with an image provides: a way to download the image as a Bitmap, and the
 * image's name or URL.
 */
package es.vellelix.ganga.entities;

import android.content.Context;
import android.graphics.Bitmap;

public interface EntityWithImage {
  Bitmap downloadImage(Context context);
  String getImageUrl();
}
