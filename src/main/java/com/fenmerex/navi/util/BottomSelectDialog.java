/*
 * Builds a bottom selection dialog: a vertical list with one tappable row per
 * BottomSelectButtonModel, a one-pixel divider after each row, and a cancel button that dismisses
 * it. The Builder collects the models and a listener, and create() inflates the layout, adds the
 * rows and returns the dialog unshown. Tapping a row passes its index in the collected list to
 * OnItemSelectListener, and the row click does not dismiss the dialog.
 */
package com.fenmerex.navi.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmerex.navi.model.BottomSelectButtonModel;
import com.ellaza.android.mapbarmap.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectDialog extends Dialog {

    public BottomSelectDialog(Context context) {
        super(context);
    }

    public BottomSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the settings until create(). items is read there, and listener is read later, in the
     * row click handlers.
     */
    public static class Builder {
        private String title;
        /**
         * The order here is both the display order and the index reported on tap. addItem puts
         * each model at the front and addItems appends, so addItem(A) then addItem(B) shows B at
         * index 0 and A at index 1.
         */
        private ArrayList<BottomSelectButtonModel> items = new ArrayList<BottomSelectButtonModel>();
        /**
         * Read when a row is tapped rather than in create(), so a listener set after create()
         * still receives taps.
         */
        private OnItemSelectListener listener;
        private int buttonColor = R.color.fdnavi_dialog_bottom_blue;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(BottomSelectButtonModel model) {
            items.add(0, model);
            return this;
        }

        public Builder addItems(List<BottomSelectButtonModel> items) {
            this.items.addAll(items);
            return this;
        }

        public Builder setButtonColor(int color) {
            this.buttonColor = color;
            return this;
        }

        public Builder setListener(OnItemSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSelectDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final BottomSelectDialog dialog = new BottomSelectDialog(context, R.style.fdnavi_transparentFrameWindowStyle);
            LinearLayout layout = (LinearLayout) inflater
                    .inflate(R.layout.fdnavi_fddialog_bottom_seleted, null);
            Button cancelButton = (Button) layout.findViewById(R.id.btn_canel);
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            // Each pass adds a row at child index i*2 and its divider at i*2+1, ahead of the
            // children the inflated layout already has. With three items the rows land at 0, 2 and
            // 4 and the dividers at 1, 3 and 5.
            for (int i = 0; i < items.size(); i++) {
                String textStr = items.get(i).getText();
                LinearLayout view = (LinearLayout) inflater
                        .inflate(R.layout.fdnavi_fddialog_bottom_seleted_btn, null);
                TextView text = (TextView) view.findViewById(R.id.textView);
                text.setText(textStr);
                text.setTextColor(context.getResources().getColor(items.get(i).getTextColor()));
                // getDimension returns the size in pixels, which is the unit Paint.setTextSize
                // takes.
                text.getPaint().setTextSize(
                        context.getResources().getDimension(R.dimen.fdnavi_sp_14));

                ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
                // An image id of 0 means no icon, so the image view is removed from layout instead
                // of being left empty.
                if (items.get(i).getImage() != 0) {
                    imageview.setImageResource(items
                            .get(i).getImage());
                } else {
                    imageview.setVisibility(View.GONE);
                }
                // Copied into a final local so that each click handler reports its own row index.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemSelected(position);

                    }
                });
                layout.addView(view, i * 2);
                View divide = new View(context);
                divide.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
                divide.setBackgroundResource(R.color.fdnavi_dialog_more_line);
                layout.addView(divide, i * 2 + 1);

            }

            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
