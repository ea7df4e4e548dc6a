/*
 * Offers a two-step share of a trail's share code. First the user picks WeChat or QQ; then a copy
 * step shows a tip and a copy button labelled for that app. setShareInfo must supply the trail and
 * the code before the copy button is pressed, because the copy branch passes them on. Every click
 * comes through the single onClick, which branches on view id, and the copy button's label carries
 * the chosen app from the first step to the second.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmerex.navi.utils.DialogHelper;
import com.fenmerex.navi.utils.LocationShare;
import com.fenmerex.navi.utils.ShareHelper2;
import com.fenmerex.navi.utils.TrailShareHelper;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.trail.TrailInfo;

public class TrailShareDialog extends BaseDialog implements View.OnClickListener {
	
	private TrailInfo trail;

	private View contentView;
	private ViewGroup weiXinButton;
	private ViewGroup qqButton;
	private Button copyButton;
	private Button cancelButton;
	private TextView copyTipText;
	private ViewGroup appLayout;
	private ImageView divider;

	private String shareCode;
	private ShareHelper2 shareHelper;

	/**
	 * Holds the trail and code that the copy branch reads later; nothing here checks them for
	 * null.
	 */
	public void setShareInfo(TrailInfo info, String code) {
		trail = info;
		shareCode = code;
	}

	public TrailShareDialog() {
		super();
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(CustomDialog.ButtonMode.none);
		// 初始化控件
		initViews();
		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(contentView);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		dialog.setMaxWidth(width);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		contentView = View.inflate(context,	R.layout.fdnavi_fdsetting_dialog_track_schedule_share_por, null);
		weiXinButton = (ViewGroup)contentView.findViewById(R.id.btn_weiXin);
		qqButton = (ViewGroup)contentView.findViewById(R.id.btn_QQ);
		cancelButton = (Button)contentView.findViewById(R.id.btn_cancel);
		copyTipText = (TextView) contentView.findViewById(R.id.txt_copy_tip);
		appLayout = (ViewGroup) contentView.findViewById(R.id.lay_app);
		copyButton = (Button) contentView.findViewById(R.id.btn_copy);
		divider = (ImageView) contentView.findViewById(R.id.line);
		
		weiXinButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		
		// The dialog starts with only the app row visible; the tip, divider and copy button stay
		// hidden until an app is chosen.
		appLayout.setVisibility(View.VISIBLE);
		copyTipText.setVisibility(View.GONE);
		copyButton.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		shareHelper = new ShareHelper2(context);
	}

	@Override
	public void show2() {
		super.show2();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_weiXin) {
			if (!DialogHelper.getInstance().isBusy()) {
				ToastHelper.show(R.string.fdnavi_fd_experience_wechat_uninstall);
				return;
			}  
			copyTipText.setVisibility(View.VISIBLE);
			appLayout.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
			copyButton.setVisibility(View.VISIBLE);
			copyButton.setText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_experience_copy_to_wechat));
		}  else if (v.getId() == R.id.btn_QQ){
			// If QQ is not installed, a toast appears and the dialog stays on the app row.
			if (!ShareHelper2.qqApi.isQQInstalled(context)) {
				ToastHelper.show(R.string.fdnavi_fd_experience_qq_uninstall);
				return;
			} 
			// Switches to the copy step: the app row is hidden, and the tip, divider and copy
			// button are shown.
			copyTipText.setVisibility(View.VISIBLE);
			appLayout.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
			copyButton.setVisibility(View.VISIBLE);
			copyButton.setText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_experience_copy_to_QQ));
		} else if (v.getId() == R.id.btn_copy) {
			dialog.dismiss();
			// The target app is chosen by comparing the button text with the WeChat copy label.
			// Any other text, including the QQ label, goes to TrailShareHelper. This branch and
			// the WeChat branch above must use the same string resource for WeChat to be picked.
			if (copyButton.getText().toString().equals(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_experience_copy_to_wechat))) {
				LocationShare.shareTrail(trail, shareCode);
			} else {
				TrailShareHelper helper = new TrailShareHelper(context);
				helper.shareTrail(trail, shareCode, context);
			}
		} else if (v.getId() == R.id.btn_cancel) {
			dialog.dismiss();
		}
	}
}
