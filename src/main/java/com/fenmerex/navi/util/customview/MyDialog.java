/*
 * Builds a themed dialog from a fixed layout with up to two buttons, a message and a hint line.
 * The Builder setters only store values and return the builder for chaining. create() reads them
 * all at once, hides any button whose text is null, and forwards button clicks to the stored
 * DialogInterface.OnClickListener with the new dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.fenmerex.navi.util.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;

public class MyDialog extends Dialog {
	public MyDialog(Context context) {
		super(context);
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds settings until create() is called. Each create() builds a new dialog from the current
	 * values, so setters called afterwards do not change a dialog already made.
	 */
	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private TextView tipView, hintView;
		private OnClickListener positiveListener, negativeListener;
		private boolean hintVisible = true;

		public Builder(Context context) {
			this.context = context;
		}

		public MyDialog create() {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final MyDialog dialog = new MyDialog(context,
					R.style.fdnavi_CommonDialog);
			View layout = inflater.inflate(R.layout.fdnavi_fddialog_mydialog,
					null);
			// A listener is wired only when its button has text. With null text the button is
			// GONE, so a listener set for it has no visible button to fire on.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.dialog_btn1))
						.setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.dialog_btn1))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.dialog_btn1).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.dialog_btn2))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.dialog_btn2))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.dialog_btn2).setVisibility(View.GONE);
			}
			// tipView and hintView are overwritten on every create(), so they refer to the views
			// of the most recently built dialog.
			tipView = (TextView) layout.findViewById(R.id.txt_tip);
			tipView.setText(message);
			hintView = (TextView) layout.findViewById(R.id.txt_hint);
			if (hintVisible) {
				hintView.setVisibility(View.VISIBLE);
			} else {
				hintView.setVisibility(View.INVISIBLE);
			}
			LinearLayout.LayoutParams ll_popup = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The MATCH_PARENT width is replaced by a fixed pixel width from a dimension resource;
			// the height still wraps the content.
			ll_popup.width = LayoutUtils
					.getPxByDimens(R.dimen.fdnavi_dialog_por_width);
			dialog.setContentView(layout, ll_popup);
			return dialog;
		}

		public String getTitle() {
			return title;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public String getPositiveText() {
			return positiveText;
		}

		public Builder setPositiveText(String positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		public String getNegativeText() {
			return negativeText;
		}

		public Builder setNegativeText(String negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		public OnClickListener getPositiveListener() {
			return positiveListener;
		}

		public Builder setPositiveListener(OnClickListener positiveListener) {
			this.positiveListener = positiveListener;
			return this;
		}

		public OnClickListener getNegativeListener() {
			return negativeListener;
		}

		public Builder setNegativeListener(OnClickListener negativeListener) {
			this.negativeListener = negativeListener;
			return this;
		}

		/**
		 * Null is stored as an empty string, so the message view is given text rather than null.
		 */
		public Builder setMessage(String text) {
			if (text == null) {
				message = "";
				return this;
			}
			message = text;
			return this;
		}

		public Builder setHintVisible(boolean isVisible) {
			this.hintVisible = isVisible;
			return this;
		}
	}
}
