/*
 * Builds a dialog that tells the user how to let the app run in the background. Its picture and
 * text depend on which phone ROM SystemRomHelper detects. Builder holds the context and an
 * optional back-button visibility, and each build call inflates the layout, wires two buttons and
 * returns a new dialog. The back button only dismisses. The settings button dismisses and then
 * opens system settings through SystemRomHelper.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerex.navi.util.service.SystemRomHelper;
import com.fenmerex.navi.utils.ResourceUtils;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;

public class BackgroundDialog extends Dialog {
    public BackgroundDialog(Context context) {
        super(context);
    }

    public BackgroundDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * The view fields hold references from the latest build, and each build call overwrites them.
     */
    public static class Builder {
        private Context context;
        private Button settingButton;
        private TextView backgroundTitle, backgroundHint;
        private ImageView backgroundImage;
        /**
         * Defaults to 0, which is View.VISIBLE, so the back button is shown unless setVisibility
         * is called before build.
         */
        private int visibility;
        private FrameLayout backButton;
        private Context mainActivity;

        public Builder(Context context){
            this.context = context;
        }

        public com.fenmerex.navi.viewer.widget.dialog.BackgroundDialog build(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog uses the fdnavi_CommonDialog style. The layout is inflated with no
            // parent, so its LayoutParams are supplied when it is added.
            final com.fenmerex.navi.viewer.widget.dialog.BackgroundDialog dialog = new com.fenmerex.navi.viewer.widget.dialog.BackgroundDialog(context, R.style.fdnavi_CommonDialog);
            View layout = inflater.inflate(R.layout.fdnavi_fdsetting_background_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mainActivity=MainActivity.getInstance();
            backButton = (FrameLayout) layout.findViewById(R.id.btn_back);
            settingButton=(Button) layout.findViewById(R.id.btn_setting);
            backgroundTitle=(TextView) layout.findViewById(R.id.tv_background);
            backgroundHint=(TextView) layout.findViewById(R.id.tv_background2);
            backgroundImage=(ImageView) layout.findViewById(R.id.iv_background);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //dismiss dialog
                    dialog.dismiss();

                }
            });
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SystemRomHelper.openSettings();
                }
            });
            //根据不同手机厂商替换背景内容
            if(SystemRomHelper.isXiaomi()) {
                // The ROM checks run in order and the first match wins, so the order decides which
                // picture applies if more than one check would match.
                backgroundImage.setImageResource(R.drawable.fdnavi_mi);
                backgroundTitle.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_setting_background_oppo));
                backgroundHint.setVisibility(View.GONE);
            }else if(SystemRomHelper.isOppo()){
                backgroundImage.setImageResource(R.drawable.fdnavi_oppo);
                backgroundTitle.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_setting_background_oppo));
                backgroundHint.setVisibility(View.GONE);
            } else if(SystemRomHelper.isHuawei()){
                backgroundImage.setImageResource(R.drawable.fdnavi_huawei);
                backgroundTitle.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_setting_background_huawei));
                backgroundHint.setVisibility(View.GONE);
            }else {
                // Any ROM not matched above falls into this branch. It is the only branch that
                // shows the second hint line, with its own text.
                backgroundImage.setImageResource(R.drawable.fdnavi_vivo);
                backgroundTitle.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_setting_background_vivo));
                backgroundHint.setVisibility(View.VISIBLE);
                backgroundHint.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_setting_background_dialog_vivo1));
            }

            // Visibility is applied at build time, so a later setVisibility call does not change
            // dialogs that are already built.
            backButton.setVisibility(visibility);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Takes a View visibility constant for the back button: VISIBLE, INVISIBLE or GONE.
         */
        public void setVisibility(int v) {
            visibility = v;
        }
    }

}
