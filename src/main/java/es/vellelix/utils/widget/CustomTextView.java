/*
 * Applies a font named in layout XML when the view is inflated, using the typeface FontCache
 * returns for that name.
 */
package es.vellelix.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import es.vellelix.ganga.R;

import unnamed.FontCache;

/**
 * TextView that takes its typeface from the fontname attribute. Without it the default stays.
 */
public class CustomTextView extends TextView {
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The TypedArray must be recycled once read, which is why recycle follows the lookup
		// whether or not a font was set.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontWidget);
		String font = typedArray.getString(R.styleable.CustomFontWidget_fontname);
		// Null means the layout gave no fontname.
		if (font != null)
			setTypeface(FontCache.getTypeface(context, font));
		typedArray.recycle();
	}
}
