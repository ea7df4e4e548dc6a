/*
 * A route-plan input row: an editable field with a coloured dot or a delete control and a
 * connecting line, configured by a waypoint index wayPos from the waypos XML attribute. Field
 * events go to one RouteEventListener. Each text change goes to onTextClicked, a search action or
 * Enter key goes to onTextSelected, and focus changes go to onToggled. A delete tap sends wayPos
 * to onIndexSelected. txt is a separate copy of the text, kept only by setEdtNameText and setTxt,
 * not by typing.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.util.customview.MyEditText;
import com.fenmerex.navi.viewer.widget.routepanel.RouteEventListener;
import com.ellaza.android.mapbarmap.R;

public class RoutePlanEditText extends RelativeLayout implements
        TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        TextView.OnEditorActionListener {

    private ViewGroup delContainer;

    private Button delButton;

    private String txt;

    private MyEditText editText;

    private View lineView, dotView;

    private int wayPos;

    private RouteEventListener listener;
    private Context context;

    public RoutePlanEditText(final Context ctx) {
        this(ctx, null);
        context = ctx;
    }

    /**
     * This constructor inflates the layout and binds the view fields through initViews.
     */
    public RoutePlanEditText(final Context ctx, final AttributeSet attrs) {
        super(ctx, attrs);
        context = ctx;
        LayoutInflater.from(ctx).inflate(R.layout.fdnavi_fdcustom_route_plan_edittext,
                this, true);
        // With no waypos attribute, or no attrs at all from the one-argument constructor, wayPos
        // defaults to 0 and the row is set up as the start point.
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.fdnavi_RoutePlanEditText);

        wayPos = ta.getInteger(R.styleable.fdnavi_RoutePlanEditText_waypos, 0);

        initViews();
    }

    private void initViews() {
        editText = (MyEditText) this.findViewById(R.id.edt_name);
        lineView = this.findViewById(R.id.v_line);
        dotView = this.findViewById(R.id.v_dot);
        delContainer = (RelativeLayout) this.findViewById(R.id.rl_route_del);
        delButton = (Button) this.findViewById(R.id.btn_route_del);
        delContainer.setOnClickListener(this);
        delButton.setOnClickListener(this);
        // wayPos 0 is the start point, 4 the end point
        if (wayPos == 4) {
            // Only wayPos 4 hides the line; every other value shows it.
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        // Rows 0, 4 and -1 show a dot and have no delete control. Any other value, for example 2,
        // shows the delete control and hides the dot.
        if (wayPos == 0 || wayPos == 4
                || wayPos == -1) {
            delContainer.setVisibility(View.GONE);
            dotView.setVisibility(View.VISIBLE);
        } else {
            delContainer.setVisibility(View.VISIBLE);
            dotView.setVisibility(View.GONE);
        }
        // -1 gets the fdnavi_ic_route_way drawable. Values other than -1, 0 and 4 set no dot
        // background, since their dot is hidden.
        if (wayPos == -1) {

            dotView.setBackgroundResource(R.drawable.fdnavi_ic_route_way);
        } else if (wayPos == 0) {
            dotView.setBackgroundResource(R.drawable.fdnavi_fdroute_green_dot);

        } else if (wayPos == 4) {
            dotView.setBackgroundResource(R.drawable.fdnavi_fdroute_red_dot);

        }
        // Select-all on focus, together with selectAll in onFocusChange, lets the next keystroke
        // replace the whole entry.
        editText.setSelectAllOnFocus(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // This class is its own text watcher, editor-action listener and focus listener. Each
        // callback below forwards to listener only when one is set.
        editText.addTextChangedListener(this);

        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(this);
        editText.setOnFocusChangeListener(this);
        if (wayPos == 0) {
            editText.setHint(R.string.fdnavi_fd_route_method_hint_start);
        }
        if (wayPos == 4) {
            editText.setHint(R.string.fdnavi_fd_route_method_hint_end);
        }
    }

    /**
     * setText fires afterTextChanged before txt is updated, so the listener hears programmatic
     * text too, and during that callback getTxt still returns the old value.
     */
    public void setEdtNameText(String text) {
        editText.setText(text);
        txt = text;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getEdtNameText() {
        return editText.getEditableText().toString();
    }

    public boolean isEditTextFocused() {
        return editText.isFocused();
    }

    public void setRoutePlanOnClickListener(RouteEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_route_del:
            case R.id.btn_route_del:
                onDeleteClicked();
                break;
        }
    }

    private void onDeleteClicked() {
        if (listener != null) {
            // Reports the row's wayPos rather than a view id, so the listener can tell which row
            // was tapped.
            listener.onIndexSelected(wayPos);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onTextClicked(s.toString(), editText);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles both the IME search action and a hardware Enter key, and returns true to mark
        // the action handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (listener != null) {
                listener.onTextSelected(editText.getText().toString());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String string = editText.getText().toString();

            editText.selectAll();
        }
        if (listener != null) {
            listener.onToggled(v, hasFocus);
        }
    }

    public void setHint(int hint)
    {
        editText.setHint(hint);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Controls whether the field can take focus from touch or navigation; the text already shown
     * is not changed.
     */
    public void setFocus(boolean focusable) {
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);

    }

    public MyEditText getEdtTxt_name() {
        return editText;
    }
}
