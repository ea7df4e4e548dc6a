/*
 * Shows a share sheet for a Poi or an InvitationModel. Builder.create() inflates three buttons and
 * makes the Builder their single click listener. onClick dispatches by view id to LocationShare or
 * TeamInviteUtil, depending on the runtime type of the data, and then dismisses. showFromBottom()
 * sizes the window to full width and content height, applies the fdnavi_main_menu_animstyle
 * animation and shows it, closing on an outside touch.
 */
package com.fenmerex.navi.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenmerex.navi.utils.LocationShare;
import com.fenmerex.navi.utils.TeamInviteUtil;
import com.pelrevio.grouphelper.model.InvitationModel;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.query.bean.Poi;

public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    public void showFromBottom() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.fdnavi_main_menu_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        // y is the display height in pixels, read through MainActivity's window manager, so that
        // activity instance must exist when this is called.
        params.y = MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);
        // An outside tap cancels the sheet, in addition to the cancel button.
        setCanceledOnTouchOutside(true);
        show();

    }

    public static class Builder<T> implements android.view.View.OnClickListener {
        private Context context;
        /**
         * Set by create(); onClick dismisses this instance.
         */
        private ShareDialog dialog;
        private T data;
        private Button cancelButton;
        private LinearLayout wechatButton;
        private LinearLayout wechatCircleButton;

        /**
         * The context comes from MainActivity.getInstance(), not from the caller. data
         * may be of any type, but only Poi and InvitationModel are acted on.
         */
        public Builder(T data) {
            context = MainActivity.getInstance();
            this.data = data;
        }

        public ShareDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new ShareDialog(context, R.style.fdnavi_CommonDialog);
            View view = inflater.inflate(R.layout.fdnavi_common_share_dialog, null);

            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            wechatButton = (LinearLayout) view.findViewById(R.id.btn_wechat);
            wechatCircleButton = (LinearLayout) view.findViewById(R.id.btn_wechat_circle);
            wechatButton.setOnClickListener(this);
            wechatCircleButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(view);
            return dialog;
        }

        // 点击事件
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_cancel:
                    dialog.dismiss();
                    break;
                case R.id.btn_wechat:
                    // The action depends on the data type. A Poi goes to
                    // LocationShare.onPoiSelected and an InvitationModel to
                    // TeamInviteUtil.handleInvitation; any other type does nothing before the
                    // dialog closes.
                    if (data instanceof Poi) {
                        LocationShare.onPoiSelected((Poi) data);
                    } else if (data instanceof InvitationModel) {
                        TeamInviteUtil.handleInvitation((InvitationModel) data);
                    }
                    dialog.dismiss();
                    break;
                case R.id.btn_wechat_circle:
                    // This button acts only on a Poi, through LocationShare.onPoiLongPress; other
                    // data just closes the dialog.
                    if (data instanceof Poi) {
                        LocationShare.onPoiLongPress((Poi) data);
                    }
                    dialog.dismiss();

                default:
                    break;
            }
            return;

        }

    }
}
