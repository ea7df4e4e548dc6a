/*
 * Settings screen for syncing schedules and footprints and for choosing what gets recorded
 * locally. Each toggle writes its state to a NaviPrefs entry, and the two auto-sync toggles also
 * pass that state on to TripPlanManage as auto-upload switches. The sync button starts three
 * native requests, and the clear button deletes every plan and destination. Their results arrive
 * asynchronously in one listener, registered in onStart and removed in onStop. That listener uses
 * pairs of flags to wait for every module's reply before it dismisses the loading dialog and shows
 * a single outcome toast. Leaving by either back path runs an AccountSettingSync first.
 */
package com.fenmerex.navi.viewer.footprint;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.fenmerex.navi.page.login.LoginPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.adapter.FootprintDeleter;
import com.ellaza.android.account.AccountSettingSync;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.tripplan.TripPlanDelegateBackInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.enNetModule;
import com.ellaza.android.tripplan.enNetResultCode;
import com.ellaza.android.tripplan.stTripDest;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;

public class ScheduleManagementSettingViewer extends MapOverlayViewer implements
View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Taken from GlobalUtil in appear and used to read string resources in the clear dialog and in
	 * the listener's toasts, so it is null until appear has bound the views.
	 */
	private Context context;
	
	private ViewGroup backButton;
	private ImageButton syncButton;
	private ToggleButton autoSyncFootprintToggle;
	private ToggleButton autoSyncTrackToggle;
	private ToggleButton saveLocallyToggle;
	private ToggleButton recordFirstClickToggle;
	private ToggleButton recordOpenLocationToggle;
	private ToggleButton recordEndLocationToggle;
	private ToggleButton trackRecordToggle;
	private Button clearAllButton;
	/**
	 * Built on the first clear click and reused on later clicks, so its message and handlers are
	 * set up only once.
	 */
	private CustomDialog clearDialog;

	public ScheduleManagementSettingViewer() {
	}
	
	@Override
	protected void setMyViewerParam() {
		// Both branches use the same portrait layout; in highlight-route mode that layout is also
		// given as the landscape view, with layoutCount 2.
		if (NaviStateManager.getInstance().isHighlightRoute()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_schedule_management_setting_por;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_schedule_management_setting_por;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_schedule_management_setting_por;
			myViewerParam.layoutCount = 1;
		}
	}
	
	@Override
	public void appear() {
		// Views are looked up and listeners attached only when the content view has changed;
		// otherwise the fields keep their earlier references.
		if (isViewChange()) {
			View contentView = getContentView();
			
			this.context = GlobalUtil.getContext();
			
			backButton = (ViewGroup) contentView.findViewById(R.id.btn_back);
			syncButton = (ImageButton) contentView.findViewById(R.id.imgBtn_synchronous);
			autoSyncFootprintToggle = (ToggleButton) contentView.findViewById(R.id.togBtn_auto_synchronous_footprint);
			autoSyncTrackToggle = (ToggleButton) contentView.findViewById(R.id.togBtn_auto_synchronous_track);
			saveLocallyToggle = (ToggleButton) contentView.findViewById(R.id.togBtn_save_locally);
			recordFirstClickToggle = (ToggleButton) contentView.findViewById(R.id.togBtn_record_first_click_location);
			recordOpenLocationToggle = (ToggleButton) contentView.findViewById(R.id.togBtn_record_open_location);
			recordEndLocationToggle = (ToggleButton) contentView.findViewById(R.id.togBtn_record_end_location);
			trackRecordToggle = (ToggleButton) contentView.findViewById(R.id.togBtn_track_record);
			clearAllButton = (Button) contentView.findViewById(R.id.btn_clear_all_journeys);
			
			backButton.setOnClickListener(this);
			syncButton.setOnClickListener(this);
			autoSyncFootprintToggle.setOnCheckedChangeListener(this);
			autoSyncTrackToggle.setOnCheckedChangeListener(this);
			saveLocallyToggle.setOnCheckedChangeListener(this);
			recordFirstClickToggle.setOnCheckedChangeListener(this);
			recordOpenLocationToggle.setOnCheckedChangeListener(this);
			recordEndLocationToggle.setOnCheckedChangeListener(this);
			trackRecordToggle.setOnCheckedChangeListener(this);
			clearAllButton.setOnClickListener(this);
			
			// Listeners are attached before the saved values are loaded. So any setChecked here
			// that changes a toggle's state also fires onCheckedChanged, which writes the same
			// value back and reapplies the auto-upload switches.
			onRegulationChanged();
		}
	}
	
	/**
	 * Copies the stored preferences into the toggles; the four record toggles follow saveToLocal.
	 */
	private void onRegulationChanged() {
		autoSyncFootprintToggle.setChecked(NaviPrefs.autoSynchronousFootPrint.get());
		autoSyncTrackToggle.setChecked(NaviPrefs.autoSynchronousTrack.get());
		saveLocallyToggle.setChecked(NaviPrefs.saveToLocal.get());
		setRecordOptionsEnabled(NaviPrefs.saveToLocal.get());
	}
	
	/**
	 * When enabled is true, each record toggle is restored from its own preference and made
	 * clickable. When false, all four preferences are cleared and the toggles are unchecked and
	 * disabled, so no record option stays on while saving locally is off.
	 */
	private void setRecordOptionsEnabled(boolean enabled) {
		if (enabled) {
			recordFirstClickToggle.setChecked(NaviPrefs.autoRecordFirstClickLocation.get());
			recordFirstClickToggle.setEnabled(true);
			recordOpenLocationToggle.setChecked(NaviPrefs.autoRecordOpenLocation.get());
			recordOpenLocationToggle.setEnabled(true);
			recordEndLocationToggle.setChecked(NaviPrefs.autoRecordEndLocation.get());
			recordEndLocationToggle.setEnabled(true);
			trackRecordToggle.setChecked(NaviPrefs.autoRecordTrack.get());
			trackRecordToggle.setEnabled(true);
		} else {
			NaviPrefs.autoRecordFirstClickLocation.set(false);
			recordFirstClickToggle.setChecked(false);
			recordFirstClickToggle.setEnabled(false);
			NaviPrefs.autoRecordOpenLocation.set(false);
			recordOpenLocationToggle.setChecked(false);
			recordOpenLocationToggle.setEnabled(false);
			NaviPrefs.autoRecordEndLocation.set(false);
			recordEndLocationToggle.setChecked(false);
			recordEndLocationToggle.setEnabled(false);
			NaviPrefs.autoRecordTrack.set(false);
			trackRecordToggle.setChecked(false);
			trackRecordToggle.setEnabled(false);
		}
	}
	
	/**
	 * Syncs account settings before popping the page, as the on-screen back button does, and
	 * returns true to mark the key as handled.
	 */
	@Override
	public boolean onBackPressed() {
		new AccountSettingSync().sync();
		PageManager.back();
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			new AccountSettingSync().sync();
			PageManager.back();
		} else if (v.getId() == R.id.imgBtn_synchronous) {
			// A logged-out user gets a login prompt instead of a sync.
			if (!UserSession.getInstance().isLoggedIn()) {
				showSyncLoginDialog();
			} else {
				// All six sync flags are reset so replies from an earlier run are not counted.
				// Example: the plan reply has errorType 0, the destination reply has 3, and the
				// trail reply is a successful anchor refresh; all three Synced flags become true
				// and the success toast is shown.
				tripPlanSynced = false;
				tripDestSynced = false;
				trailSynced = false;
				tripPlanReceived = false;
				tripDestReceived = false;
				trailReceived = false;
				// The loading dialog goes up before the native calls and is dismissed only by the
				// listener, once all three Received flags are true.
				LoadingDialogs.show(R.string.fdnavi_fd_schedule_loading);
				TripPlanManage.nativeSynchronizeTripPlan();
				TripPlanManage.nativeSynchronizeTripDest();
				TripPlanManage.nativeRefreshTrailInfo();
			}
		}  else if (v.getId() == R.id.btn_clear_all_journeys) {
			// The dialog is built on the first click, so clearDialog is non-null before show is
			// called.
			if (clearDialog == null) {
				showClearAllDialog();
			} 
			clearDialog.show();
		} 
		
	}
	
	/**
	 * Builds a new dialog on each call. The second button opens LoginPage and the first button
	 * only dismisses.
	 */
	private void showSyncLoginDialog() {
		CustomDialog loginDialog = new CustomDialog(GlobalUtil.getMainActivity());
		loginDialog.setMessage(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_sync_login_tip));
		loginDialog.setFirstButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_option_item_function_cancel));
		loginDialog.setSecondButtonText(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_voice_confirm_label));
		loginDialog.setTitle("");
		loginDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 登录
				LoginPage loginPage = new LoginPage();
				// The flag is put in the login page's bundle for LoginPage to read.
				loginPage.getPageData().getBundle( ).putBoolean( "isScheduleSetting", true );
				PageManager.go(loginPage);
			}
		});
		loginDialog.setFirstButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		loginDialog.show();
	}
	
	/**
	 * Stores the dialog in clearDialog; its confirm handler starts the deletion whose replies the
	 * listener collects.
	 */
	private void showClearAllDialog() {
		clearDialog = new CustomDialog( GlobalUtil.getMainActivity());
		clearDialog.setMessage(context.getResources().getString(R.string.fdnavi_fd_clear_all_journeys_tips));
		clearDialog.setFirstButtonText(context.getResources().getString(R.string.fdnavi_fd_setting_recover_cancel));
		clearDialog.setTitle("");
		clearDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		clearDialog.setSecondButtonText(context.getResources().getString(R.string.fdnavi_fd_common_ok));
		clearDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The delete flags are reset so the listener waits for fresh replies from both the
				// plan and destination modules.
				tripPlanDone = false;
				tripDestDone = false;
				tripPlanOk = false;
				tripDestOk = false;
				LoadingDialogs.show(R.string.fdnavi_fd_delete_schedule_loading);
				FootprintDeleter.deleteAllPlans();
				ArrayList<stTripDest> willGoList = TripPlanManage.nativeGetWillGoList();
				ArrayList<stTripDest> haveGoList = TripPlanManage.nativeGetHaveGoList();
				// The array holds the will-go hashes at indices 0..w-1 and the have-go hashes
				// after them. Example: 2 will-go and 3 have-go entries give length 5, with the
				// have-go hashes at indices 2, 3 and 4. If both lists are empty, an empty array is
				// passed.
				int[] hashArray = new int[willGoList.size() + haveGoList.size()];
				if (willGoList.size() != 0) {
					for(int i = 0; i < willGoList.size(); i++ ) {
						hashArray[i] = willGoList.get(i).getHash();
					}
				}
				if (haveGoList.size() != 0) {
					for(int i = 0; i < haveGoList.size(); i++ ) {
						hashArray[willGoList.size() + i] = haveGoList.get(i).getHash();
					}
				}
				FootprintDeleter.deleteDests(hashArray);
				dialog.dismiss();
			}
		});
	}
	/**
	 * Delete state: Done marks that a module's delete reply arrived, and Ok marks that it had
	 * errorType 0.
	 */
	private boolean tripPlanOk = false;
	private boolean tripDestOk = false;
	private boolean tripPlanDone = false;
	private boolean tripDestDone = false;
	/**
	 * Sync state: Received marks that a module replied to the sync, and Synced marks that the
	 * reply counted as success.
	 */
	private boolean tripPlanSynced = false;
	private boolean tripDestSynced = false;
	private boolean trailSynced = false;
	private boolean tripPlanReceived = false;
	private boolean tripDestReceived = false;
	private boolean trailReceived = false;
	
	/**
	 * Shared by the delete and sync flows; the operation in the callback info decides which set of
	 * flags a reply updates.
	 */
	private TripPlanManage.OnTripPlanListener tripPlanListener = new TripPlanManage.OnTripPlanListener() {
		@Override
		public void onNetResultCallback(int nNetModul, int eResultCode, TripPlanDelegateBackInfo delegateBackInfo) {
			if(delegateBackInfo != null) {
				// operation 2: delete, operation 3: synchronize
				if (delegateBackInfo.getOperation() == TripPlanDelegateBackInfo.enDelete) {
					if (nNetModul == enNetModule.enNetModule_TripPlan) {
						tripPlanDone = true;
						// A delete counts as successful only with errorType 0.
						if (delegateBackInfo.getErrorType()== 0) {
							tripPlanOk = true;
						}
					}
					if (nNetModul == enNetModule.enNetModule_TripDest) {
						tripDestDone = true;
						if (delegateBackInfo.getErrorType()== 0) {
							tripDestOk = true;
						}
					}
					// The toast waits for both delete replies. Example: plan ok and destination
					// with errorType 1 gives the failure toast.
					if (tripPlanDone && tripDestDone) {
						LoadingDialogs.dismiss();
						if (tripDestOk && tripPlanOk) {
							ToastHelper.show(context.getResources().getString(R.string.fdnavi_fd_have_to_clear));
						} else {
							ToastHelper.show(context.getResources().getString(R.string.fdnavi_fd_have_to_clear_fail));
						}
					}
				} else if (delegateBackInfo.getOperation() == TripPlanDelegateBackInfo.enSync) {
					if (nNetModul == enNetModule.enNetModule_TripPlan) {
						tripPlanReceived = true;
						// A sync reply counts as successful with errorType 0 or 3.
						if (delegateBackInfo.getErrorType() == 0 || delegateBackInfo.getErrorType() == 3) {
							tripPlanSynced = true;
						}
					}
					if (nNetModul == enNetModule.enNetModule_TripDest) {
						tripDestReceived = true;
						/* 同步成功*/
						if (delegateBackInfo.getErrorType() == 0 || delegateBackInfo.getErrorType() == 3) {
							tripDestSynced = true;
						}
					}

					if (nNetModul == enNetModule.enNetModule_Trail) {
						trailReceived = true;
						// A trail reply counts as synced only when it is an anchor fetch and the
						// result code is a refresh success.
						if (delegateBackInfo.getTrailOperation()== TripPlanDelegateBackInfo.GET_TRAIL_ANCHOR 
								&& eResultCode == enNetResultCode.enNetCode_RefreshSucess) {
							trailSynced = true;
						} 
					}
					if (tripPlanReceived && tripDestReceived && trailReceived) {
						LoadingDialogs.dismiss();
						if (tripPlanSynced && tripDestSynced && trailSynced) {
							ToastHelper.show(context.getResources().getString(R.string.fdnavi_fd_schedule_sync_suc));
						} else {
							ToastHelper.show(context.getResources().getString(R.string.fdnavi_fd_schedule_sync_fail));
						}
					}
				}
			} else {
					// With no callback info, only a trail reply is recorded, judged by the result
					// code alone; replies from other modules change nothing here.
					if (nNetModul == enNetModule.enNetModule_Trail) {
						trailReceived = true;
						if (eResultCode == enNetResultCode.enNetCode_RefreshSucess) {
							trailSynced = true;
						} 
					}
					if (tripPlanReceived && tripDestReceived && trailReceived) {
						LoadingDialogs.dismiss();
						if (tripPlanSynced && tripDestSynced && trailSynced) {
							ToastHelper.show(context.getResources().getString(R.string.fdnavi_fd_schedule_sync_suc));
						} else {
							ToastHelper.show(context.getResources().getString(R.string.fdnavi_fd_schedule_sync_fail));
						}
					}
			}
		}
	};

	/**
	 * Each branch saves the new state to its preference. The setChecked call passes the state the
	 * toggle already has, so it does not fire this method again.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.togBtn_auto_synchronous_footprint) {
			NaviPrefs.autoSynchronousFootPrint.set(isChecked);
			autoSyncFootprintToggle.setChecked(isChecked);
			// The footprint toggle controls destination upload; the track toggle below controls
			// both trip plan and trail upload.
			TripPlanManage.nativeSetAutoUpLoadDestData(isChecked);
			
		} else if (buttonView.getId() == R.id.togBtn_auto_synchronous_track) {
			NaviPrefs.autoSynchronousTrack.set(isChecked);
			autoSyncTrackToggle.setChecked(isChecked);
			TripPlanManage.nativeSetAutoUpLoadTripPlanData(isChecked);
			TripPlanManage.nativeSetAutoUpLoadTrail(isChecked);
		} else if (buttonView.getId() == R.id.togBtn_save_locally) {
			// Only a state change made by the user's touch is acted on. The programmatic
			// setChecked in onRegulationChanged is ignored here, so loading the saved value does
			// not reset the record options.
			if (!saveLocallyToggle.isPressed()) {
				return;
			}
			NaviPrefs.saveToLocal.set(isChecked);
			saveLocallyToggle.setChecked(isChecked);
			applyRecordOptions(isChecked);
		} else if (buttonView.getId() == R.id.togBtn_record_first_click_location) {
			NaviPrefs.autoRecordFirstClickLocation.set(isChecked);
			recordFirstClickToggle.setChecked(isChecked);
		} else if (buttonView.getId() == R.id.togBtn_record_open_location) {
			NaviPrefs.autoRecordOpenLocation.set(isChecked);
			recordOpenLocationToggle.setChecked(isChecked);
		} else if (buttonView.getId() == R.id.togBtn_record_end_location) {
			NaviPrefs.autoRecordEndLocation.set(isChecked);
			recordEndLocationToggle.setChecked(isChecked);
		} else if (buttonView.getId() == R.id.togBtn_track_record) {
			NaviPrefs.autoRecordTrack.set(isChecked);
			trackRecordToggle.setChecked(isChecked);
		}
	}
	
	/**
	 * Unlike setRecordOptionsEnabled, enabling checks all four toggles instead of restoring their
	 * saved values. Each setChecked(true) that changes a toggle fires onCheckedChanged, which
	 * stores true in the matching preference. Disabling clears the preferences the same way
	 * setRecordOptionsEnabled does.
	 */
	private void applyRecordOptions(boolean enabled) {
		if (enabled) {
			recordFirstClickToggle.setChecked(true);
			recordFirstClickToggle.setEnabled(true);
			recordOpenLocationToggle.setChecked(true);
			recordOpenLocationToggle.setEnabled(true);
			recordEndLocationToggle.setChecked(true);
			recordEndLocationToggle.setEnabled(true);
			trackRecordToggle.setChecked(true);
			trackRecordToggle.setEnabled(true);
		} else {
			NaviPrefs.autoRecordFirstClickLocation.set(false);
			recordFirstClickToggle.setChecked(false);
			recordFirstClickToggle.setEnabled(false);
			NaviPrefs.autoRecordOpenLocation.set(false);
			recordOpenLocationToggle.setChecked(false);
			recordOpenLocationToggle.setEnabled(false);
			NaviPrefs.autoRecordEndLocation.set(false);
			recordEndLocationToggle.setChecked(false);
			recordEndLocationToggle.setEnabled(false);
			NaviPrefs.autoRecordTrack.set(false);
			trackRecordToggle.setChecked(false);
			trackRecordToggle.setEnabled(false);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The listener is added here and removed in onStop, so it is registered only between those
		// two calls.
		TripPlanManage.addOnTripPlanListener(tripPlanListener);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		TripPlanManage.removeTripPlanListener(tripPlanListener);
	}
}
