/*
 * Shows a grid of text items, each drawn with an up or down icon beside its label, where at most
 * one item is checked at a time. setTexts sizes the checked-state array, and createItemDrawable
 * builds an ItemDrawable for each position from that array. A click goes through performItemClick
 * to selectItem, which rewrites the array and every drawable's flag before invalidating the grid.
 * Icon size and spacing are shared fields that every ItemDrawable reads on each draw.
 */
package com.fenmerex.navi.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.inject.anno.ViewerSetting;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.lang.annotation.Annotation;
import java.util.List;

@ViewerSetting(contentViewClass = View.class)
public class FilterGradViewer extends GradViewer {

    /**
     * Created on the first getAnnotation call and reused after that;
     * FilterGradViewerAspect.getInstance throws NoAspectBoundException if the aspect failed to
     * initialise.
     */
    private AnnotationMixin annotationMixin;

	@Override
	public Annotation getAnnotation(Class annotationClass) {
        if (annotationMixin == null) {
            annotationMixin = FilterGradViewerAspect.getInstance().createAnnotationMixin(this);
        }
        return annotationMixin.getAnnotation(annotationClass);
    }
	public interface OnItemCheckedListener {
		void onItemChecked(int position, boolean checked);
	}

	/**
	 * The up icon is drawn for a checked item and the down icon for an unchecked one.
	 */
	public static final int SEARCH_UP_ICON_RES = R.drawable.fdnavi_bnt_search_up3_portrait;
	public static final int SEARCH_DOWN_ICON_RES = R.drawable.fdnavi_bnt_search_down3_portrait;

	private int iconWidth;
	private int iconHeight;
	private int iconSpacing;
	/**
	 * Holds one flag per text, in the same order; createItemDrawable and selectItem index it
	 * directly, so it must be at least as long as the item list.
	 */
	private boolean[] checkedStates;
	private Drawable checkedIcon;
	private Drawable uncheckedIcon;
	private OnItemCheckedListener itemListener;

	@Override
	public Drawable createItemDrawable(int position) {
		ItemDrawable itemDrawable = new ItemDrawable();
		itemDrawable.setText(getText(position));

		itemDrawable.setChecked(checkedStates[position]);
		return itemDrawable;
	}

	private void populateDrawables() {
		// Runs on appear only when isInitViewer() is true; it sets the default spacing and icon
		// size and replaces checkedStates with an empty array.
		iconSpacing = 5;
		iconWidth = 16;	
		iconHeight = 9;
		checkedStates = new boolean[0];
	}
	
	@Override
	public void appear() {
		super.appear();
		if (isInitViewer()) {
			populateDrawables();
		}
	}
	
	@Override
	public void setTexts(List<String> texts) {
		// 初始化过滤器选中状态
		checkedStates = new boolean[texts.size()];
		// The array is resized before the superclass stores the texts, so drawables created for
		// the new list can read checkedStates[position]; every flag starts unchecked.
		super.setTexts(texts);
	}

	public void  selectItem(int newSelectedPosition) {
		// Exactly one position ends up checked, or none when newSelectedPosition lies outside 0 to
		// getItemCount()-1, for example -1.
		for (int i = 0; i < getItemCount(); i++) {
			// 选中
			if (newSelectedPosition == i) {
				checkedStates[i] = true;
				((ItemDrawable) getItemDrawable(i)).setChecked(true);

			//没选中
			}else {
				checkedStates[i] = false;
				((ItemDrawable) getItemDrawable(i)).setChecked(false);
			}
		}
		getGridDrawable().invalidateSelf();
	}

	private boolean isItemChecked(int position) {
		return checkedStates[position];
	}

	public void setOnItemCheckedListener(OnItemCheckedListener itemListener) {
		this.itemListener = itemListener;
		setupListeners();
	}
	
	@Override
	protected boolean performItemClick(int position) {
		if (this.itemListener == null) {
			return false;
		}
		// Clicking the checked item clears every item; clicking any other item checks only that
		// one. Example: item 2 is checked and item 2 is clicked, so selectItem(-1) runs and the
		// listener gets (2, false); clicking 3 instead gives (3, true) and unchecks item 2.
		selectItem(isItemChecked(position) ? -1 : position);
		itemListener.onItemChecked(position, checkedStates[position]);
		return true;
	}

	public void setIconSize(int width, int height) {
		iconWidth = width;
		iconHeight = height;
		getGridDrawable().invalidateSelf();
	}

	public void setIconSpacing(int spacing) {
		iconSpacing = spacing;
		getGridDrawable().invalidateSelf();
	}

	private class ItemDrawable extends Drawable {
		private String text;
		private boolean checked;
		private Rect textBounds = new Rect();

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			// Text bounds are measured and then widened to the right by iconSpacing + iconWidth,
			// so the text and icon are centred as one block; a 40-wide label with spacing 5 and
			// icon 16 gives a 61-wide block.
			getTextPaint().getTextBounds(text, 0, text.length(), textBounds);
			// measure
			textBounds.right = textBounds.right + iconSpacing + iconWidth;
			LayoutUtils.getCenter(bounds, textBounds, 0);

			Drawable icon = getIcon(checked);
			// The icon takes the last iconWidth units of that block and is iconHeight tall, before
			// LayoutUtils.getCenter places it against the block.
			Rect iconBounds = new Rect(textBounds.right - iconWidth, 0, textBounds.right, iconHeight);
			LayoutUtils.getCenter(textBounds, iconBounds, 2);
			icon.setBounds(iconBounds);
			icon.draw(canvas);
			int color = GlobalUtil.getResources().getColor(checked ? R.color.fdnavi_search_text_color_blue : R.color.fdnavi_search_list_bottom_txt_color);
			getTextPaint().setColor(color);
			// draw
			canvas.drawText(text, textBounds.left,
					textBounds.centerY() + LayoutUtils.distanceOfBaselineAndCenterY(getTextPaint()),
					getTextPaint());

			// Puts the unselected color back on the paint returned by getTextPaint(), so the blue
			// of a checked item is not left on it.
			int unselectcolor =  GlobalUtil.getResources().getColor(R.color.fdnavi_search_list_bottom_txt_color);
			getTextPaint().setColor(unselectcolor);
		}

		private Drawable getIcon(boolean checked) {
			if (checked) {
				if (checkedIcon == null) {
					// Each icon is loaded once and cached in the outer viewer, so all item
					// drawables share the same two Drawable objects; draw sets their bounds each
					// time before drawing.
					checkedIcon = getContext().getResources().getDrawable(SEARCH_UP_ICON_RES);
				}
				return checkedIcon;
			}
			if (uncheckedIcon == null) {
				uncheckedIcon = getContext().getResources().getDrawable(SEARCH_DOWN_ICON_RES);
			}
			return uncheckedIcon;
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.UNKNOWN;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public void setText(String text) {
			this.text = text;
		}

		public boolean isChecked() {
			return checked;
		}

	}

}
