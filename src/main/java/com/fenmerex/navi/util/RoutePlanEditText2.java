/*
 * Compound view for one row of a route plan: it inflates a layout holding an editable name field,
 * a line and a dot, styles them from the waypos attribute, and forwards text edits, search-key
 * presses, focus changes and delete clicks to one RouteEventListener. waypos 0 gives a start hint
 * and green dot, 4 an end hint, red dot and no line, -1 a route-way dot, and any other value hides
 * the dot.
 */
package com.fenmerex.navi.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.util.customview.MyEditText;
import com.fenmerex.navi.viewer.widget.routepanel.RouteEventListener;
import com.ellaza.android.mapbarmap.R;

public class RoutePlanEditText2 extends RelativeLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
		TextView.OnEditorActionListener {

	private Context context;
	private MyEditText nameEdit;
	private View lineView,dotView;
	private int waypoint;
	private RouteEventListener callback;
	private String text;

	public RoutePlanEditText2(Context context) {
		this(context, null);
	}

	public RoutePlanEditText2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.fdnavi_fdcustom_route_plan_method_edittext, this, true);

		// Without a waypos attribute the value defaults to 0, so the row is styled as a start row.
		TypedArray m_TypedArray = this.context.obtainStyledAttributes(attrs,
				R.styleable.fdnavi_RoutePlanEditText);
		waypoint = m_TypedArray.getInteger(
				R.styleable.fdnavi_RoutePlanEditText_waypos,0);
		

		// Must follow the inflate call, because initViews looks up child views that exist only
		// afterwards.
		initViews();
	}

	private void initViews() {
		nameEdit = (MyEditText) findViewById(R.id.edt_name);
		lineView = findViewById(R.id.v_line);
		dotView = findViewById(R.id.v_dot);
		
		if(waypoint==4){
			lineView.setVisibility(View.GONE);
		}else{
			lineView.setVisibility(View.VISIBLE);
		}
		if(waypoint==0||waypoint==4||waypoint==-1){
			dotView.setVisibility(View.VISIBLE);
		}else{
			dotView.setVisibility(View.GONE);
		}
		if(waypoint==-1){
			dotView.setBackgroundResource(R.drawable.fdnavi_ic_route_way);
		}else if(waypoint==0){
			dotView.setBackgroundResource(R.drawable.fdnavi_fdroute_green_dot);
		}else if(waypoint==4){
			dotView.setBackgroundResource(R.drawable.fdnavi_fdroute_red_dot);
		}
		nameEdit.setSelectAllOnFocus(true);
		nameEdit.setFocusableInTouchMode(true);
		nameEdit.addTextChangedListener(this);
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		nameEdit.setOnEditorActionListener(this);
		nameEdit.setOnFocusChangeListener(this);
		if(waypoint==0){
			nameEdit.setHint(R.string.fdnavi_fd_route_method_hint_start);
		}
		if(waypoint==4){
			nameEdit.setHint(R.string.fdnavi_fd_route_method_hint_end);
		}
	}

	/**
	 * Besides setting the field, setText fires afterTextChanged, so a listener already set
	 * receives onTextClicked for this programmatic change too.
	 */
	public void setEdtNameText(String txt) {
		nameEdit.setText(txt);
		text = txt;
	}
	
	public String getTxt() {
		return text;
	}

	/**
	 * Changes only the cached text, so getTxt and getEdtNameText can differ afterwards.
	 */
	public void setTxt(String txt) {
		text = txt;
	}

	public String getEdtNameText() {
		return nameEdit.getEditableText().toString();
	}
	
	public boolean isEditFocused() {
		return nameEdit.isFocused();
	}
	

	public void setRoutePlanOnClickListener(RouteEventListener routePlanOnClickListener) {
		this.callback = routePlanOnClickListener;
	}

	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		switch (btnId) {
		case R.id.rl_route_del:
		case R.id.btn_route_del:
			// Both delete ids report this row's waypos value, for example 4 for an end row.
			notifyDelete();
			break;
		default:
			break;
		}
	}

	private void notifyDelete() {
		if (callback != null) {
			callback.onIndexSelected(waypoint);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs for every edit, typed or set in code, passing the full current text and this row.
		if (callback != null) {
			callback.onTextClicked(s.toString(), this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	// EDIT TEXT点击软件搜索键 进行搜索
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The search action or an Enter key both start a search; returning true consumes the event
		// even with no callback set.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if (callback != null) {
				callback.onTextSelected(nameEdit.getText().toString()); // 进行搜索操作的方法，在该方法中可以调用搜索接口
			}
			return true;
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the name field registers this listener, so v is that field.
		if (callback != null) {
			callback.onToggled(v, hasFocus);
		}
	}

	public void setHint(int resId) {
		nameEdit.setHint(resId);
	}
	
}
