/*
 * Declares the dialog API that CustomDialog implements: icon, message, custom content, text and
 * listeners for the first, second and single buttons, hiding the buttons and reacting to
 * orientation changes. DialogLayout keeps a BaseDialog and calls updateOrientation on it when its
 * configuration changes.
 */
package com.ellaza.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ellaza.android.mapbarmap.core.util.LayoutUtils;

/**
 * CustomDialog的父类，用于界面上的结构统一，减少CustomDialog的冗余
 */
public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	// ============= 抽象函数 ================
	// ------ APIs ------
	public abstract void setIcon(int resId);

	public abstract void setIcon(Drawable icon);

	public abstract void setMessage(int res);

	public abstract void setMessage(CharSequence message);

	public abstract void setCustomContent(View contentView);


	public abstract void setSecondButtonText(int secondButtonId);

	public abstract void setSecondButtonText(CharSequence secondButtonText);

	public abstract void setSecondButtonListener(OnClickListener listener);

	public abstract void setFirstButtonText(int firstButtonId);

	public abstract void setFirstButtonText(CharSequence firstButtonText);

	public abstract void setFirstButtonListener(OnClickListener listener);

	public abstract void setSingleButtonText(int singleButtonId);

	public abstract void setSingleButtonText(CharSequence singleButtonText);

	public abstract void setSingleButtonListener(OnClickListener listener);

	public abstract void hideButtons();

	/**
	 * Called from DialogLayout.onConfigurationChanged on the dialog that was registered with it,
	 * each time the layout's configuration changes.
	 */
	public abstract void updateOrientation();

	/**
	 * 根据Id获取颜色3
	 * {@link LayoutUtils#getColorById(int)}
	 * @param id
	 * @return @see
	 */
	protected int getColor(int id) {
		// Delegates to LayoutUtils.getColorById. CustomDialog passes the result straight to
		// setTextColor and setBackgroundColor.
		return LayoutUtils.getColorById(id);
	}
}
