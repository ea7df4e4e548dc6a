/*
 * Lists downloadable navigation voice packages in two lists and lets the user download them and
 * make one the active TTS voice, with a fixed default-voice button beside them. appear() runs
 * initView() only when the view changed, which looks up views, sets up the default button and
 * creates one DatastoreManager with downloadListener. Data reaches the screen through the
 * listener: onItemsRefreshed fills both lists and attaches their adapters, and progress and state
 * callbacks update single rows found by id. Any selection writes the role to NaviPrefs.naviVoice
 * and TTSManager, then speaks a sample a second later; onDestroy detaches the listener and
 * releases the downloader.
 */
package com.fenmerex.navi.viewer.setting;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.util.customadapter.ProductProgressBar;
import com.fenmerex.navi.util.datastore.DatastoreListener;
import com.fenmerex.navi.util.datastore.DatastoreManager;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.voice.VoiceSettingAdapter;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.logic.VoiceSpeaker;
import com.ellaza.android.manager.NaviManager;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.mapdal.DatastoreItem;
import com.ellaza.mapdal.TTSManager;
import com.ellaza.navi.RouteBase;

import java.util.ArrayList;

/**
 * 导航音优化
 */
public class NaviVoiceOptimizeViewer extends MapOverlayViewer implements View.OnClickListener {
	// 所有View对象
	private ViewGroup backButton;
	/**
	 * Default-voice button; its "using" state is kept exclusive with every row's use button in
	 * both lists.
	 */
	private Button voiceType1Button;
	private TextView voiceType1Text;
	/**
	 * Assigned in appear() before initView(), which must hold because refreshVoiceTypeButton and
	 * the selection methods read colors through it.
	 */
	private Context context;

	private RecyclerView dialectRecycler;
	private RecyclerView conventionRecycler;
	/**
	 * Each adapter wraps the same list instance it is built with, so clearing and refilling a list
	 * and then calling notifyDataSetChanged is enough to redraw it.
	 */
	private ArrayList<DatastoreItem> conventionVoices = new ArrayList<DatastoreItem>();
	private VoiceSettingAdapter conventionAdapter = new VoiceSettingAdapter(conventionVoices);
	private ArrayList<DatastoreItem> dialectVoices = new ArrayList<DatastoreItem>();
	private VoiceSettingAdapter dialectAdapter = new VoiceSettingAdapter(dialectVoices);
	private ViewGroup titleLayout;
	private DatastoreManager downloader;
	/**
	 * Handler bound to the thread that constructs the viewer; applyTtsRole uses it to delay the
	 * sample phrase.
	 */
	private Handler handler = new Handler();
	/**
	 * Each callback checks both lists, so whichever list holds an item gets updated; an id missing
	 * from a list leaves that list untouched.
	 */
	private DatastoreListener downloadListener = new DatastoreListener() {
		@Override
		public void onItemProgress(final String id, int progress) {
			updateDownloadProgress(id, progress, conventionVoices, conventionAdapter, conventionRecycler);
			updateDownloadProgress(id, progress, dialectVoices, dialectAdapter, dialectRecycler);
		}

		@RequiresApi(api = Build.VERSION_CODES.N)
		@Override
		public void onItemsRefreshed(ArrayList<DatastoreItem> dataList) {
			// Undoes the GONE set in refreshVoiceTypeButton, so the title shows only once data has
			// arrived.
			titleLayout.setVisibility(View.VISIBLE);
			dialectVoices.clear();
			conventionVoices.clear();
			// Collects the two conventional voices in arrival order so they can be reordered
			// below.
			ArrayList<DatastoreItem> twoVoices = new ArrayList<>();
			//初始化数据
			for (int i = 0; i < dataList.size(); i++) {
				// Items matching neither name check are dropped; an item whose name appears twice
				// in dataList is added twice.
				if (dataList.get(i).name.equals("晓倩") || dataList.get(i).name.equals("晓蓉")
						|| dataList.get(i).name.equals("晓美") || dataList.get(i).name.equals("大龙")) {
					dialectVoices.add(dataList.get(i));
				}
				if (dataList.get(i).name.equals("一峰") || dataList.get(i).name.equals("楠楠")) {
					twoVoices.add(dataList.get(i));
				}
			}
			// The first pass puts "一峰" at the front and the second appends "楠楠", so arrival order
			// 楠楠, 一峰 gives [一峰, 楠楠].
			for(int i = 0;i<twoVoices.size();i++){
				if(twoVoices.get(i).name.equals("一峰")){
					conventionVoices.add(0,twoVoices.get(i));
				}
			}
			for(int i = 0;i<twoVoices.size();i++){
				if(twoVoices.get(i).name.equals("楠楠")){
					conventionVoices.add(twoVoices.get(i));
				}
			}
			dialectAdapter.notifyDataSetChanged();
			// Both adapters receive the single downloader created in initView.
			dialectAdapter.setDownloader(downloader);

			// The layout manager and adapter are set again on every refresh, not only the first.
			MyLinearLayoutManager dialectLayoutManager = new MyLinearLayoutManager(getContext());
			dialectRecycler.setLayoutManager(dialectLayoutManager);
			dialectRecycler.setAdapter(dialectAdapter);

			conventionAdapter.notifyDataSetChanged();
			conventionAdapter.setDownloader(downloader);

			MyLinearLayoutManager conventionLayoutManager = new MyLinearLayoutManager(getContext());
			conventionRecycler.setLayoutManager(conventionLayoutManager);
			conventionRecycler.setAdapter(conventionAdapter);

		}


		@Override
		public void onItemStateChanged(String resId) {
			updateDownloadButtons(resId, conventionVoices, conventionAdapter, conventionRecycler);
			updateDownloadButtons(resId, dialectVoices, dialectAdapter, dialectRecycler);

		}

		@Override
		public void onItemFailed(final String id, int progress) {
			// The failed item's deletion is posted to GlobalUtil's handler rather than run inside
			// the callback.
			GlobalUtil.getHandler().post(new Runnable() {
				@Override
				public void run() {
					downloader.deleteDataItem(id);
				}
			});
		}
	};

	@Override
	protected void setMyViewerParam() {
		// Both branches use the portrait layout; during navigation it is also given as the
		// landscape layout and layoutCount becomes 2.
		if (NaviStateManager.getInstance().isNaviStarted()) {
			myViewerParam.value = R.layout.fdnavi_fdsetting_navi_voice_optimize_portrait;
			myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_navi_voice_optimize_portrait;
			myViewerParam.layoutCount = 2;
		} else {
			myViewerParam.value = R.layout.fdnavi_fdsetting_navi_voice_optimize_portrait;
			myViewerParam.layoutCount = 1;
		}
	}

	/**
	 * The loop does not break, so the last row with a matching id wins; -1 means the id is not in
	 * this list and nothing is changed.
	 */
	private void updateDownloadButtons(String resId, ArrayList<DatastoreItem> list, VoiceSettingAdapter adapter, RecyclerView recyclerView) {
		int resIndex = -1;
		for (int i = 0; i < list.size(); i++) {
			if (resId.equals(list.get(i).id)) {
				resIndex = i;
			}
		}
		if (resIndex != -1) {
			Button downloadButton = (Button) adapter.getViewByPosition(recyclerView, resIndex, R.id.btn_download);
			Button useButton = (Button) adapter.getViewByPosition(recyclerView, resIndex, R.id.btn_use);
			ProductProgressBar productProgressBar = (ProductProgressBar) adapter.getViewByPosition(recyclerView, resIndex, R.id.voice_progressBar);
			adapter.updateButtons(downloader, downloadButton, useButton, productProgressBar, resId);
		}
	}

	/**
	 * Same lookup by id as updateDownloadButtons; the int progress is passed to the bar as a
	 * float.
	 */
	private void updateDownloadProgress(String id, int progress, ArrayList<DatastoreItem> list, VoiceSettingAdapter adapter, RecyclerView recyclerView) {
		int resIndex = -1;
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i).id)) {
				resIndex = i;
			}
		}
		if (resIndex != -1) {
			ProductProgressBar productProgressBar = (ProductProgressBar) adapter.getViewByPosition(recyclerView, resIndex, R.id.voice_progressBar);
			productProgressBar.setProgress((float) progress);
		}
	}

	// ///////************视图生命周期*************////////

	@Override
	public void appear() {// 当view层级有变化时重新定位控件
		// Runs only when the view hierarchy changed: rebinds views, clears current routes,
		// releases all RouteBase objects, then initializes the offline data store.
		if (isViewChange()) {
			context = GlobalUtil.getContext();
			initView();
			NaviManager.getInstance().clearRoutes();
			RouteBase.releaseAll();
			NaviStateManager.getInstance().initOfflineDataStore();
		}
		// The offline toast is shown on every appear, not just when the view changes.
		if (!NetStatusManager.getInstance().isConnected()) {
			ToastHelper.show(GlobalUtil.getContext().getString(R.string.fdnavi_fd_data_offline));
		}
	}

	private void initView() {
		findViews();
		refreshVoiceTypeButton();
		// The downloader is made once per viewer and kept across later initView calls, so its
		// listener is set only once.
		if (downloader == null) {
			downloader = new DatastoreManager();
			downloader.setListener(downloadListener);
		}
		bindItemClickListeners();
	}

	/**
	 * A tap on a row's download button toggles that item's download; a tap on any other child
	 * selects the row as the active voice.
	 */
	private void bindItemClickListeners() {
		dialectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				if (view.getId() == R.id.btn_download) {
					if (NetStatusManager.getInstance().isConnected()) {
						// Offline, the toggle is skipped and only a toast is shown.
						downloader.toggleDataItem(dialectVoices.get(position).id);
					} else {
						ToastHelper.show(GlobalUtil.getContext().getString(R.string.fdnavi_fd_data_offline));
					}
				} else {
					selectDialectVoice(position);
				}
			}
		});
		conventionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				if (view.getId() == R.id.btn_download) {
					if (NetStatusManager.getInstance().isConnected()) {
						downloader.toggleDataItem(conventionVoices.get(position).id);
					} else {
						ToastHelper.show(GlobalUtil.getContext().getString(R.string.fdnavi_fd_data_offline));
					}
				} else {
					selectConventionVoice(position);
				}
			}
		});
	}

	/**
	 * Marks the chosen row "using", resets the other conventional rows, every dialect row and the
	 * default button, then maps the name to a role: 一峰 gives 0, 楠楠 gives 3.
	 */
	private void selectConventionVoice(int postion) {
		handler.removeMessages(0);
		voiceType1Button.setSelected(false);
		voiceType1Button.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_use));
		voiceType1Button.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
		for (int i = 0; i < conventionVoices.size(); i++) {
			Button originUse = (Button) conventionAdapter.getViewByPosition(conventionRecycler, i, R.id.btn_use);
			if (postion == i) {
				originUse.setSelected(true);
				originUse.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_using));
				originUse.setTextColor(context.getResources().getColor(R.color.fdnavi_color_16bcf9));
			} else {
				originUse.setSelected(false);
				originUse.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_use));
				originUse.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
			}
		}
		for(int i = 0;i<dialectVoices.size();i++) {
			Button originUse = (Button) dialectAdapter.getViewByPosition(dialectRecycler, i, R.id.btn_use);
			originUse.setSelected(false);
			originUse.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_use));
			originUse.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
		}
		// Stays -1 when the name matches neither case and is passed to applyTtsRole unchanged.
		int selectedTTSRole = -1;
		if(conventionVoices.get(postion).name.equals("一峰")){
			selectedTTSRole = 0;
		}else if(conventionVoices.get(postion).name.equals("楠楠")){
			selectedTTSRole = 3;
		}
		applyTtsRole(selectedTTSRole);
	}

	/**
	 * Mirrors selectConventionVoice for the dialect list; names map to roles 晓倩 4, 晓蓉 5, 晓美 7 and
	 * 大龙 6.
	 */
	private void selectDialectVoice(int postion) {
		handler.removeMessages(0);
		voiceType1Button.setSelected(false);
		voiceType1Button.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_use));
		voiceType1Button.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
		for (int i = 0; i < conventionVoices.size(); i++) {
			Button originUse = (Button) conventionAdapter.getViewByPosition(conventionRecycler, i, R.id.btn_use);
			originUse.setSelected(false);
			originUse.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_use));
			originUse.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
		}
		for(int i = 0;i<dialectVoices.size();i++) {
			Button originUse = (Button) dialectAdapter.getViewByPosition(dialectRecycler, i, R.id.btn_use);
			if (postion == i) {
				originUse.setSelected(true);
				originUse.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_using));
				originUse.setTextColor(context.getResources().getColor(R.color.fdnavi_color_16bcf9));
			} else {
				originUse.setSelected(false);
				originUse.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_use));
				originUse.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
			}
		}
		int selectedTTSRole = -1;
		if(dialectVoices.get(postion).name.equals("晓倩")){
			selectedTTSRole = 4;
		}else if(dialectVoices.get(postion).name.equals("晓蓉")){
			selectedTTSRole = 5;
		}else if(dialectVoices.get(postion).name.equals("晓美")){
			selectedTTSRole = 7;
		}else if(dialectVoices.get(postion).name.equals("大龙")){
			selectedTTSRole = 6;
		}
		applyTtsRole(selectedTTSRole);
	}


	/**
	 * Rebinds every view field to the current content view; only the back and default buttons use
	 * this viewer's onClick.
	 */
	private void findViews() {
		View contentView = getContentView();
		backButton = (ViewGroup) contentView.findViewById(R.id.btn_back);
		voiceType1Button = (Button) contentView.findViewById(R.id.btn_voice_type1);
		voiceType1Text = (TextView) contentView.findViewById(R.id.txt_voice_type1);
		dialectRecycler = (RecyclerView) contentView.findViewById(R.id.dialectVoiceRecycleView);
		conventionRecycler = (RecyclerView) contentView.findViewById(R.id.conventionVoiceRecycleView);
		titleLayout = (ViewGroup) contentView.findViewById(R.id.lay_title);
		backButton.setOnClickListener(this);
		voiceType1Button.setOnClickListener(this);
	}

	/**
	 * Hides the title until onItemsRefreshed, and shows the default button as "using" only when
	 * its label text equals the adapter's current voice name.
	 */
	private void refreshVoiceTypeButton() {
		titleLayout.setVisibility(View.GONE);
		if (voiceType1Text.getText().toString().equals(conventionAdapter.getCurrentVoiceName())) {
			voiceType1Button.setSelected(true);
			voiceType1Button.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_using));
			voiceType1Button.setTextColor(context.getResources().getColor(R.color.fdnavi_color_16bcf9));
		} else {
			voiceType1Button.setSelected(false);
			voiceType1Button.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_use));
			voiceType1Button.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
		}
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
			// The default button always applies role 1.
			selectDefaultVoice(1);
		}
	}

	/**
	 * Applies the role first, then marks the default button "using" and resets every row in both
	 * lists.
	 */
	private void selectDefaultVoice(int whichVoice) {
		handler.removeMessages(0);
		applyTtsRole(whichVoice);
		voiceType1Button.setSelected(true);
		voiceType1Button.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_using));
		voiceType1Button.setTextColor(context.getResources().getColor(R.color.fdnavi_color_16bcf9));

		for (int i = 0; i < dialectVoices.size(); i++) {
			Button originUse = (Button) dialectAdapter.getViewByPosition(dialectRecycler, i, R.id.btn_use);
			originUse.setSelected(false);
			originUse.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_use));
			originUse.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
		}
		for (int i = 0; i < conventionVoices.size(); i++) {
			Button originUse = (Button) conventionAdapter.getViewByPosition(conventionRecycler, i, R.id.btn_use);
			originUse.setSelected(false);
			originUse.setText(GlobalUtil.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_use));
			originUse.setTextColor(context.getResources().getColor(R.color.fdnavi_search_text_color_blue));
		}
	}

	/**
	 * 应用设置语音角色
	 */
	private void applyTtsRole(int ttsRole) {
		// The role is saved to preferences before the engine switches; the sample is spoken 1000
		// ms later with strings read from context.
		NaviPrefs.naviVoice.set(ttsRole);
		TTSManager.setTTSRole(ttsRole);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				VoiceSpeaker.nativeSpeak(context.getResources().getString(R.string.fdnavi_fd_setting_navi_voice_speaker));
			}
		}, 1000);
	}

	@Override
	public void onDestroy() {
		// The listener is removed before release so the downloader cannot call back into this
		// viewer afterward.
		if (downloader != null) {
			downloader.setListener(null);
			downloader.release();
		}
		super.onDestroy();
	}

}
