/*
 * Track notification panel: a vertical RecyclerView of track names with two buttons whose click
 * handlers the caller supplies. setData() fills the list through a new TrackNotifyAdapter, and
 * getSelectName() asks that adapter for the selected name.
 */
package com.fenmerex.navi.util.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmerex.navi.util.customadapter.TrackNotifyAdapter;
import com.ellaza.android.mapbarmap.R;

public class TrackNotifyView extends RelativeLayout {

	private RecyclerView trackList;
	private Button okButton, cancelButton;
	private TrackNotifyAdapter adapter;

	public TrackNotifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TrackNotifyView(Context context) {
		super(context);
		init(context);
	}

	public TrackNotifyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * A null context skips inflation and leaves every view null. The methods below check for that
	 * and then do nothing.
	 */
	private void init(Context context) {
		if (context == null) {
			return;
		}

		LayoutInflater.from(context).inflate(
				R.layout.fdnavi_fdother_tracknotify_dialog, this, true);

		trackList = (RecyclerView) findViewById(R.id.list_track);
		trackList.setLayoutManager(new LinearLayoutManager(context));
		// OK is wired to dialog_btn2 and cancel to dialog_btn1.
		okButton = (Button) findViewById(R.id.dialog_btn2);
		cancelButton = (Button) findViewById(R.id.dialog_btn1);
	}

	/**
	 * Each call replaces the adapter, so getSelectName() reads only from the newest one.
	 */
	public void setData(String[] trackNames) {
		adapter = new TrackNotifyAdapter(trackNames);
		if(trackList!=null){
			trackList.setAdapter(adapter);
		}
	}

	public void setOkListener(View.OnClickListener listener) {
		if (okButton == null) {
			return;
		}
		okButton.setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		if (cancelButton == null) {
			return;
		}
		cancelButton.setOnClickListener(listener);
	}

	/**
	 * Returns an empty string until setData() has been called.
	 */
	public String getSelectName() {
		if (adapter == null) {
			return "";
		}

		return adapter.getSelectedItem();
	}

}
