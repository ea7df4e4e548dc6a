/*
 * Builds a message dialog with an optional icon, a title, a body text and up to two buttons. The
 * Builder stores every setting, and create() inflates the layout, applies them and returns the
 * dialog unshown. Settings are read only in create(), so later setter calls do not change a dialog
 * already built. Button listeners receive the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and
 * nothing dismisses the dialog for them.
 */
package com.fenmerex.navi.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;

public class TextDialog extends Dialog {

    public TextDialog(Context context) {
        super(context);
    }

    public TextDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * By default the message text is left-aligned and the title row is centred.
         * setMessageGravity and setTitleGravity override these with Gravity flags.
         */
        private int messageGravity = Gravity.LEFT;
        private int titleGravity = Gravity.CENTER;
        private String title;
        /**
         * 0 means no icon, and in that case create() hides the icon view.
         */
        private int iconRes;
        private String positiveText;
        private String negativeText;
        /**
         * Stays null until setMessage is called, which turns a null argument into an empty string.
         */
        private String message;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private TextView messageView;
        private ImageView iconView;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public TextDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final TextDialog dialog = new TextDialog(context, R.style.fdnavi_CommonDialog);
            View view = inflater.inflate(R.layout.fdnavi_fddialog_common_text, null);

            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the title
            LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
            ll_title.setGravity(titleGravity);
            ((TextView) view.findViewById(R.id.title)).setText(title);

            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            // With iconRes 0 the icon is GONE and takes no space. Otherwise it is made VISIBLE and
            // given the resource.
            if (iconRes != 0) {
                iv_icon.setVisibility(View.VISIBLE);
                iv_icon.setImageResource(iconRes);
            } else {
                iv_icon.setVisibility(View.GONE);
            }

            // set the confirm button
            if (positiveText != null) {
                ((Button) view.findViewById(R.id.dialog_btn1)).setText(positiveText);
                // A non-null text shows the button even with no listener, and then tapping it does
                // nothing. When a listener is set, it is called with this dialog and
                // BUTTON_POSITIVE.
                if (positiveListener != null) {
                    ((Button) view.findViewById(R.id.dialog_btn1)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // With no text the button is GONE and takes no space, so a dialog built with only
                // negativeText shows one button.
                view.findViewById(R.id.dialog_btn1).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) view.findViewById(R.id.dialog_btn2)).setText(negativeText);
                // Same handling for the second button, which reports BUTTON_NEGATIVE.
                if (negativeListener != null) {
                    ((Button) view.findViewById(R.id.dialog_btn2)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                view.findViewById(R.id.dialog_btn2).setVisibility(View.GONE);
            }
            messageView = (TextView) view.findViewById(R.id.textView);
            // The message and its gravity are applied last, after both buttons are set up.
            messageView.setText(message);
            messageView.setGravity(messageGravity);
            dialog.setContentView(view);
            return dialog;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Set the header title from the string
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getPositiveText() {
            return positiveText;
        }

        /**
         * Set the confirm button text
         */
        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public String getNegativeText() {
            return negativeText;
        }

        /**
         * Set the cancel button text
         */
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
         * Set the message of TextView
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            // Null becomes "" so the body view gets a non-null string once this setter has been
            // used.
            if (message == null) {
                this.message = "";
            } else {
                this.message = message;
            }
            return this;
        }

        /**
         * Set the icon of ImageView
         *
         * @param imgIconId
         * @return
         */
        public Builder setIconResource(int imgIconId) {
            // Pass 0 to go back to no icon.
            iconRes = imgIconId;
            return this;

        }

        /**
         * Set the gravity of message
         *
         * @param gravity
         * @return
         */
        public Builder setMessageGravity(int gravity) {
            // Expects Gravity constants such as Gravity.CENTER. create() passes the value straight
            // to the message view's setGravity.
            messageGravity = gravity;
            return this;

        }

        /**
         * Set the gravity of title
         *
         * @param gravity
         * @return
         */
        public Builder setTitleGravity(int gravity) {
            // Stored for create(), which applies it to the ll_title LinearLayout rather than to
            // the title text view.
            titleGravity = gravity;
            return this;

        }
    }
}
