/*
 * Pairs one inflated view with its theme attribute references. On applyAttributes it re-reads each
 * reference through ThemeManager, so the view shows the skin value when the package has an entry
 * of the same name, and the app's own resource otherwise.
 */
package com.fenmerex.navi.util.theme;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ThemedView {
	private View view;
	private List<ThemeAttribute> attributes;

	public ThemedView(View view, List<ThemeAttribute> attributes) {
		this.view = view;
		this.attributes = attributes;
	}

	/**
	 * 改变View的属性
	 */
	public void applyAttributes() {
		if (view == null || attributes == null)
			return;
		for (ThemeAttribute attribute : attributes) {
			String attrName = attribute.getAttrName();
			String resType = attribute.getResType();
			String resEntryName = attribute.getResEntryName();
			int resId = attribute.getResId();

			if ("background".equals(attrName)) {
				if ("color".equals(resType)) {
					// resId is the original resource and is passed as the default, so a missing
					// skin entry restores the app's value.
					view.setBackgroundColor(ThemeManager.getInstance()
							.getColor(resEntryName, resId));
				} else if ("drawable".equals(resType)) {
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						view.setBackgroundDrawable(ThemeManager.getInstance()
								.getDrawable2(resEntryName, resId));
					} else {
						view.setBackground(ThemeManager.getInstance()
								.getDrawable2(resEntryName, resId));
					}
				}
			} else if ("textColor".equals(attrName) ) {
				// Only color references are themed for textColor; a drawable reference is ignored.
				if(view instanceof TextView && "color".equals(resType)){
					((TextView) view).setTextColor(ThemeManager.getInstance()
							.getColor(resEntryName, resId));
				}
				if(view instanceof Button && "color".equals(resType)){
					((Button) view).setTextColor(ThemeManager.getInstance()
							.getColor(resEntryName, resId));
				}
			} else if ("src".equals(attrName) && view instanceof ImageView) {
				if ("drawable".equals(resType)) {
					((ImageView) view).setImageDrawable(ThemeManager.getInstance()
							.getDrawable2(resEntryName, resId));
				}
			}
		}
	}
}
