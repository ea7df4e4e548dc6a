/*
 * Builds a non-cancelable dialog that offers three ways to follow an account: save a bundled QR
 * image to the gallery, copy the account name to the clipboard, or go back. Builder.build inflates
 * the layout, wires the three buttons and returns the dialog without showing it. Each button
 * dismisses the dialog first, does its own action, then calls the optional OnActionListener.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerex.navi.utils.FileBitmapUtils;
import com.fenmerex.navi.utils.ResourceUtils;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.util.ToastHelper;

public class WechatAttentionDialog extends Dialog {

    public WechatAttentionDialog(Context context, int theme) {
        super(context, theme);
    }

    public WechatAttentionDialog(Context context) {
        super(context);
    }



    public static class Builder {

        private Context context;
        private OnActionListener listener;
        /**
         * Taken from MainActivity.getInstance() in build, not from the builder's context.
         * Resources and the clipboard service are read through it.
         */
        private Context activity;
        private Button backButton;
        private Button downloadButton;
        private TextView titleView;
        private TextView contentView;
        private TextView nameView;
        private  TextView copyButton;
        private ImageView qrImage;
        public Builder(Context context) {
            this.context = context;
        }

        public OnActionListener getListener() {
            return listener;
        }

        public void setListener(OnActionListener listener) {
            this.listener = listener;
        }

        public WechatAttentionDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Uses the fdnavi_CommonDialog theme. setCancelable(false) below keeps the back key
            // from closing it, so the buttons are the only way out.
            final WechatAttentionDialog dialog = new WechatAttentionDialog(context, R.style.fdnavi_CommonDialog);
            View view = inflater.inflate(R.layout.fdnavi_fdsetting_wx_attention_dialog, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(false);
            activity=MainActivity.getInstance();
            backButton = (Button) view.findViewById(R.id.btn_back);
            downloadButton = (Button) view.findViewById(R.id.btn_download);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            copyButton = (TextView) view.findViewById(R.id.tv_copy);
            qrImage = (ImageView) view.findViewById(R.id.iv_code);


            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener!=null){
                        listener.onAction();
                    }
                }
            });

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 保存二维码图片
                    dialog.dismiss();
                    // The drawable's bitmap is copied into an immutable ARGB_8888 bitmap, so
                    // recycling after the save frees only the copy and not the bitmap the drawable
                    // keeps.
                    Bitmap bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.fdnavi_img_qr_code)).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                    FileBitmapUtils.saveJpegToGallery(activity,bitmap,"ecord");
                    bitmap.recycle();
                    ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_attention_download_suc));

                    if (listener!=null){
                        listener.onAction();
                    }

                }
            });

            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception here is only printed. The dialog is already dismissed, but the
                    // toast and the listener call are then skipped.
                    try {
                        dialog.dismiss();
                        ClipboardManager cmb = (ClipboardManager)activity. getSystemService(Context. CLIPBOARD_SERVICE);
                        // The first argument is only the clip's label. The second is the text the
                        // user pastes.
                        ClipData clipData = ClipData.newPlainText("text", "example_official_account");
                        cmb.setPrimaryClip(clipData);
                        ToastHelper.show(ResourceUtils.getStringSafe(R.string.fdnavi_fd_login_attention_copy_suc));
                        if (listener!=null){
                            listener.onAction();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            });
            dialog.setContentView(view);
            // Returned unshown, so callers still need to call show().
            return dialog;
        }
    }

    /**
     * Called after back, after a save, and after a successful copy.
     */
    public interface OnActionListener {
        void onAction();
    }
}
