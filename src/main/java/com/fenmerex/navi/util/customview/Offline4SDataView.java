/*
 * Settings row for the offline 4S data, showing the data version, size, download percentage and a
 * status from Dynamic4SQueryResult values held by the Dynamic4SController singleton. On creation
 * it shows the controller's current result and registers this view's listener with the controller.
 * Later results arrive through that listener and are passed to a Handler, so showResult() runs on
 * the thread that created the view. Tapping the download button asks the controller to download a
 * new version and switches the row to its updating look at once.
 */
package com.fenmerex.navi.util.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.controller.Dynamic4SController;
import com.ellaza.android.logic.Dynamic4S;
import com.ellaza.android.logic.Dynamic4SQueryResult;
import com.ellaza.android.mapbarmap.R;

public class Offline4SDataView extends RelativeLayout {

	private TextView dataLabel, storageText, percentText, statusText,
			downloadedText;
	private Button downloadButton;
	private static final String LABEL_DATA = "4S数据 ：";
	private static final String LABEL_UPDATE = "更新";
	private static final String LABEL_UPDATING = "更新中";
	private static final String LABEL_DONE = "已完成";

	public Offline4SDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public Offline4SDataView(Context context) {
		super(context);
		initView(context);
	}

	public Offline4SDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * With a null context nothing is inflated and all view fields stay null.
	 */
	private void initView(
			Context context) {
		if (context == null) {
			return;
		}

		LayoutInflater.from(context).inflate(
				R.layout.fdnavi_fdsetting_offlinedata_4s, this, true);
		dataLabel = (TextView) findViewById(R.id.txt_data);
		storageText = (TextView) findViewById(R.id.txt_storage);
		percentText = (TextView) findViewById(R.id.txt_percent);
		downloadButton = (Button) findViewById(R.id.btn_download);
		statusText = (TextView) findViewById(R.id.txt_status);
		downloadedText = (TextView) findViewById(R.id.txt_downloaded);
		downloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Dynamic4SController.getInstance().downloadNewVersion();
				downloadButton.setVisibility(INVISIBLE);
				statusText.setText("");
				downloadedText.setText(LABEL_UPDATING);
			}
		});
		showResult(Dynamic4SController.getInstance().getQueryResult());
		// Registration comes after the first showResult(), so the initial display comes from the
		// polled result and later ones come through the listener.
		Dynamic4SController.getInstance().setListener(listener);

	}

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, normally the main
	 * thread, so results sent from other threads update the views there.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			Object result = msg.obj;
			// msg.obj is cast without a check, so the listener must deliver a Dynamic4SQueryResult
			// or null. Null shows the done state.
			showResult((Dynamic4SQueryResult) result);
		}
	};

	private Dynamic4S.DynamicData4SListener listener = new Dynamic4S.DynamicData4SListener() {

		@Override
		public void onDynamicData4SResult(Object obj) {
			Message msg = new Message();
			msg.obj = obj;
			resultHandler.sendMessage(msg);
		}
	};

	/**
	 * Every handled branch sets all six views, so the row never keeps a mix of states from an
	 * earlier result. Null and codes 0 and 3 show the version with LABEL_DONE. Code 1 shows the
	 * size and a download button. Code 2 shows size and progress without a button. Code 4 shows
	 * size, progress and a button with a different image. Any other code leaves the row as it was.
	 */
	private void showResult(Dynamic4SQueryResult result) {
		if (result == null) {
			dataLabel.setText(LABEL_DATA
					+ Dynamic4SController.getInstance().getVersion());
			storageText.setVisibility(INVISIBLE);
			percentText.setVisibility(INVISIBLE);
			downloadButton.setVisibility(INVISIBLE);
			statusText.setText("");
			downloadedText.setText(LABEL_DONE);
			return;
		}

		if (result.getCode() == 0 || result.getCode() == 3) {
			dataLabel.setText(LABEL_DATA
					+ Dynamic4SController.getInstance().getVersion());
			storageText.setVisibility(INVISIBLE);
			percentText.setVisibility(INVISIBLE);
			downloadButton.setVisibility(INVISIBLE);
			statusText.setText("");
			downloadedText.setText(LABEL_DONE);
			return;
		}
		if (result.getCode() == 1) {// 有新数据
			dataLabel.setText(LABEL_DATA
					+ Dynamic4SController.getInstance().getVersion());
			storageText.setVisibility(VISIBLE);
			percentText.setVisibility(VISIBLE);
			downloadButton.setVisibility(VISIBLE);

			storageText.setText(formatSize(result.getSize()));
			percentText.setText("");
			statusText.setText(LABEL_UPDATE);
			downloadButton
					.setBackgroundResource(R.drawable.fdnavi_ic_search_download_n_portrait);// 下载
			downloadedText.setText("");
			return;
		}

		if (result.getCode() == 2) {// 数据下载中
			dataLabel.setText(LABEL_DATA
					+ Dynamic4SController.getInstance().getVersion());
			storageText.setVisibility(VISIBLE);
			percentText.setVisibility(VISIBLE);
			downloadButton.setVisibility(INVISIBLE);

			storageText.setText(formatSize(result.getSize()));
			percentText.setText(formatPercent(result.getDownLoadSize(),
					result.getSize()));
			statusText.setText("");
			downloadedText.setText(LABEL_UPDATING);
			return;
		}

		if (result.getCode() == 4) {
			dataLabel.setText(LABEL_DATA
					+ Dynamic4SController.getInstance().getVersion());
			storageText.setVisibility(VISIBLE);
			percentText.setVisibility(VISIBLE);
			downloadButton.setVisibility(VISIBLE);

			storageText.setText(formatSize(result.getSize()));
			percentText.setText(formatPercent(result.getDownLoadSize(),
					result.getSize()));
			statusText.setText("");
			downloadButton
					.setBackgroundResource(R.drawable.fdnavi_ic_search_updated_n_portrait);
			downloadedText.setText("");
			return;
		}

		if (result.getCode() == 5) {
		}

		if (result.getCode() == -1) {
		}
	}

	/**
	 * Integer division truncates to whole kilobytes: 5000 bytes gives "4K", and anything under
	 * 1024 gives "0K".
	 */
	public String formatSize(long size) {
		return size / 1024 + "K";
	}

	/**
	 * A zero or negative total gives an empty string instead of dividing by zero. Otherwise the
	 * result is truncated, e.g. 512 of 2048 gives "25%" and 100 of 300 gives "33%".
	 */
	public String formatPercent(long portion, long total) {
		if (total <= 0) {
			return "";
		}
		return portion * 100 / total + "%";
	}
}
