/*
 * Shows a start-up warning page that must be scrolled to the bottom before its agreement row can
 * be used. The scroll listener enables the agreement controls, and ticking the row enables the
 * go-to-map button. That button sets the firstStart93 preference to false, pops the page and
 * finishes the SystemStartWarningTask. The exit button quits the app through MapControlAspect, and
 * back toggles an exit confirmation dialog instead of leaving.
 */
package com.fenmerex.navi.viewer.guidehelp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.BottomScrollView;
import com.fenmerex.navi.viewer.widget.dialog.ExitConfirmDialog;
import com.ellaza.android.account.SystemStartWarningTask;
import com.ellaza.android.account.ViewerRegistry;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.controller.MapControlAspect;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;

public class StartWarningViewer extends MapOverlayViewer implements
		View.OnClickListener {
	private Button goMapButton;
	private Button exitButton;
	private Button agreeButton;
	private ViewGroup checkLayout;
	private TextView agreeText;
	
	private ExitConfirmDialog dialogHelper;

	private BottomScrollView scrollView;

	/**
	 * Set on the first at-bottom callback and never reset, so the agreement controls stay enabled
	 * once the end has been reached.
	 */
	private boolean bottomReached = false;


	@Override
	protected void setMyViewerParam() {
		// Both branches use the same portrait layout; only the highlight-route case also registers
		// it as the landscape layout and reports two layouts.
		if(NaviStateManager.getInstance().isHighlightRoute()){
			myViewerParam.value = R.layout.fdnavi_fdsys_start_warning_por;
			myViewerParam.landContentViewId=  R.layout.fdnavi_fdsys_start_warning_por;
			myViewerParam.layoutCount = 2;
		}else{
			myViewerParam.value = R.layout.fdnavi_fdsys_start_warning_por;
			myViewerParam.layoutCount = 1;
		}
	}

	@Override
	public void appear() {
		if (isInitView()) {
			 initViews();
			 dialogHelper = new ExitConfirmDialog(false);
			 // The agreement row and go-to-map button start disabled, so nothing can be agreed to
			 // or continued until the scroll callback enables the row.
			 checkLayout.setEnabled(false);
			 goMapButton.setEnabled(false);
		}

	}

	private void initViews() {
		View view = getContentView();
		agreeButton = (Button) view.findViewById(R.id.check_agree);
		exitButton = (Button) view.findViewById(R.id.btn_exit);
		goMapButton = (Button) view.findViewById(R.id.btn_go_map);
		scrollView = (BottomScrollView) view.findViewById(R.id.scroll);
		checkLayout = (ViewGroup) view.findViewById(R.id.lay_check);
		agreeText = (TextView) view.findViewById(R.id.txt_agree);
		exitButton.setOnClickListener(this);
		goMapButton.setOnClickListener(this);
		checkLayout.setOnClickListener(this);
		scrollView
				.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
					@Override
					public void onScrollToBottom(boolean atBottom) {
						if (atBottom) {
							bottomReached = true;
							checkLayout.setEnabled(true);
							agreeButton.setEnabled(true);
							agreeText.setEnabled(true);
						} else {
							// A not-at-bottom callback only re-enables the controls if the bottom
							// was reached earlier; before that it changes nothing.
							if(bottomReached){
								checkLayout.setEnabled(true);
								agreeButton.setEnabled(true);
								agreeText.setEnabled(true);
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_exit){
			MapControlAspect.InstanceHolder.INSTANCE.exitApp();
		}else if(v.getId() == R.id.btn_go_map){
			AppPreferences.firstStart93.set(false);
			onRegulationChanged();
		}else if(v.getId() == R.id.lay_check){
			// The row flips agreeButton's selected state, and goMapButton's enabled state always
			// follows it, so continuing needs a current tick.
			boolean isAgree = !agreeButton.isSelected();
			if(isAgree){
				agreeButton.setSelected(true);
				goMapButton.setEnabled(true);
			}else{
				agreeButton.setSelected(false);
				goMapButton.setEnabled(false);
			}
		}
	}

	public void onRegulationChanged() {
		// Pops this page first, then finishes the SystemStartWarningTask taken from the
		// ViewerRegistry.
		PageManager.back();
		ViewerRegistry.getInstance().getTask(SystemStartWarningTask.class).finish();
	}
	


	@Override
	public boolean onBackPressed() {
		// Back never leaves the page: it shows the dialog if hidden, dismisses it if shown, and
		// always returns true; before appear() creates the dialog, the event is consumed with no
		// effect.
		if (dialogHelper != null) {
			if (!dialogHelper.isShowing()) {
				dialogHelper.show2();
			} else {
				dialogHelper.dismiss();
			}
		}
		return true;
	}
}
