/*
 * Shows eight fixed voice buttons, each tied to one TTS role, and keeps exactly one marked
 * "using". On appear after a view change it reads the saved role from NaviPrefs.naviVoice and
 * highlights the matching button. A click saves the role, sets it on TTSManager and updates all
 * eight buttons. Button positions 0 to 7 map to roles 1, 0, 2, 3, 7, 6, 5, 4 both when clicked and
 * when highlighted.
 */
package com.fenmerex.navi.viewer.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.mapdal.TTSManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;

/**
 * 导航语音设置
 */
public class VoiceSettingViewer extends MapOverlayViewer implements View.OnClickListener {
	// 所有View对象
	private ViewGroup backButton;
	private Button voiceType1Button;
	private Button voiceType2Button;
	private Button voiceType3Button;
	private Button voiceType4Button;
	private Button voiceType5Button;
	private Button voiceType6Button;
	private Button voiceType7Button;
	private Button voiceType8Button;
	/**
	 * Indexed by button position; filled in findViews, which must run before any highlight or
	 * selection.
	 */
	private Button[] voiceButtons = new Button[8];

	@Override
	protected void setMyViewerParam() {
		// Same layout choice as the optimize screen: portrait in both cases, also registered as
		// landscape during navigation.
		if (NaviStateManager.getInstance().isNaviStarted()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_navi_voice_portrait;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_navi_voice_portrait;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_navi_voice_portrait;
			myViewerParam.layoutCount = 1;
		}
	}

	// ///////************视图生命周期*************////////

	@Override
	public void appear() {// 当view层级有变化时重新定位控件
		if (isViewChange()) {
			initView();
		}

	}

	private void initView() {
		findViews();
		highlightSelectedVoice();
	}

	private void findViews() {
		View contentView = getContentView();
		backButton = (ViewGroup) contentView.findViewById(R.id.btn_back);
		voiceType1Button = (Button) contentView.findViewById(R.id.btn_voice_type1);
		voiceType2Button = (Button) contentView.findViewById(R.id.btn_voice_type2);
		voiceType3Button = (Button) contentView.findViewById(R.id.btn_voice_type3);
		voiceType4Button = (Button) contentView.findViewById(R.id.btn_voice_type4);
		voiceType5Button = (Button) contentView.findViewById(R.id.btn_voice_type5);
		voiceType6Button = (Button) contentView.findViewById(R.id.btn_voice_type6);
		voiceType7Button = (Button) contentView.findViewById(R.id.btn_voice_type7);
		voiceType8Button = (Button) contentView.findViewById(R.id.btn_voice_type8);
		voiceButtons[0] = voiceType1Button;
		voiceButtons[1] = voiceType2Button;
		voiceButtons[2] = voiceType3Button;
		voiceButtons[3] = voiceType4Button;
		voiceButtons[4] = voiceType5Button;
		voiceButtons[5] = voiceType6Button;
		voiceButtons[6] = voiceType7Button;
		voiceButtons[7] = voiceType8Button;
		backButton.setOnClickListener(this);
		voiceType1Button.setOnClickListener(this);
		voiceType2Button.setOnClickListener(this);
		voiceType3Button.setOnClickListener(this);
		voiceType4Button.setOnClickListener(this);
		voiceType5Button.setOnClickListener(this);
		voiceType6Button.setOnClickListener(this);
		voiceType7Button.setOnClickListener(this);
		voiceType8Button.setOnClickListener(this);
	}

	private void highlightSelectedVoice() {
		// Inverts the click mapping, so role 7 lights index 4; a role outside 0 to 7, such as -1
		// saved elsewhere, falls back to index 0. Only the matched button is changed here; the
		// others keep their layout defaults.
		int ttsRole = NaviPrefs.naviVoice.get();
		int buttonIndex = 0;
		if (ttsRole == 1) {
			buttonIndex = 0;
		} else if (ttsRole == 0) {
			buttonIndex = 1;
		} else if (ttsRole == 2) {
			buttonIndex = 2;
		} else if (ttsRole == 3) {
			buttonIndex = 3;
		} else if(ttsRole == 7){
			buttonIndex = 4;
		}else if(ttsRole == 6){
			buttonIndex = 5;
		}else if(ttsRole == 5){
			buttonIndex = 6;
		}else if(ttsRole == 4){
			buttonIndex = 7;
		}
		voiceButtons[buttonIndex].setSelected(true);
		voiceButtons[buttonIndex].setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_using));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			PageManager.back();
		} else if (v.getId() == R.id.btn_voice_type1) {
			// Arguments are (button index, TTS role); for example, the fifth button passes index 4
			// and role 7.
			selectVoice(0, 1);
		} else if (v.getId() == R.id.btn_voice_type2) {
			selectVoice(1, 0);
		} else if (v.getId() == R.id.btn_voice_type3) {
			selectVoice(2, 2);
		} else if(v.getId() == R.id.btn_voice_type4){
			selectVoice(3,3);
		}else if(v.getId() == R.id.btn_voice_type5){
			selectVoice(4,7);
		}else if(v.getId() == R.id.btn_voice_type6){
			selectVoice(5,6);
		}else if(v.getId() == R.id.btn_voice_type7){
			selectVoice(6,5);
		}else if(v.getId() == R.id.btn_voice_type8){
			selectVoice(7,4);
		}
	}

	/**
	 * Saves the role, applies it to the engine, then selects the button at buttonIndex and resets
	 * the other seven.
	 */
	private void selectVoice(int buttonIndex, int ttsRole) {
		NaviPrefs.naviVoice.set(ttsRole);
		TTSManager.setTTSRole(ttsRole);
		for (int j = 0; j < voiceButtons.length; j++) {
			if (j == buttonIndex) {
				voiceButtons[j].setSelected(true);
				voiceButtons[j].setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_using));
			} else {
				voiceButtons[j].setSelected(false);
				voiceButtons[j].setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_use));
			}
		}
	}

}
