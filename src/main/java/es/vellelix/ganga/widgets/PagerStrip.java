/*
 * Pager tab strip that takes its indicator color and an optional font from XML attributes. The
 * color falls back to R.color.pager_indicator, and the full-width underline is always drawn. When
 * a font name is given, it is applied to each TextView child present once the superclass
 * constructor has run.
 */
package es.vellelix.ganga.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.FontCache;
import es.vellelix.ganga.R;

public class PagerStrip extends PagerTabStrip {
	public PagerStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerStrip);
		int color = typedArray.getColor(R.styleable.PagerStrip_indicatorColor, context.getResources().getColor(R.color.pager_indicator));
		setTabIndicatorColor(color);
		setDrawFullUnderline(true);
		// Recycled before the variable is reused for the second styled-attribute read.
		typedArray.recycle();
		typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontWidget);
		String font = typedArray.getString(R.styleable.CustomFontWidget_fontname);
		if (font != null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof TextView) {
					((TextView) child).setTypeface(FontCache.getTypeface(getContext(), font));
				}
			}
		}
		typedArray.recycle();
	}
}
