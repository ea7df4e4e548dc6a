/*
 * Builds a dialog whose message, custom content and button bar stack vertically inside a
 * DialogLayout, with the bar in one of the ButtonMode layouts. Each setter stores its value and
 * updates the views at once. Every button change ends in setButtonMode, which redraws the bar from
 * the stored texts and listeners. Geometry comes from a DialogStateMode: setStateMode and
 * updateOrientation pick a mode that fits the current orientation, and refresh then applies
 * colors, sizes and background, followed by width, margins, max width and window gravity. show
 * registers the dialog with DialogManager and dismiss clears it, and every button click goes
 * through ClickHandler, which then dismisses.
 */
package com.ellaza.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;

/**
 * 定义一个 Dialog
 * 
 * 可以设置标题 ， 内容文本 ， 标题图标 ， 底部区域的确定和取消按钮, 布局结构如下 :
 * 
 * __________________________
 *          标题                 Title
 *    ·-------------·
 *    ·      图标   ·           Icon
 *    ·-------------·
 *    ·    文本内容  ·          Message  
 *    ·-------------·
 *    ·--- 其他内容 --·        Content
 *    ·-------------·
 *   [取消]    [确定]          BottomButtons 
 * \--------------------------
 * 
 *      从顶到底的结构是依次垂直排列的 
 */
public class CustomDialog extends BaseDialog {
	private static final int leftBtnBg = R.drawable.fdnavi_fddialog_btn_left_bg;  // 底部左需要的背景
	private static final int rightBtnBg = R.drawable.fdnavi_fddialog_btn_right_bg;  // 底部右需要的背景
	private static final int landscapeBtnBg = R.drawable.fdnavi_bg_dialog_landscape_btn; // 下方按钮需要的背景
	/**
	 * Applied to the single, first and second buttons on every applyTheme, replacing any
	 * background the layout gave them.
	 */
	private static final int bottomBg = R.drawable.fdnavi_map_index_bottom_back; // 底部按钮需要的背景 
	
	public interface DismissCallback{
		void onDismissed();
	}
	/** 屏幕方向改变监控器 */
	public interface OrientationListener{
		void onOrientationChanged(boolean landscape);
	}
	/** 按钮模式 */
	public enum ButtonMode  {
		single,				// 只有一个按钮
		confirmAndCancel,  	// 有确定和取消两个按钮
		three,				// 有三个按钮
		none				// 没有按钮
	}
	
	/**
	 * Orientation that the current stateMode was chosen for. show and updateOrientation compare it
	 * with LayoutUtils.isLandscape to decide whether the mode must be swapped.
	 */
	private boolean landscape = false; 							// 标记是否是横屏
	private DialogStateMode stateMode = DialogStateMode.CENTER_PORTRAIT; 				// 记录Dialog显示的状态
	private OrientationListener orientationListener;			 // 方向转换监控器
	
	// ------- 一些尺寸信息 ---------
	private FrameLayout.LayoutParams dialogParams; 	    // 用来存储DialogLayout参数
	/**
	 * Only views added by setCustomContent after this is set receive it; views already in the
	 * container keep their own params.
	 */
	private ViewGroup.LayoutParams contentParams; // 用来存储Content的参数
	/** 默认留出的间距 */
	private int defaultMargin = LayoutUtils.getPxByDimens(R.dimen.fdnavi_IS3);
	
	private WindowManager.LayoutParams windowParams; 					// Window的相关属性信息
	
	private Resources resources;	                            // 资源
	
	// ------ UI组件信息 ------
	private View titleLayout;               // 标题布局
	private TextView titleView;             // 标题
	/**
	 * Zero means no custom color. applyTheme then resets the title to the default color, so
	 * setTitleColor(0) restores the default on the next refresh.
	 */
	private int titleColor = 0;  //标题Color
	private ImageView iconView;             // 标题图标
	private ViewGroup messageScroll;        // 文字内容滚动容器 
	private TextView messageView;           // 文字内容
	private ViewGroup contentContainer;     // 内容容器
	boolean showFirstButton = false; // 标记第一个按钮是否能用
	boolean showSecondButton = false; // 标记第二个按钮是否能用
	
	private TextView singleButton;          // 单个 确定/取消 按钮 文本
	private TextView firstButton;           // 取消按钮
	private TextView secondButton;          // 确定按钮
	
	private ViewGroup multiBtnContainer;    // 有确定和取消两个按钮时的容器
	private View contentDivider;            // 内容分割线 区分底部和内容
	private View buttonDivider;             // 按钮分割线 区分确定和取消按钮
	
	private DialogLayout dialogLayout; 	    // 需要设置一个背景，以设置最小的宽高
	private ButtonStyle buttonStyle; 	// 按钮风格
	// ------ UI组件信息 End ------
	
	// ------ 布局数据信息 -------
	private CharSequence titleText;                 // 标题
	private Drawable iconDrawable;                  // 标题图标
	private CharSequence messageText;               // 文字内容
	private CharSequence singleButtonText; 			// 按钮文本
	private CharSequence secondButtonText;          // 按钮文本 
	private CharSequence firstButtonText;           // 按钮文本
	private ButtonMode buttonMode = ButtonMode.single;      // 按钮模式
	// ------ 布局数据信息 End ------
	
	// ------ Listener ------
	private ClickHandler clickHandler = new ClickHandler(); // 按钮监控器
	private OnClickListener singleClickListener = null; 	// 按钮监控器
	private OnClickListener secondClickListener = null; 		// 按钮监控器
	private OnClickListener firstClickListener = null; 			// 按钮监控器

	private View customContent = null; 	// 其他内容
	/**
	 * Values above zero replace the stateMode's maxWidth in updateWindowParams. Zero or less
	 * leaves the mode's own value in effect.
	 */
	private int maxWidthOverride = 0;
	/**
	 * Set by setTransparentBackground and reset on dismiss. applyTheme reads it to choose between
	 * a transparent color and the mode's background drawable.
	 */
	private boolean transparentBg = false;	// 是否取消背景
	/** 由外部指定 Dialog 消失的回调 */
	private DismissCallback dismissCallback = null;

	public CustomDialog(Context context, int layoutId) {
		super(context, R.style.fdnavi_centerDialog);
		// Calls the Dialog implementation directly. The layout must contain every id bindViews
		// looks up, and the view with id dialog must be a DialogLayout whose parent gives it
		// FrameLayout.LayoutParams.
		super.setContentView(layoutId);
		// Kept and changed in place by updateWindowParams, which writes the gravity back with
		// setAttributes.
		windowParams = getWindow().getAttributes();
		bindViews();
		// Must be set before initDefaults, whose setters resolve strings through it. bindViews has
		// to run before both because those setters touch the views.
		resources = context.getResources();
		setCanceledOnTouchOutside(false);
		// Leaves the dialog with the default title, ButtonMode.single labeled with the cancel
		// string, no message, no custom content, and the CENTER_PORTRAIT pair matched to the
		// current orientation.
		initDefaults();
	}
	/**
	 * 创建一个  AlertDialog
	 * @param context
	 */
	public CustomDialog(Context context) {
		this(context, R.layout.fdnavi_custom_dialog);
	}
	public CustomDialog(Context context, View customContent) {
		this(context);
		// Runs after the full default setup, so the content container is already empty and hidden
		// when this view is added.
		setCustomContent(customContent);
	}
	/**
	 * 设置标题文本
	 */
	@Override
	public void setTitle(int titleId){
		setTitle(resources.getString(titleId));
	}
	/**
	 * 设置 弹出框的 Title
	 * @param text
	 */
	@Override
	public void setTitle(CharSequence text) {
		titleText = text;
		titleView.setText(titleText);
		// Hides the whole title row again, so a title set here stays invisible unless
		// setTitleVisibility is called afterwards.
		refreshTitle();
	}
	/**
	 * 设置 弹出框的 Title 颜色
	 * @param titleColor
	 */
	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
		// Also stored, so applyTheme keeps this color instead of resetting it on refresh.
		titleView.setTextColor(titleColor);
	}
	@Override
	public void setIcon(int resId) {
		setIcon(resources.getDrawable(resId));
	}
	/**
	 * 设置 Image Icon
	 * @param icon
	 */
	@Override
	public void setIcon(Drawable icon) {
		iconDrawable = icon;
		// A null icon hides the view. A non-null drawable is set as the view's background, not as
		// its image.
		if (iconDrawable == null) {
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setBackgroundDrawable(iconDrawable);
			iconView.setVisibility(View.VISIBLE);
		}
		refreshTitle();
	}
	/**
	 * 设置 中心文字内容
	 * @param res
	 */
	@Override
	public void setMessage(int res) {
		this.setMessage(resources.getString(res));
	}
	/**
	 * 设置文字内容
	 * @param message 中心文字内容
	 */
	@Override
	public void setMessage(CharSequence message) {
		messageText = message;
		// When StringUtil.isNull accepts the text, the whole scroll container is hidden; the
		// earlier text stays in the view but is not shown.
		if (StringUtil.isNull(messageText)) {
			messageScroll.setVisibility(View.GONE);
		} else {
			messageScroll.setVisibility(View.VISIBLE);
			messageView.setText(messageText);
		}
	}
	/**
	 * 设置 message 的显示方式
	 * @param gravity	应该通过 {@link android.view.Gravity}来设置
	 */
	public void setMessageGravity(int gravity) {
		messageView.setGravity(gravity);
	}
	/**
	 * 设置 title 的显示方式
	 * @param gravity	应该通过 {@link android.view.Gravity}来设置
	 */
	public void setTitleGravity(int gravity) {
		titleView.setGravity(gravity);
	}
	/**
	 * 设置自定义的Content
	 * @param contentView  可为null
	 */
	@Override
	public void setCustomContent(View contentView) {
		customContent = contentView;
		// Null both hides the container and removes every child, including views added earlier
		// through this method.
		if (customContent == null) {
			contentContainer.setVisibility(View.GONE);
			clearContent();
		} else {
			// A non-null view is appended next to any views already in the container, not swapped
			// for them. Android throws if the view already has a parent.
			if (contentParams != null) {
				contentContainer.addView(customContent, contentParams);
			} else {
				contentContainer.addView(customContent);
			}
			contentContainer.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置Content的LayoutParams, 需要在 {@link #setCustomContent(View)} 之前设置
	 * @param params
	 */
	public void setContentParams(ViewGroup.LayoutParams params) {
		this.contentParams = params;
	}
	/** 清除所有内容信息 */
	public void clearContent() {
		contentContainer.removeAllViews();
	}
	
	@Override
	public void show() {
		// If the screen turned while the dialog was hidden, reapplying the same mode lets
		// setStateMode swap it to its paired mode and redo the layout before the window appears.
		if (landscape != LayoutUtils.isLandscape()) {
			setStateMode(stateMode);
		}
		super.show();
		// 在最后才将Dialog加入到DialogManager中
		DialogManager.getInstance().setCurrent(this);
	}
	@Override
	public void dismiss() {
		// The setCurrent(null) call below clears the registration no matter which dialog currently
		// holds it.
		super.dismiss();
		DialogManager.getInstance().setCurrent(null);// 只允许显示一个Dialog , 当前对话框已经消失
		//重置 transparentBg 值
		transparentBg = false;
		// Runs on every dismiss, including the one ClickHandler performs after each button click
		// and the one from DialogManager.dismissCurrent.
		if (this.dismissCallback != null) {
			dismissCallback.onDismissed();
		}
	}
	/**
	 * 当自己已经build了对话框时，销毁时的回调
	 * @param dismissCallback
	 */
	public void setDismissCallback(DismissCallback dismissCallback) {
		this.dismissCallback = dismissCallback;
	}
	/**
	 * 移除指定的用户自定义的 View
	 */
	public void removeContent(View view) {
		if ( view != null ) {
			this.contentContainer.removeView(view);
		}
	}
	
	/**
	 * 设置第二个按钮文本
	 * @param textId
	 */
	@Override
	public void setSecondButtonText(int  textId) {
		setSecondButtonText(resources.getString(textId));
	}
	/**
	 * 设置第二个按钮文本
	 * @param secondButtonText
	 */
	@Override
	public void setSecondButtonText(CharSequence secondButtonText) {
		this.secondButtonText = secondButtonText;
		// Because this switches to confirmAndCancel, call order decides the mode: whichever text
		// or listener setter runs last, single or two-button, wins.
		setButtonMode(ButtonMode.confirmAndCancel);
	}
		
	/**
	 * @param secondButtonText 第二个按钮文本
	 */
	public void setSecondButtonLabel(CharSequence secondButtonText) {
		// Writes only to the view and leaves secondButtonText unchanged, so the next updateButtons
		// in confirmAndCancel mode puts the stored text back.
		this.secondButton.setText(secondButtonText);
	}
	/**
	 * 设置第二个按钮的监控器
	 * @param listener
	 */
	@Override
	public void setSecondButtonListener(OnClickListener listener) {
		secondClickListener = listener;
		setButtonMode(ButtonMode.confirmAndCancel);
	}
	
	/**
	 * 设置第一个按钮文本
	 * @param firstButtonId
	 */
	@Override
	public void setFirstButtonText(int firstButtonId) {
		setFirstButtonText(resources.getString(firstButtonId));
	}
	/**
	 * 设置第一个按钮文本
	 * @param firstButtonText
	 */
	@Override
	public void setFirstButtonText(CharSequence firstButtonText) {
		this.firstButtonText = firstButtonText;
		setButtonMode(ButtonMode.confirmAndCancel);
	}
	/**
	 * 设置按钮色调
	 * @param primaryColorRes 主按钮色调
	 * @param secondaryColorRes 另一个按钮色调
	 */
	public void setButtonStyle(int primaryColorRes, int secondaryColorRes) {
		// Takes effect through applyTheme, which uses the primary resource for the second button's
		// text color, so it shows after the next setStateMode or orientation change.
		buttonStyle = new ButtonStyle(primaryColorRes, secondaryColorRes);
	}
	/**
	 * 设置第一个按钮的监控器
	 * @param listener
	 */
	@Override
	public void setFirstButtonListener(OnClickListener listener) {
		firstClickListener = listener;
		setButtonMode(ButtonMode.confirmAndCancel);
	}
	/**
	 * 设置单个按钮文本
	 * @param singleButtonId
	 */
	@Override
	public void setSingleButtonText(int singleButtonId) {
		setSingleButtonText(resources.getString(singleButtonId));
	}
	/**
	 * 设置单个按钮文本
	 * @param singleButtonText
	 */
	@Override
	public void setSingleButtonText(CharSequence singleButtonText) {
		this.singleButtonText = singleButtonText;
		// Switches to ButtonMode.single, hiding the two-button row even if its texts were set
		// earlier.
		setButtonMode(ButtonMode.single);
	}
	/**
	 * 设置按钮文字色
	 * @param color
	 */
	public void setSingleButtonTextColor(int color){
		// applyTheme resets this color on every refresh, so it has to be set again after
		// setStateMode or an orientation change.
		this.singleButton.setTextColor(color);
	}
	/**
	 * 设置单个按钮的监控器
	 * @param listener
	 */
	@Override
	public void setSingleButtonListener(OnClickListener listener) {
		singleClickListener = listener;
		setButtonMode(ButtonMode.single);    
	}
	/**
	 * 释放所有Buttons
	 */
	@Override
	public void hideButtons() {
		setButtonMode(ButtonMode.none);
	}
	@Override
	public void updateOrientation() {
		boolean current = LayoutUtils.isLandscape();
		boolean refresh = landscape != current;
		if (refresh) { 
			landscape = current;
			// The mode is flipped to its pair without checking the mode's own orientation, which
			// relies on stateMode having matched the previous orientation. For example,
			// CENTER_PORTRAIT becomes CENTER_LANDSCAPE when the screen turns landscape.
			this.stateMode = stateMode.nextState();
			refresh(landscape);
			if (orientationListener != null) {
				orientationListener.onOrientationChanged(landscape);
			}
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (Log.isLoggable(LogTag.DIALOG, Log.INFO)) {
			Log.i(LogTag.DIALOG, " -->> onWindowFocusChanged = " + hasFocus);
		}
		// 尽可能早的检测屏幕方向
		updateOrientation();
	}
	/**
	 * 屏幕方向切换时的主要操作
	 * @param refreshTheme 是否要刷新Style
	 */
	private void refresh(boolean refreshTheme) {
		// Both steps read this.stateMode, so callers must assign the mode before calling this.
		applyTheme(refreshTheme);
		updateWindowParams();
	}
	/**
	 * 刷新主题，在屏幕旋转时，需要比如图片资源要调整等
	 * @param refreshTheme
	 */
	private void applyTheme(boolean refreshTheme) {
		// 标题的颜色
		if (titleColor == 0) {
			// Applies only when no custom title color was set. Every other color below is reset
			// unconditionally, which discards a color set through setSingleButtonTextColor.
			titleView.setTextColor(getColor(R.color.fdnavi_FC2));
		}
		// Dimensions are converted to pixels and applied in px units, so setTextSize does not
		// scale them a second time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_16));
		
		// 内容的文字颜色
		messageView.setTextColor(getColor(R.color.fdnavi_dialog_txt_color));
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_16));
		// 分割线
		contentDivider.setBackgroundColor(getColor(R.color.fdnavi_LC1));
		// 底部按钮文字 FD_C5
		singleButton.setTextColor(getColor(R.color.fdnavi_FD_C5));
		singleButton.setBackgroundResource(bottomBg);
		singleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_16));
		// 取消按钮
		firstButton.setTextColor(getColor(R.color.fdnavi_FD_C5));
		firstButton.setBackgroundResource(bottomBg);
		firstButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_16));
		// 确定按钮
		secondButton.setTextColor(getColor(buttonStyle != null ? buttonStyle.textColorRes : R.color.fdnavi_FD_C5));
		secondButton.setBackgroundResource(bottomBg);
		secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,LayoutUtils.getPxByDimens(R.dimen.fdnavi_sp_16));
		// 按钮间的分割线
		buttonDivider.setBackgroundColor(getColor(R.color.fdnavi_LC1));
		
		// A transparent background overrides the mode's drawable until dismiss clears the flag and
		// a later applyTheme runs.
		if (transparentBg) {
			dialogLayout.setBackgroundColor(GlobalUtil.getResources().getColor(R.color.fdnavi_transparent));
		} else {
			dialogLayout.setBackgroundResource(this.stateMode.bgResource);
		}
	}
	private void updateWindowParams() {
		// FULL and WRAP equal MATCH_PARENT (-1) and WRAP_CONTENT (-2). So BOTTOM_PORTRAIT gets the
		// screen width in pixels, CENTER_LANDSCAPE and LANDSCAPE_CENTER stay wrap_content, and the
		// other modes use their pixel width.
		if (this.stateMode.width == DialogStateMode.FULL) {
			this.dialogParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
		} else {
			dialogParams.width = stateMode.width;
		}
		// Only wrap-width modes get defaultMargin on the left, top and right, with a bottom margin
		// of zero. Every other mode clears all four margins.
		if (this.stateMode.width == DialogStateMode.WRAP) {
			dialogParams.setMargins(defaultMargin, defaultMargin, defaultMargin, 0);
		} else {
			dialogParams.setMargins(0, 0, 0, 0);
		}
		// The override wins only when it is positive. DialogLayout then clamps its measured width
		// to this value.
		dialogLayout.setMaxWidth(maxWidthOverride > 0 ? maxWidthOverride: stateMode.maxWidth);
		dialogLayout.setLayoutParams(dialogParams);
		
		windowParams.gravity = this.stateMode.gravity;
		// Writing the attributes back is what makes the new gravity take effect on the window.
		getWindow().setAttributes(windowParams);
	}
	
	// ---------- 内部依赖的函数 ---------
	private void bindViews() {
		titleLayout = this.findViewById(R.id.dialog_title_layout);
		this.titleView = (TextView) findViewById(R.id.dialog_title);
		this.iconView = (ImageView) findViewById(R.id.dialog_ic);
		this.messageScroll = (ScrollView) findViewById(R.id.dialog_message);
		this.messageView = (TextView) findViewById(R.id.dialog_message_text);
		this.contentContainer = (ViewGroup) findViewById(R.id.dialog_context);
		this.firstButton = (Button) findViewById(R.id.dialog_btn1);
		this.secondButton = (Button) findViewById(R.id.dialog_btn2);
		this.singleButton =TextView.class.cast(findViewById(R.id.dialog_btn_single_text));
		this.multiBtnContainer = (ViewGroup) findViewById(R.id.dialog_btn_multiple);
		this.contentDivider = findViewById(R.id.dialog_line_below_content);
		this.buttonDivider = findViewById(R.id.dialog_line_between_btn);
		this.dialogLayout = (DialogLayout) findViewById(R.id.dialog);
		// Lets DialogLayout forward configuration changes to updateOrientation. This must happen
		// before any such change reaches the layout.
		dialogLayout.setCurrentDialog(this);
		// Changed in place by updateWindowParams. The cast requires the DialogLayout's parent to
		// give it FrameLayout.LayoutParams.
		this.dialogParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
	}
	private void initDefaults() {
		setTitle(resources.getString(R.string.fdnavi_mapbar_prompt));
		setSecondButtonText(resources.getString(R.string.fdnavi_confim_value));
		setFirstButtonText(resources.getString(R.string.fdnavi_cancel));
		// The single-button call comes last, so the defaults end in ButtonMode.single even though
		// the two calls before it switch to confirmAndCancel.
		setSingleButtonText(resources.getString(R.string.fdnavi_cancel));
		setMessage((CharSequence)null);
		setCustomContent(null);
		setStateMode(DialogStateMode.CENTER_PORTRAIT);
	}
	/**
	 * 是否有标题
	 * @return
	 */
	private boolean hasTitle() {
		return !StringUtil.isNull(titleText) || iconDrawable != null;
	}
	/**
	 * 刷新标题区域，标题区域始终隐藏
	 */
	public void refreshTitle(){
		hasTitle();
		titleLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 设置显示模式
	 */
	public void setStateMode(DialogStateMode stateMode) {
		this.stateMode = stateMode;
		// Refreshed here so that show and updateOrientation compare against the orientation this
		// mode was chosen for.
		this.landscape = LayoutUtils.isLandscape();
		// A mode whose orientation does not match the current screen orientation is replaced by its
		// paired mode, for example CENTER_LANDSCAPE becomes CENTER_PORTRAIT in portrait.
		if ((this.stateMode.orientation == DialogStateMode.SUITABLE) != landscape) {
			this.stateMode = this.stateMode.nextState();
		}
		refresh(landscape);
	}
	/**
	 * 设置透明背景
	 */
	public void setTransparentBackground(){
		transparentBg = true;
		// Applied at once. dismiss resets the flag but leaves the transparent color in place until
		// the next applyTheme.
		dialogLayout.setBackgroundColor(GlobalUtil.getResources().getColor(R.color.fdnavi_transparent));
	}
	/**
	 * 显示或者隐藏按钮区域
	 */
	private void updateButtons() {
		// none hides both button containers and the divider above them.
		if (this.buttonMode == ButtonMode.none) {
			singleButton.setVisibility(View.GONE);
			multiBtnContainer.setVisibility(View.GONE);
			contentDivider.setVisibility(View.GONE);
            return;
		} else if(this.buttonMode == ButtonMode.single) {
			// Re-reads the stored text and re-attaches the shared handler each time, so changing
			// modes never loses text set earlier.
			singleButton.setText(singleButtonText);
			singleButton.setOnClickListener(clickHandler);
			singleButton.setVisibility(View.VISIBLE);
			multiBtnContainer.setVisibility(View.GONE);
			contentDivider.setVisibility(View.VISIBLE);
            return;
        }else if (this.buttonMode == ButtonMode.confirmAndCancel) {
			firstButton.setText(firstButtonText);
			secondButton.setText(secondButtonText);
			firstButton.setOnClickListener(clickHandler);
			secondButton.setOnClickListener(clickHandler);
			showFirstButton = false;
			showSecondButton = true;
			
			if (showFirstButton) {
				enableButton(firstButton);
			} else {
				disableButton(firstButton);
			}
			if (showSecondButton) {
				enableButton(secondButton);
			} else {
				disableButton(secondButton);
			}
			
			singleButton.setVisibility(View.GONE);
			multiBtnContainer.setVisibility(View.VISIBLE);
			contentDivider.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 按钮可用时的处理，当前无操作
	 * @param btn
	 */
	private void enableButton(TextView btn){
	}
	/**
	 * 按钮不可用时的处理，当前无操作
	 * @param btn
	 */
	private void disableButton(final TextView btn ){
	}
	public void setDefaultWidth(int width) {
	}
	/**
	 * @deprecated 使用 {@link #setCustomContent(View)}
	 */
	@Override
	@Deprecated
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	/**
	 * 设置 内容点击的回调方法
	 * @param secondButtonTextId
	 * @param showFirstButton
	 * @param secondButtonListener
	 * @param firstButtonTextId
	 * @param showSecondButton
	 * @param firstButtonlistener
	 */
    public void setButtons(int secondButtonTextId,boolean showFirstButton,
                           OnClickListener secondButtonListener,
                           int firstButtonTextId, boolean showSecondButton,
                           OnClickListener firstButtonlistener) {
		this.showSecondButton = showSecondButton;
		this.showFirstButton = showFirstButton;
        // Resource ids are resolved immediately; an unknown id makes getString throw before any
        // text or listener is changed.
        secondButtonText = resources.getString(secondButtonTextId);
        firstButtonText = resources.getString(firstButtonTextId);
        secondClickListener = secondButtonListener;
        firstClickListener = firstButtonlistener;
		setButtonMode(ButtonMode.confirmAndCancel);
	}
	
	/**
	 * 设置 内容点击的回调方法
	 * @param secondButtonTextId
	 * @param secondButtonListener
	 * @param firstButtonTextId
	 * @param firstButtonlistener
	 */
    public void setButtons(int secondButtonTextId, OnClickListener secondButtonListener,
                           int firstButtonTextId, OnClickListener firstButtonlistener) {
        secondButtonText = resources.getString(secondButtonTextId);
        firstButtonText = resources.getString(firstButtonTextId);
        secondClickListener = secondButtonListener;
        firstClickListener = firstButtonlistener;
		setButtonMode(ButtonMode.confirmAndCancel);
	}
	/**
	 * content Area state
	 * @param buttonMode
	 */
	public void setButtonMode(ButtonMode buttonMode) {
		this.buttonMode = buttonMode;
		// Redraws the bar at once from the stored fields, so texts and listeners must be stored
		// before the mode is set, as every setter in this class does.
		updateButtons();
	}
    public void setCloseOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
	/**
	 * 设置屏幕方向切换时的事件回调
	 * @param listener
	 */
	public void setOrientationListener(OrientationListener listener) {
		// Notified only from updateOrientation, after the new mode is applied. setStateMode and
		// show do not call it.
		this.orientationListener = listener;
	}

	/**
	 * 设置分隔线到周边的距离，px单位
	 * 
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	public void setDividerMargins(int l, int t, int r, int b) {
		// The cast requires the divider's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentDivider.getLayoutParams();
		params.setMargins(l, t, r, b);
		contentDivider.setLayoutParams(params);
	}
	
	public void setMaxWidth(int maxWidth) {
		this.maxWidthOverride = maxWidth;
		// Unlike most stored settings, this takes effect immediately because it reruns
		// updateWindowParams.
		updateWindowParams();
	}
	
	public void setTitleVisibility(int visibility){
		// This is the only way to show the title, because refreshTitle hides it on every setTitle
		// and setIcon.
		titleLayout.setVisibility(visibility);
	}
	public void setTitleTextSize(float size){
		// Takes sp units, whereas applyTheme sets the size in px; the next refresh replaces the
		// size set here.
		titleView.setTextSize(size);
	}
	public void setTitleSingleLine(boolean singleLine) {
		titleView.setSingleLine(singleLine);
	}
	public void setMessageTextSize(float textSize) {
		// Takes sp units and is replaced by the px size that applyTheme sets on the next refresh.
		messageView.setTextSize(textSize);
	}
	
	/**
	 * 对话框显示模式类 ，实际上的自动适应只是在横竖屏之间的转换
	 * 
	 */
	public enum DialogStateMode {
		/**
		 * Arguments are: window gravity, background drawable, width (px, MATCH_PARENT or
		 * WRAP_CONTENT), index of the paired mode for nextState, orientation and max width in px.
		 * The pixel sizes are read once, when the enum is first loaded.
		 */
		CENTER_LANDSCAPE(Gravity.CENTER, R.drawable.fdnavi_bg_map_popup, ViewGroup.LayoutParams.WRAP_CONTENT, 1 /*转到CENTER_PORTRAIT*/, 2, LayoutUtils.getPxByDimens(R.dimen.fdnavi_layer_check_location_land_width)), // 居中横屏
		CENTER_PORTRAIT(Gravity.CENTER, R.drawable.fdnavi_bg_alert, LayoutUtils.getPxByDimens(R.dimen.fdnavi_dialog_por_width), 0 /*转到CENTER_LANDSCAPE*/, 1, LayoutUtils.getPxByDimens(R.dimen.fdnavi_layer_check_location_land_width)), // 居中竖屏
		BOTTOM_LANDSCAPE(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, R.drawable.fdnavi_bg_dialog_bottom_landscape, LayoutUtils.getPxByDimens(R.dimen.fdnavi_dialog_bottom_landscape_width), 3, 2, LayoutUtils.getPxByDimens(R.dimen.fdnavi_dialog_setting_landscape_width)), // 横屏底部
		BOTTOM_PORTRAIT(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, R.drawable.fdnavi_bg_dialog_bottom_portrait, ViewGroup.LayoutParams.MATCH_PARENT, 2, 1, LayoutUtils.getPxByDimens(R.dimen.fdnavi_dialog_setting_landscape_width)), // 竖屏底部
		LANDSCAPE_CENTER(Gravity.CENTER, R.drawable.fdnavi_bg_passpoint_dialog, ViewGroup.LayoutParams.WRAP_CONTENT, 5 /*转到PORTAIT_BOTTOM*/, 2, LayoutUtils.getPxByDimens(R.dimen.fdnavi_dialog_index_landscape_width)),
		PORTRAIT_BOTTOM(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, R.drawable.fdnavi_bg_dialog_bottom_portrait, LayoutUtils.getPxByDimens(R.dimen.fdnavi_dialog_bottom_landscape_width), 4 /*转到LANDSCAPE_CENTER*/, 1, LayoutUtils.getPxByDimens(R.dimen.fdnavi_dialog_bottom_landscape_width)), // 竖屏底部
		;
		
		//FULL 的宽度，等于屏幕宽度
		static int FULL = -1;
		//WRAP表示自适应的宽度，默认自己会留有左右间距
		static int WRAP = -2;
		public int gravity;
		public int bgResource;
		public int width;
		private int nextStateIndex; // 切换到下一个的下标
		
		public int orientation; // 屏幕方向, 1 竖屏, 2 横屏
		public int maxWidth;
		/**
		 * Landscape value of orientation. setStateMode treats a mode as landscape only when its
		 * orientation equals this.
		 */
		private static int SUITABLE = 2;
		
		DialogStateMode(int gravity, int bgResource, int width, int state, int orientation, int maxWidth) {
			this.gravity = gravity;
			this.bgResource = bgResource;
			this.width = width;
			this.nextStateIndex = state;
			this.orientation = orientation;
			this.maxWidth = maxWidth;
		}
		/** 获取下一个状态 */
		public DialogStateMode nextState() {
			// Indices 0 to 5 follow declaration order, and each mode points at a mode of the other
			// orientation that points back. For example, BOTTOM_PORTRAIT holds 2 and gets
			// BOTTOM_LANDSCAPE, which holds 3 and leads back. Any other index falls back to
			// CENTER_PORTRAIT.
			if (nextStateIndex == 0) {
				return CENTER_LANDSCAPE;
			} else if (nextStateIndex == 1) {
				return CENTER_PORTRAIT;
			} else if (nextStateIndex == 2) {
				return BOTTOM_LANDSCAPE;
			} else if (nextStateIndex == 3) {
				return BOTTOM_PORTRAIT;
			} else if (nextStateIndex == 4) {
				return LANDSCAPE_CENTER;
			} else if (nextStateIndex == 5) {
				return PORTRAIT_BOTTOM;
			} else {
				return CENTER_PORTRAIT;
			}
			
		}
	}
	
	// ----------- 内部类 --------------
	private class ButtonStyle {
		public int textColorRes;
		public int secondaryColorRes;
		public ButtonStyle(int textColorRes, int secondaryColorRes) {
			this.textColorRes = textColorRes;
			this.secondaryColorRes = secondaryColorRes;
		}
	}
	
	private final class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Buttons are told apart by their layout ids, so this depends on the same ids that
			// bindViews looks up.
			int id = v.getId();
			if (id == R.id.dialog_btn_single_text) {
				if (singleClickListener != null) {
					// The which argument is BUTTON_POSITIVE for the single and first buttons and
					// BUTTON_NEGATIVE for the second button.
					singleClickListener.onClick(CustomDialog.this, BUTTON_POSITIVE);
				}
            }else if (id == R.id.dialog_btn1) {
				if (firstClickListener != null) {
					firstClickListener.onClick(CustomDialog.this, BUTTON_POSITIVE);
				}
			} else if (id == R.id.dialog_btn2) {
				if (secondClickListener != null) {
					secondClickListener.onClick(CustomDialog.this, BUTTON_NEGATIVE);
				}
			}
			// Every click dismisses, whether or not a listener was set, and only after the
			// listener has returned, so the listener still sees the dialog showing.
			CustomDialog.this.dismiss();
		}
	}


	/* 确定按钮为第二个按钮，取消按钮为第一个按钮，单个按钮为single */

	public void setConfirmText(CharSequence text) {
		// Confirm and positive names map to the second button, cancel and negative names to the
		// first, and the plain button names to the single button. Each alias switches the button
		// mode like the method it calls.
		setSecondButtonText(text);
	}

	public void setPositiveText(CharSequence text) {
		setSecondButtonText(text);
	}

	public void setCancelText(CharSequence text) {
		setFirstButtonText(text);
	}

	public void setNegativeText(CharSequence text) {
		setFirstButtonText(text);
	}

	public void setConfirmListener(OnClickListener listener) {
		setSecondButtonListener(listener);
	}

	public void setPositiveListener(OnClickListener listener) {
		setSecondButtonListener(listener);
	}

	public void setConfirmClickListener(OnClickListener listener) {
		setSecondButtonListener(listener);
	}

	public void setOnConfirmClickListener(OnClickListener listener) {
		setSecondButtonListener(listener);
	}

	public void setCancelListener(OnClickListener listener) {
		setFirstButtonListener(listener);
	}

	public void setNegativeListener(OnClickListener listener) {
		setFirstButtonListener(listener);
	}

	public void setCancelClickListener(OnClickListener listener) {
		setFirstButtonListener(listener);
	}

	public void setOnCancelClickListener(OnClickListener listener) {
		setFirstButtonListener(listener);
	}

	public void setButtonListener(OnClickListener listener) {
		setSingleButtonListener(listener);
	}

	public void setButtonClickListener(OnClickListener listener) {
		setSingleButtonListener(listener);
	}

	public void setOnButtonClickListener(OnClickListener listener) {
		setSingleButtonListener(listener);
	}

	public void setButtonTextRes(int resId) {
		setSingleButtonText(resId);
	}

	public void setContentText(CharSequence message) {
		setMessage(message);
	}

	public void setMessageText(CharSequence message) {
		setMessage(message);
	}

	public void setTipText(CharSequence message) {
		setMessage(message);
	}

	public void setMessageRes(int resId) {
		setMessage(resId);
	}

	public void setButtonColors(int primaryColorRes, int secondaryColorRes) {
		setButtonStyle(primaryColorRes, secondaryColorRes);
	}

	public void setDialogStateMode(DialogStateMode stateMode) {
		setStateMode(stateMode);
	}
}
