/*
 * Builds a dialog with a title, one text field, a clear icon and up to two buttons. The Builder
 * stores the texts, icon and listeners, and create() inflates the layout, applies them, wires the
 * field and returns the dialog unshown, so settings changed after create() do not reach the built
 * dialog. As the text changes, the second button (dialog_btn2) is enabled or disabled by a length
 * rule, which is chosen by comparing the title with two string resources. setText2 and getText
 * work on the field only after create() has run.
 */
package com.fenmerex.navi.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerex.navi.util.customview.MyEditText;
import com.ellaza.android.mapbarmap.R;

public class EditDialog extends Dialog {

    public EditDialog(Context context) {
        super(context);
    }

    public EditDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String hint;
        private Drawable icon;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private ImageView closeButton;
        /**
         * editText, closeButton and negativeButton are assigned only inside create(). setText2 and
         * getText depend on editText being set there.
         */
        private MyEditText editText;
        private Button negativeButton;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public EditDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final EditDialog dialog = new EditDialog(context, R.style.fdnavi_CommonDialog);
            View view = inflater.inflate(R.layout.fdnavi_fddialog_common_edit, null);

            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the title
            ((TextView) view.findViewById(R.id.title)).setText(title);

            ((TextView) view.findViewById(R.id.title)).setText(title);

            ((MyEditText) view.findViewById(R.id.edt_name)).setHint(hint);

            ((ImageView) view.findViewById(R.id.btn_close)).setImageDrawable(icon);
            // set the confirm button
            if (positiveText != null) {
                ((Button) view.findViewById(R.id.dialog_btn1)).setText(positiveText);
                // The button text is shown even when there is no listener. The listener gets the
                // dialog and BUTTON_POSITIVE, and nothing here dismisses the dialog, so a listener
                // that wants it closed must call dismiss itself.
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
                // A null text hides the button entirely (GONE), so it takes no space.
                view.findViewById(R.id.dialog_btn1).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) view.findViewById(R.id.dialog_btn2)).setText(negativeText);
                // Same contract as the first button, but reporting BUTTON_NEGATIVE.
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

            editText = (MyEditText) view.findViewById(R.id.edt_name);
            negativeButton = ((Button) view.findViewById(R.id.dialog_btn2));
            // The watcher runs after every edit, including text set through setText2 or cleared by
            // the close icon.
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String strString = s.toString();
                    // The rule depends on the title. For the nickname-change title, fewer than two
                    // characters disables the button: "a" disables it and "ab" enables it. For the
                    // team-name title, only an empty field disables it. Any other title leaves the
                    // button untouched.
                    if (getTitle().equals(
                            context.getResources()
                                    .getString(R.string.fdnavi_fd_teams_change_my_nickname))) {
                        if (strString.length() < 2) {
                            negativeButton.setEnabled(false);

                        } else {
                            negativeButton.setEnabled(true);

                        }
                    } else if (getTitle().equals(
                            context.getResources()
                                    .getString(R.string.fdnavi_fd_teams_name_setting))) {
                        if (strString.length() == 0) {
                            negativeButton.setEnabled(false);

                        } else {
                            negativeButton.setEnabled(true);
                        }

                    }
                }
            });
            // The btn_close view shows the icon from setIcon. It clears the field rather than
            // closing the dialog, and that clear passes through the text watcher, which re-checks
            // the button.
            closeButton = (ImageView) view.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * The text watcher calls this on each edit, so it compares against the title stored in the
         * Builder at that moment.
         */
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

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public String getHint() {
            return hint;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Drawable getIcon() {
            return icon;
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
         * set edittext text
         */
        public Builder setText2(String string) {
            // A null argument clears the field instead of being passed to setText.
            if (string == null) {
                editText.setText("");
            } else {
                editText.setText(string);
            }
            return this;
        }

        /**
         * Reads the live field contents, so it returns what the user typed, not a value kept by
         * the Builder.
         */
        public String getText() {
            return editText.getEditableText().toString();
        }
    }
}
