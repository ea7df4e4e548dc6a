/*
 * Binds the views of a MonitorMapFragment layout into the fragment's fields and routes four
 * clickable views to the fragment's single onViewClicked method. The constructor looks up every id
 * in the given root view and must run on the UI thread. unbind() reverses the work by clearing the
 * fields and detaching the four click listeners. It may be called only once, because the target
 * reference doubles as the "still bound" flag.
 */
package com.welvivik.mvvm.module.monitoring;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivik.mvvm.R;
import com.welvivik.zh_map.map.ZHMapView;

public class MonitorMapFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(); unbind uses null here to detect a
   * repeated call.
   */
  private MonitorMapFragment target;

  /**
   * The four view fields below keep the click targets (replay, show-tag, zoom-out, zoom-in in the
   * order bound) so unbind can remove their listeners.
   */
  private View view7f090098;

  private View view7f0905a4;

  private View view7f0905b7;

  private View view7f0905b6;

  @UiThread
  public MonitorMapFragment_ViewBinding(final MonitorMapFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails instead of returning null when the id is absent, and the quoted
    // text names the field in that failure.
    target.mZhMapView = Utils.findRequiredViewAsType(source, R.id.zh_mapView, "field 'mZhMapView'", ZHMapView.class);
    target.mTvCarno = Utils.findRequiredViewAsType(source, R.id.tv_carno, "field 'mTvCarno'", TextView.class);
    target.mLlCarNum = Utils.findRequiredViewAsType(source, R.id.ll_carNum, "field 'mLlCarNum'", LinearLayout.class);
    target.mLlTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'mLlTag'", LinearLayout.class);
    // The shadow is kept as a plain View, so no cast is applied.
    target.mViewShadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'mViewShadow'");
    target.mTvCarnumber = Utils.findRequiredViewAsType(source, R.id.tv_carnumber, "field 'mTvCarnumber'", TextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mTvDriver1 = Utils.findRequiredViewAsType(source, R.id.tv_driver1, "field 'mTvDriver1'", TextView.class);
    target.mTvDriver2 = Utils.findRequiredViewAsType(source, R.id.tv_driver2, "field 'mTvDriver2'", TextView.class);
    target.mTvOil = Utils.findRequiredViewAsType(source, R.id.tv_oil, "field 'mTvOil'", TextView.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvCarnumber1 = Utils.findRequiredViewAsType(source, R.id.tv_carnumber1, "field 'mTvCarnumber1'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvDistance1 = Utils.findRequiredViewAsType(source, R.id.tv_distance1, "field 'mTvDistance1'", TextView.class);
    target.mTvLocation1 = Utils.findRequiredViewAsType(source, R.id.tv_location1, "field 'mTvLocation1'", TextView.class);
    target.mRow10 = Utils.findRequiredViewAsType(source, R.id.row_10, "field 'mRow10'", RelativeLayout.class);
    target.mLinearLayout1 = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'mLinearLayout1'", LinearLayout.class);
    target.mTextView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'mTextView6'", TextView.class);
    target.mLlBottomTag = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tag, "field 'mLlBottomTag'", LinearLayout.class);
    // The local view is reused for each clickable id, and each one is also stored in its own field
    // before the listener is attached.
    view = Utils.findRequiredView(source, R.id.bt_replay, "method 'onViewClicked'");
    view7f090098 = view;
    // All four listeners call the same onViewClicked, so the fragment must tell the buttons apart
    // by the clicked view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_showtag, "method 'onViewClicked'");
    view7f0905a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoomout, "method 'onViewClicked'");
    view7f0905b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoomin, "method 'onViewClicked'");
    view7f0905b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorMapFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a failure partway through still leaves the
    // binding marked as cleared.
    this.target = null;

    target.mZhMapView = null;
    target.mTvCarno = null;
    target.mLlCarNum = null;
    target.mLlTag = null;
    target.mViewShadow = null;
    target.mTvCarnumber = null;
    target.mTvDistance = null;
    target.mTvDriver1 = null;
    target.mTvDriver2 = null;
    target.mTvOil = null;
    target.mTvSpeed = null;
    target.mTvLocation = null;
    target.mTvCarnumber1 = null;
    target.mTvState = null;
    target.mTvDistance1 = null;
    target.mTvLocation1 = null;
    target.mRow10 = null;
    target.mLinearLayout1 = null;
    target.mTextView6 = null;
    target.mLlBottomTag = null;

    // Removing the listeners matters because each anonymous listener captures the fragment, and a
    // view that outlives the fragment would otherwise keep it reachable.
    view7f090098.setOnClickListener(null);
    view7f090098 = null;
    view7f0905a4.setOnClickListener(null);
    view7f0905a4 = null;
    view7f0905b7.setOnClickListener(null);
    view7f0905b7 = null;
    view7f0905b6.setOnClickListener(null);
    view7f0905b6 = null;
  }
}
