/*
 * Shows details of the POI selected in the annotation panel inside a sliding-up panel. The
 * collapsed height is the measured top section, and the expanded height is top plus bottom. appear
 * binds views once, then calls onRegulationChanged, which also runs on monitor events 100040 and
 * 100041. That method takes the panel's current POI into the poi field, posts a refresh of texts
 * and heights, updates the favourite button and may start a restriction query. While the panel
 * slides, the text alpha fades between the address and the share group, and the map's off-centre
 * ratio moves between values derived in updateRatios. The listener is told only at fully collapsed
 * or fully expanded. The buttons route to the POI, add it as a via point, toggle favourite, share,
 * search nearby or report an error, and all of them read the shared poi field.
 */
package com.fenmerex.navi.viewer.map;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmerex.navi.page.report.ReportErrorPage;
import com.fenmerex.navi.page.search.SearchCategoryPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.slidinguppanel.PanelSlideListener;
import com.fenmerex.navi.util.slidinguppanel.SlidingUpPanelLayout;
import com.fenmerex.navi.util.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.LocationShare;
import com.fenmerex.navi.utils.RestrictionManager;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.utils.RouteUtils;
import com.fenmerex.navi.viewer.widget.ControlExplainInsidehor;
import com.fenmerex.navi.viewer.widget.SubPoiView;
import com.fenmerex.sdk.ProjectConfig;
import com.valmetec.android.anno.Monitor;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.controller.RegulationQueryController;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.logic.RegulationInquire;
import com.ellaza.android.logic.SAllRestrictinfo;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.overlay.poi.ParkingOverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.PoiItem;
import com.ellaza.navi.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * POI详情
 * <p/>
 * 点选POI结果后，显示在AnnotationPanel关联的POI详细信息。
 */
public class PoiDetailViewer extends com.fenmerex.navi.viewer.base.MapBaseViewer implements View.OnClickListener {

	/***
	 * Viewer面板监听接口
	 */
	public interface PanelRatioListener {
		/**
		 * 面板比例改变
		 *
		 * @param ratio [0, 1]
		 */
		void onPanelRatioChanged(float ratio);
	}

	/**
	 * Built once in initStaticParts and used by every constructor call to make the initialization
	 * join point handed to the aspect.
	 */
	private static JoinPoint.StaticPart initJoinPoint;

	private SlidingUpPanelLayout slidingLayout;
	private SubPoiView subPoiView;
	private PanelRatioListener listener;
	/**
	 * Reused by updatePanelHeights for both sections; UNSPECIFIED specs measure each section at
	 * its natural size.
	 */
	int measureWidthSpec ;
	int measureHeightSpec;
	private Button limitButton;
	private ControlExplainInsidehor leftButton;
	private ControlExplainInsidehor rightButton;
	private ControlExplainInsidehor middleButton;
	private ImageView splitImage;

	private Button goThereButton;//路线到这去按钮
	private TextView nameText;//POI名称
	private TextView addressText;//显示POI地址
	private TextView typeText;//POI类别名称
	private TextView addressLabelText;//显示简短POI地址(平行状态)
	private TextView distanceText;//显示简短POI距离(平行状态)


	private LinearLayout telephoneLayout;
	private TextView telephoneText;

	private RelativeLayout backButton;
	private LinearLayout shareButton;
	private LinearLayout shareGroup;
	private RelativeLayout takePosGroup;

	private ViewGroup reportButton;

	private RelativeLayout slidingTop;
	private LinearLayout slidingBottom;
    private ScrollView scrollView;

	private String logTag = "MapPoiDetailViewer";
	/**
	 * The panel's current POI as taken in onRegulationChanged, or the sub-POI the user tapped. It
	 * stays null until onRegulationChanged first reaches the visible branch, and every button
	 * action reads it.
	 */
	private Poi poi = null;

	private NaviManager manager = NaviManager.getInstance();

	/**
	 * 面板最大高度
	 */
	private int expandedHeight = 0;

	/**
	 * 面板最小高度
	 */
	private int collapsedHeight = 0;

	/**
	 * 面板收缩后地图中心占比(屏幕上的可用高度的中点)
	 */
	private float closeRatio = 0;
	/**
	 * 面板展开后地图中心占比(屏幕上的可用高度的中点)
	 */
	private float expandRatio = 0;

	/**
	 * 由面板状态控制地图中心是否生效
	 */
	private boolean mapRatioEnabled = false;

	/**
	 * 子点选中Poi标识
	 */
	private boolean subPoiSelected = false;

	/**
	 * 子点请求标识
	 */
	private boolean subPoiRequested = false;

	static {
		initStaticParts();
	}

	private static void initStaticParts() {
		// Describes this class's constructor as an initialization join point; the string and
		// number arguments are passed as they stand.
		Factory factory = new Factory("MapPoiDetailViewer.java", PoiDetailViewer.class);
		initJoinPoint = factory.makeSJP("initialization",
				factory.makeConstructorSig("1", "com.fenmerex.navi.viewer.map.MapPoiDetailViewer", "", "", ""), 74);
	}

	public PoiDetailViewer() {
		// The join point carries this as both this and target. Field initialisers such as manager
		// have already run before this body executes.
		JoinPoint point = Factory.makeJP(initJoinPoint, this, this);
		// 构造完成后交给切面注入
		MapPoiDetailViewerAspect.getInstance().registerMonitorEvents(point);
	}

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdmap_widget_poi_info_detail_portrait;
		// One layout resource is used: the portrait POI detail layout.
		myViewerParam.layoutCount = 1;
	}

	@Override
	public void appear() {
		// Views and click listeners are bound only on first initialisation, while
		// onRegulationChanged runs on every appear.
		if (isInitView()) {
			View viewConent = getContentView();
			shareGroup = (LinearLayout) viewConent.findViewById(R.id.group_share);
			backButton = (RelativeLayout) viewConent.findViewById(R.id.btn_back);
			shareButton = (LinearLayout) viewConent.findViewById(R.id.btn_share);
			slidingTop = (RelativeLayout) viewConent.findViewById(R.id.sliding_top);
			slidingBottom = (LinearLayout) viewConent.findViewById(R.id.sliding_bottom);
			scrollView = (ScrollView) viewConent.findViewById(R.id.scrollview);
			slidingLayout = (SlidingUpPanelLayout) viewConent.findViewById(R.id.sliding_layout);
			limitButton = (Button) viewConent.findViewById(R.id.btn_poi_detail_limit);
			leftButton = (ControlExplainInsidehor) viewConent.findViewById(R.id.btn_poi_detail_left);
			middleButton = (ControlExplainInsidehor) viewConent.findViewById(R.id.btn_poi_detail_middle);
			rightButton = (ControlExplainInsidehor) viewConent.findViewById(R.id.btn_poi_detail_right);
			nameText = (TextView) viewConent.findViewById(R.id.txt_poi_detail_name);
			addressText = (TextView) viewConent.findViewById(R.id.txt_poi_detail_address);
			typeText = (TextView) viewConent.findViewById(R.id.txt_poi_detail_type);
			addressLabelText = (TextView) viewConent.findViewById(R.id.tv_address);
			distanceText = (TextView) viewConent.findViewById(R.id.tv_distance);
			telephoneText = (TextView) viewConent.findViewById(R.id.tv_telephone);
			telephoneLayout = (LinearLayout) viewConent.findViewById(R.id.ll_telephone);
			goThereButton = (Button) viewConent.findViewById(R.id.btn_poi_detail_go_there);
			splitImage = (ImageView) viewConent.findViewById(R.id.img_split1);

			reportButton = (ViewGroup) viewConent.findViewById(R.id.btn_report);
			takePosGroup = (RelativeLayout)viewConent.findViewById(R.id.group_takepos);

			subPoiView = (SubPoiView) viewConent.findViewById(R.id.subPoiView);

			leftButton.setOnClickListener(this);
			middleButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);

			goThereButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			// The share button gets a listener but is hidden, so the share action is reached only
			// if something makes it visible again.
			shareButton.setVisibility(View.GONE);

			reportButton.setOnClickListener(this);

			// Section heights are known only after the first layout pass, so measuring waits for
			// it. The listener removes itself so this runs once per appear that initialises the
			// views.
			getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					updatePanelHeights();
					updateRatios();
					getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});

			// The report button is shown only when local data is reported ready.
			if (ProjectConfig.getInstance().isLocalDataReady()) {
                reportButton.setVisibility(View.VISIBLE);
            }else {
                reportButton.setVisibility(View.GONE);
            }
		}

		onRegulationChanged();
	}

	/**
	 * 设置面板的各高度
	 */
	private void updatePanelHeights() {

		// UNSPECIFIED ignores the parent's size, so getMeasuredHeight gives each section's full
		// content height.
		measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		slidingTop.measure(measureWidthSpec, measureHeightSpec);
		int topH = slidingTop.getMeasuredHeight();

		// Collapsed, the panel shows exactly the top section.
		collapsedHeight = topH;
		slidingLayout.setPanelHeight(topH);
		slidingLayout.setShadowHeight(0);

		slidingBottom.measure(measureWidthSpec, measureHeightSpec);
		int bottomH = slidingBottom.getMeasuredHeight();

		// The scroll view is fixed to the bottom section's full height.
		LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
		scrollParams.height = bottomH;
		scrollView.setLayoutParams(scrollParams);

		LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams) slidingLayout.getLayoutParams();
		// Expanded height is top plus bottom minus 4 pixels; for example, top 200 and bottom 300
		// give 496.
		panelParams.height = topH + bottomH - 4;
		expandedHeight = panelParams.height;
		slidingLayout.setLayoutParams(panelParams);

		// This is called again on each refresh and sub-POI tap, so the slide callback is installed
		// anew, with lastRatio starting at 0.
		slidingLayout.setSlidingUpPanelListener(new PanelSlideListener() {
			private float lastRatio = 0;
			@Override
			public void onPanelSlide(float ratio) {

				// Ratios outside [0, 1] are dropped, and so is NaN, because every comparison with
				// NaN is false.
				if (!(ratio >= 0f && ratio <= 1f)) {
					return;
				}

				// A repeated identical ratio is skipped, which avoids posting redundant map-centre
				// updates.
				if(lastRatio == ratio) {
				    return;
				}

				lastRatio = ratio;
				updateViewAlpha(ratio);
				updateMapCenter(ratio);

				// The listener hears only the endpoints 0 and 1, not intermediate slide positions.
				if (listener != null && (ratio == 0f || ratio == 1f)) {
					listener.onPanelRatioChanged(ratio);
				}

			}
		});

		slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
				// Reaching the fully expanded state recentres the map on the POI, if the map is
				// unlocked.
				if(newState == PanelState.EXPANDED) {
					centerOnPoi();
				}
			}

			@Override
			public void onPanelSlide(View panel, float slideOffset) {

			}
		});
	}

	/**
	 * 利用初始化中的高度更新比例
	 */
	private void updateRatios() {
		// Each ratio is the midpoint of the height left above the panel, as a fraction of parent
		// height, rounded to two decimals. Example: parent 1000 and collapsed 200 give 800 / 2 /
		// 1000 = 0.40; expanded 496 gives 0.252, which rounds to 0.25.
		int parentHeight = parentHeight();
		closeRatio = (parentHeight - collapsedHeight) / 2f / parentHeight;
		closeRatio = Math.round(closeRatio * 100) / 100f;
		expandRatio = (parentHeight - expandedHeight) / 2f / parentHeight;
		expandRatio = Math.round(expandRatio * 100) / 100f;
		Log.i(logTag, "ratioBelowCenterClose = " + closeRatio + " ,ratioBelowCenterExpand = " + expandRatio);
	}

	@Override
	public void onStop() {
		super.onStop();
		RegulationQueryController.getInstance().clearInquireListener();
		subPoiSelected = false;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; a click from any other view does nothing.
		if (v.getId() == R.id.btn_poi_detail_left) {
			openSearchCategory();
		} else if (v.getId() == R.id.btn_poi_detail_right) {
			saveFavorite();
		} else if (v.getId() == R.id.btn_poi_detail_middle) {
			routeToPoiAlt();
		} else if (v.getId() == R.id.btn_poi_detail_go_there) {
			routeToPoi();
		} else if (v.getId() == R.id.btn_back) {
			collapsePanel();
		} else if (v.getId() == R.id.btn_share) {
			sharePoi();
		} else if (v.getId() == R.id.btn_report) {
			reportError();
		}
	}

	/**
	 * 设置交互按钮中出现的文字的透明度
	 *
	 * @param ratio [0,1]
	 */
	private void updateViewAlpha(float ratio) {
		// Above 0.5, the share group fades in from 0 to 1, so 0.75 gives alpha 0.5. At or below
		// 0.5, the address fades out, so 0.25 gives address alpha 0.5. At exactly 0.5, both alphas
		// are 0.
		if(ratio > 0.5) {
		    shareGroup.setAlpha((float) ((ratio - 0.5)  / 0.5));
            addressText.setAlpha(0);
        }else {
		    shareGroup.setAlpha(0f);
		    addressText.setAlpha((float) ((0.5 - ratio) / 0.5));
        }
	    // Visibility switches at the same threshold, with 0.5 counting as collapsed. The expanded
	    // layout shows the share group, the type and a name of up to two lines instead of the
	    // address.
	    if(ratio  <= 0.5){
            shareGroup.setVisibility(View.INVISIBLE);
            addressText.setVisibility(View.VISIBLE);
            nameText.setSingleLine(true);
            nameText.setMaxLines(1);
            typeText.setVisibility(View.GONE);
        }else {
            shareGroup.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.GONE);
            nameText.setSingleLine(false);
            nameText.setMaxLines(2);
            typeText.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * 限行查询结果改变时的回调
	 */
	@Monitor({100040, 100041})
	public void onRegulationChanged() {
		// Event 100041 marks a sub-POI request so that the next showPoi rebuilds the sub-POI list.
		if(EventManager.getInstance().isContains(100041)){
			subPoiRequested = true;
		}

		// Details show only while the annotation panel is visible and its lock-show-info mode is
		// inactive; otherwise the detail view is collapsed and hidden.
		if (AnnotationPanelController.InstanceHolder.instance.isPanelVisible()
				&& !AnnotationPanelController.InstanceHolder.instance.isLockShowInfoActive()) {
			setDetailVisible(true);

			//刷新位置及位置修正
            mapRatioEnabled = false;
            final Poi tempPoi = AnnotationPanelController.InstanceHolder.instance.getCurrentPoi();
            // If the new POI has the same coordinates as the previous one and that one was marked
            // limited, the limited mark is carried over. This keeps the mark from being lost until
            // a new restriction result arrives.
            if(tempPoi.isLatLonEquals(poi) && poi.getIsLimit() == 1) {
                tempPoi.setIsLimit(1);
            }
            // poi is replaced on every refresh; showRestriction and sub-POI taps later modify this
            // field, not the panel's POI.
            poi = Poi.clonePOI(tempPoi);

			// Posting defers the refresh to a later handler turn. Heights are re-measured after
			// the new texts are set, because text changes the section sizes.
			GlobalUtil.getHandler().post(new Runnable() {
				@Override
				public void run() {
					showPoi(poi, false);
					updatePanelHeights();
					updateRatios();
				}
			});
			updateFavoriteButton();
			// Event 100040 forces the panel back to collapsed.
			if(EventManager.getInstance().isContains(100040) && slidingLayout.getPanelState() != PanelState.COLLAPSED){
				slidingLayout.setPanelState(PanelState.COLLAPSED);
			}

            if(EventManager.getInstance().isContains(100040)){
                // The limit button stays hidden until a restriction result decides whether it
                // should show.
                limitButton.setVisibility(View.GONE);
                final DateTime time = new DateTime();
                final VehicleInfo info = TruckInformationSettingController.getInstance().getVehicleInfo();
                RegulationQueryController.getInstance().queryPointInRegulation(new RegulationInquire.RegulationInquireListener() {
                    @Override
                    public void onRegulationResult(boolean isInRegulation, int lifeTime, int x, int y) {
                        if (tempPoi == null) return;
                        // A result is applied only if its coordinates match the queried point, so
                        // results for a different point are ignored.
                        if (tempPoi.getPoint().x == x && tempPoi.getPoint().y == y) {
                            ArrayList<SAllRestrictinfo> restrictions = RestrictionManager.getInstance().getNearbyRestrictions(lifeTime, poi);
                            showRestriction(isInRegulation, restrictions);
                        }
                    }
                }, tempPoi.getPoint(), info, time);
            }
		}else{
			setDetailVisible(false);
		}
	}

	/**
	 * 显示选中的Poi的信息
	 *
	 * @param target
	 * @param isSub
	 */
	private void showPoi(Poi target, boolean isSub) {
		// A null target leaves every view unchanged.
		if (target == null) return;
		// The name is set only when it is non-null and differs from the text already shown.
		if (target.getName() != null && !nameText.getText().equals(target.getName()))
            nameText.setText(target.getName());
		addressText.setText(target.getAddress());
		typeText.setText(target.getTypeCode());
		addressLabelText.setText(target.getAddress());
		String distanceContent = "距您" + GISUtils.formatDistance(GISUtils.calculateDistance(
				LocationController.InstanceHolder.instance.getCurrentPoint(),
				target.getPoint()), GISUtils.DistanceUnit.CN, false);
		distanceText.setText(distanceContent);
		// Both callers pass the current poi field as target, so this reads the same object. When
		// it has no address and a sub-POI request is pending, the distance text fills the address
		// line.
		if (TextUtils.isEmpty(poi.getAddress()) && subPoiRequested) {
            addressText.setText(distanceContent);
        }else {
            addressText.setText(poi.getAddress());
        }
		if (StringUtil.isEmpty(target.getPhone())) {
			// INVISIBLE rather than GONE keeps the phone row's space, so the panel height does not
			// change.
			telephoneLayout.setVisibility(View.INVISIBLE);
		} else {
			telephoneLayout.setVisibility(View.VISIBLE);
			telephoneText.setText(target.getPhone());
		}
		// The sub-POI list is rebuilt only for a main POI with a pending request; otherwise
		// subPoiView keeps its previous contents and visibility.
		if (!isSub && subPoiRequested) {
			List<PoiItem> subPoiItemList = target.getSubPoiItemList();
			if (subPoiItemList != null && subPoiItemList.size() > 0) {
				subPoiView.setVisibility(View.VISIBLE);
				subPoiView.setData(subPoiItemList);
				subPoiView.setOnSubPoiClickListener(new SubPoiView.OnSubPoiClickListener() {
					@Override
					public void onSubPoiClick(Poi target) {
						// A tapped sub-POI becomes poi, so routing, favourites, sharing and
						// reporting then act on it.
						subPoiSelected = true;
						poi = target;
						showPoi(target, true);
						updatePanelHeights();
						updateFavoriteButton();
					}
				});
			} else {
				subPoiView.setVisibility(View.GONE);
			}
		}

		// The flag is cleared after every call, so one 100041 request causes at most one list
		// rebuild.
		subPoiRequested = false;

	}

	/**
	 * 显示限行信息
	 * @param isInRegulation 是否限行
	 * @param restrictions 限行信息
	 */
	private void showRestriction(boolean isInRegulation, final ArrayList<SAllRestrictinfo> restrictions) {
        if (isNeedUse()) return;
        // The button appears only when nearby restrictions exist, even if the point itself is in a
        // regulation.
        if (restrictions != null && restrictions.size() > 0) {
            limitButton.setVisibility(View.VISIBLE);
        } else {
            limitButton.setVisibility(View.GONE);
        }
        // The limited mark stored on poi decides whether routing first shows the restriction
        // dialog, and it survives a refresh of the same coordinates.
        if (isInRegulation) {
            if (poi != null) {
                poi.setIsLimit(1);
            }
            limitButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_true));
            limitButton.setBackgroundResource(R.drawable.fdnavi_fdbtn_map_limit2);
        } else {
            if (poi != null) {
                poi.setIsLimit(0);
            }
            limitButton.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_city_restriction_content_false));
            limitButton.setBackgroundResource(R.drawable.fdnavi_fdbtn_map_limit1);
        }
        // The click listener is replaced with each result and does nothing for an empty or null
        // list.
        limitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (restrictions == null || restrictions.size() <= 0) return;
                AnnotationPanelController.InstanceHolder.instance.poiRestrictionShow(restrictions);
            }
        });
    }

	/**
	 * “路线到这去”按钮动作
	 */
	private void routeToPoi() {
		// Without a loaded POI, the user gets a toast instead of a route.
		if (poi == null) {
			ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);//详情加载中请稍后重试
			return;
		}
		// For a limited POI, routing waits for confirmation through showRestrictionDialog(4, ...). The
		// panel is hidden only after the user confirms.
		if(poi.getIsLimit() == 1){
			RouteUtils.getInstance().showRestrictionDialog(4,new RouteUtils.ConfirmListener() {
				@Override
				public void onConfirm() {
					RouteUtils.getInstance().openRouteMethod(poi);
					AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
				}
			});
		}else {
			RouteUtils.getInstance().openRouteMethod(poi);
			AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
		}
	}

	/**
	 * “路线经过这去”动作
	 */
	private void routeToPoiAlt() {
		if (poi == null) {
			ToastHelper.showToast(R.string.fdnavi_fd_map_select_poi_load);//详情加载中请稍后重试
			return;
		}
		// The flow matches routeToPoi: a limited POI needs confirmation before the via point is
		// added at index 0 and the panel is hidden.
		if (poi.getIsLimit() == 1) {
			RouteUtils.getInstance().showRestrictionDialog(4,new RouteUtils.ConfirmListener() {
				@Override
				public void onConfirm() {
					// The pending flag on the navi manager is set before addViaPoint is called.
					manager.setRouteCalcPending(true);
					RouteUtils.getInstance().addViaPoint(poi, 0);
					AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
				}
			});
		}else{
			manager.setRouteCalcPending(true);
			RouteUtils.getInstance().addViaPoint(poi, 0);
			AnnotationPanelController.InstanceHolder.instance.hideAnnotationPanel();
		}
	}

	/**
	 * 对存储点的收藏动作
	 */
	private void saveFavorite() {
		FavoriteManager.getInstance().removeFavorite(poi);

		// The button is refreshed from FavoriteManager right after the change, so its state
		// follows the store rather than the click.
		updateFavoriteButton();
	}

	/**
	 * 让详情折叠起来
	 */
	private void collapsePanel() {
		if(slidingLayout.getPanelState() != PanelState.COLLAPSED) {
			this.slidingLayout.setPanelState(PanelState.COLLAPSED);
		}
	}

	/**
	 * 打开
	 */
	private void openSearchCategory() {
        SearchCategoryPage page = new SearchCategoryPage();
        page.getPageData().setNearby(true);
        page.getPageData().setPoiReturn(poi);
        PageManager.go(page);
	}

	/**
	 * 分享Poi
	 */
	private void sharePoi() {
		LocationShare.openPoiInMap(poi);
	}

	/**
	 * 根据收藏状态更新收藏按钮内容
	 */
	private void updateFavoriteButton() {
		// When the POI is not a favourite, its key is also removed from the normal parking overlay
		// before the button is reset.
		if (FavoriteManager.getInstance().isFavorite(poi)) {
			rightButton.setSelected(true);
			rightButton.setText(ResourceUtils
					.getStringSafe(R.string.fdnavi_fd_poi_have_fav));
			rightButton.setTextColor(GlobalUtil.getContext().getResources()
					.getColor(R.color.fdnavi_map_have_fav_color));
		} else {
			ParkingOverlayManager.getNormal().removePoi(poi.generateKey());
			rightButton.setSelected(false);
			rightButton.setText(ResourceUtils
					.getStringSafe(R.string.fdnavi_fd_poi_fav));
			rightButton.setTextColor(GlobalUtil.getContext().getResources()
					.getColor(R.color.fdnavi_FC31));
		}
	}

	private void setPanelTouchEnabled(boolean enabled) {
		slidingLayout.setTouchEnabled(enabled);
	}

	/**
	 * 控制详情页显示隐藏
	 */
	private void setDetailVisible(boolean visible) {
		// Hiding collapses the panel without animation, resets the texts as for ratio 0 and
		// reports 0 to the listener. No slide callback fires for this collapse, so these steps
		// stand in for the slide listener's.
		if (visible) {
			getContentView().setVisibility(View.VISIBLE);
		} else {
			slidingLayout.setPanelStateNoDuration(PanelState.COLLAPSED);
			updateViewAlpha(0);
			if (listener != null) {
				listener.onPanelRatioChanged(0);
			}
			getContentView().setVisibility(View.GONE);
		}
	}

	public PanelState getPanelState() {
		return slidingLayout.getPanelState();
	}

	@Override
	public boolean onBackPressed() {
        // Back is consumed only to collapse an open panel; when already collapsed, it is left to
        // the caller.
        if (slidingLayout.getPanelState() != PanelState.COLLAPSED) {
            collapsePanel();
            return true;
        } else{
            return false;
        }
	}

	/**
	 * 根据Panel所占比例调整地图中心
	 */
	private void updateMapCenter(final float ratio) {
		// The horizontal ratio is always 0.5. Ratios up to 0.5 apply closeRatio only while
		// mapRatioEnabled is set, above 0.5 expandRatio always applies, and a negative ratio
		// re-centres at 0.5.
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (ratio < 0f) {
					MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, 0.5f);
				}
				else if (ratio >= 0 && ratio <= 0.5) {
					if (mapRatioEnabled) {
						MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, closeRatio);
					}
				}
				else {
					MapController2.InstanceHolder.INSTANCE.setOffCenterRatio(0.5f, expandRatio);
				}
			}
		});
	}

	/**
	 * 由特定事件触发开启面板比例请求接口
	 */
	@Monitor({100032, 100033})
	public void enableMapRatio() {
		// Only 100032 enables the ratio; 100033 alone leaves it unchanged. The flag is cleared
		// again on the next onRegulationChanged.
		if(EventManager.getInstance().isContains(100032))
			mapRatioEnabled = true;
	}

	/**
	 * 面板展开后，未锁图时将地图中心移到Poi
	 */
	private void centerOnPoi() {
		GlobalUtil.getHandler().post(new Runnable() {
			@Override
			public void run() {
				// poi is read when the runnable runs, and the map moves only in UNLOCK mode.
				if(MapLockManager.getInstance().getLockMode() == LockMapMode.UNLOCK) {
					MapController2.InstanceHolder.INSTANCE.setMapCenter(poi.getPoint());
				}
			}
		});
	}

	public void setListener(PanelRatioListener listener) {
		this.listener = listener;
	}

	private void reportError(){
		// The report page receives the current poi, which may still be null.
		ReportErrorPage page = new ReportErrorPage();
		page.getPageData().setPoi(poi);
		PageManager.go(page);
	}

	public void updateTakePosHeight() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) takePosGroup.getLayoutParams();
		// The take-position row's height is set to the value returned by getMode().
		lp.height = NaviStateManager.getInstance().getMode();
		takePosGroup.setLayoutParams(lp);
	}

}
