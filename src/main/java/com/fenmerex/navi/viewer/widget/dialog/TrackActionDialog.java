/*
 * Presents a bottom action sheet for one saved item: a trip plan, a recorded trail or a footprint.
 * Callers build the sheet and call one of showTripPlan, showTrail or showFootprint, which stores
 * the item and its type code and sets which buttons show; then they call show2. Each button
 * handler first dismisses the sheet and then branches on type. Share requests a link for the trail
 * and opens TrailShareDialog, edit rebuilds the plan's stops and opens the route page, and delete
 * asks for confirmation before removing the item.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.share.ShareApi;
import com.fenmerex.navi.model.ShareCodeModel;
import com.fenmerex.navi.page.route.RouteManagerPage;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.viewer.widget.adapter.FootprintDeleter;
import com.fenmerex.navi.viewer.widget.multitrip.PoiConverter;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.tripplan.STripPlanAndTrailDel;
import com.ellaza.android.tripplan.TripPlanInfo;
import com.ellaza.android.tripplan.TripPlanType;
import com.ellaza.android.tripplan.stTripDest;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.widget.CustomDialog;
import com.ellaza.trail.TrailInfo;

import java.util.ArrayList;

public class TrackActionDialog extends BaseDialog {
	
	private View contentView;
	private ImageView divider;
	private ImageView divider1;
	private Button shareButton;
	private Button editButton;
	private Button deleteButton;
	private Button cancelButton;
	/**
	 * Each item field is set only by its own show method, and the handlers read the field that
	 * matches type, so the other two may be null.
	 */
	private TrailInfo trail;
	private TripPlanInfo tripPlan;
	private stTripDest footprint;
	private TrailShareDialog shareDialog;
	//0 表示 行程计划，1 表示轨迹
	// 2 表示足迹
	private int type = 0;
	
	/**
	 * Rebuilt as a one-element array on every confirmed delete of a trip plan or trail, then
	 * passed to FootprintDeleter.deleteTrips.
	 */
	private STripPlanAndTrailDel[] deleteTargets;

	private STripPlanAndTrailDel deleteTarget;

	public TrackActionDialog() {
		super();
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setStateMode(CustomDialog.DialogStateMode.BOTTOM_PORTRAIT);
		dialog.setButtonMode(CustomDialog.ButtonMode.none);
		// 初始化控件
		initViews();
		// 绑定事件
		bindListeners();
		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(contentView);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		dialog.setMaxWidth(width);
		// Tapping outside the sheet closes it without running any action.
		dialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Trip plans get edit and delete, and sharing stays hidden. type is expected to be 0 so the
	 * edit and delete handlers take their trip-plan branches.
	 */
	public void showTripPlan(int type, TripPlanInfo info) {
		shareButton.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		shareButton.setText(context.getResources().getString(R.string.fdnavi_fd_share_schedule));
		editButton.setVisibility(View.VISIBLE);
		divider1.setVisibility(View.VISIBLE);
		editButton.setText(context.getResources().getString(R.string.fdnavi_fd_edit_schedule));
		deleteButton.setText(context.getResources().getString(R.string.fdnavi_fd_delete_schedule));
		this.type = type;
		tripPlan = info;
	}
	
	/**
	 * info must be non-null because its file URL is read at once. Share appears only when that URL
	 * is non-empty, and edit is hidden for trails.
	 */
	public void showTrail(int type, TrailInfo info) {
		this.type = type;
		trail = info;
		if (TextUtils.isEmpty(trail.getFileUrl())) {
			shareButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			shareButton.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			shareButton.setText(context.getResources().getString(R.string.fdnavi_fd_share_schedule));
		}
		editButton.setVisibility(View.GONE);
		divider1.setVisibility(View.GONE);
		deleteButton.setText(context.getResources().getString(R.string.fdnavi_fd_delete_trajectory));
	}
	
	/**
	 * Footprints offer only delete and cancel; the share label is set even though the button stays
	 * hidden.
	 */
	public void showFootprint(int type, stTripDest info) {
		this.type = type;
		footprint = info;
		shareButton.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		shareButton.setText(context.getResources().getString(R.string.fdnavi_fd_share_footprint));
		editButton.setVisibility(View.GONE);
		divider1.setVisibility(View.GONE);
		deleteButton.setText(context.getResources().getString(R.string.fdnavi_fd_delete_footprint));
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		contentView = View.inflate(context,	R.layout.fdnavi_fdsetting_dialog_track_schedule_por, null);
		shareButton = (Button)contentView.findViewById(R.id.btn_share);
		editButton = (Button)contentView.findViewById(R.id.btn_edit);
		deleteButton = (Button)contentView.findViewById(R.id.btn_delete);
		cancelButton = (Button)contentView.findViewById(R.id.btn_cancel);
		divider1 = (ImageView)contentView.findViewById(R.id.line1);
		divider = (ImageView)contentView.findViewById(R.id.line);
	}
	
	/**
	 * The listeners read type and the item fields when a button is clicked, so a show method can
	 * run after binding but must run before the user taps.
	 */
	private void bindListeners() {
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The sheet closes before the link request starts, so a successful result opens in
				// a new dialog instead of this one.
				dialog.dismiss();
				ShareApi api = new ShareApi();
				api.requestGpsTrackShareLink(trail.getTrail_id(), new ResultCallback() {

					@Override
					public void onComplete(Object o) {
						// The result is cast to ShareCodeModel, and its share code goes with the
						// trail to a fresh TrailShareDialog.
						shareSuccess((ShareCodeModel) o);
					}

					public void shareSuccess(ShareCodeModel model) {
						shareDialog = new TrailShareDialog();
						shareDialog.setShareInfo(trail, model.getShareCode());
						shareDialog.show2();
					}

					@Override
					public void onFail(Object o) {
						shareFailure((ShareCodeModel) o);
					}

					public void shareFailure(ShareCodeModel model) {
						
					}
				});
			}
		});

		
		editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Clears the existing travel information before the plan's stops are loaded for
				// the route page.
				FDLogic.getInstance().clearTravelInfo();
				ArrayList<Poi> poiList = new ArrayList<Poi>();
				// 修改行程计划
				if (type == 0) {
					poiList.clear();
					// Fills exactly five slots: the start, up to three pass points, then the end,
					// with null in each unused middle slot. For example, two pass points give
					// [start, p0, p1, null, end]. A plan with five pass points keeps only the
					// first three.
					if(tripPlan.getPassPoint().size() == 0) {
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getStartPoint()) );
						poiList.add(null);
						poiList.add(null);
						poiList.add(null);
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getEndPoint()));
					} else if(tripPlan.getPassPoint().size() == 1) {
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getStartPoint()) );
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getPassPoint().get(0)));
						poiList.add(null);
						poiList.add(null);
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getEndPoint()));
					} else if(tripPlan.getPassPoint().size() == 2) {
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getStartPoint()) );
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getPassPoint().get(0)));
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getPassPoint().get(1)));
						poiList.add(null);
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getEndPoint()));
					} else {
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getStartPoint()) );
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getPassPoint().get(0)));
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getPassPoint().get(1)));
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getPassPoint().get(2)));
						poiList.add(PoiConverter.getInstance().toPoi(tripPlan.getEndPoint()));
					}
					RouteManagerPage page = new RouteManagerPage();
					page.getPageData().setPageType(1);
					page.getPageData().setPageType(4);
					page.getPageData().setPoiArrayList(poiList);
					page.getPageData().setPlanId(tripPlan.getId());
					page.getPageData().setModifyPlan(true);
					PageManager.go(page);
				}
			}
		});

		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The confirmation uses the main activity as its context. Its message depends on
				// type, and any code other than 0 or 1 is treated as a footprint.
				final CustomDialog confirmDialog = new CustomDialog(GlobalUtil.getMainActivity());
				confirmDialog.setTitle("");
				if (type == 0) {
					confirmDialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_schedule_delete_this_schedule));	
				} else if (type == 1) {
					confirmDialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_schedule_delete_this_track));
				} else {
					confirmDialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_footprint_delete_part));
				}
				confirmDialog.setSecondButtonText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_common_ok));
				confirmDialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
				confirmDialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Inside this listener, dialog is the DialogInterface parameter,
								// not the sheet field. The loading indicator appears before the
								// delete call is made.
								LoadingDialogs.show(R.string.fdnavi_fd_delete_schedule_loading);
								if (type == 0) {
									deleteTargets = new STripPlanAndTrailDel[1];
									// Overdue plans are deleted with emOverdue and all other plans
									// with emValid, in both cases keyed by the plan id.
									if(tripPlan.isbOverdue()) {
										deleteTarget = new STripPlanAndTrailDel(tripPlan.getId(), TripPlanType.emOverdue);
									} else {
										deleteTarget = new STripPlanAndTrailDel(tripPlan.getId(), TripPlanType.emValid);
									}
									deleteTargets[0] = deleteTarget;
									FootprintDeleter.deleteTrips(deleteTargets);
								} else if (type == 1) {
									deleteTargets = new STripPlanAndTrailDel[1];
									// A trail whose type is emTrajectory keeps that kind; every
									// other trail type is sent as emRecording.
									if (trail.getType() == TripPlanType.emTrajectory) {
										deleteTarget = new STripPlanAndTrailDel(trail.getTrail_id(), TripPlanType.emTrajectory);
									} else {
										deleteTarget = new STripPlanAndTrailDel(trail.getTrail_id(), TripPlanType.emRecording);
									}
									deleteTargets[0] = deleteTarget;
									FootprintDeleter.deleteTrips(deleteTargets);	
								} else {
									// Footprints are removed by their hash rather than through an
									// STripPlanAndTrailDel target.
									FootprintDeleter.deleteFootprint(footprint.getHash());
								}
								confirmDialog.dismiss();
							}
						});
				// The first button only closes the confirmation and leaves the item untouched.
				confirmDialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.show();
			}
		});
		
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void show2() {
		super.show2();
	}

}
