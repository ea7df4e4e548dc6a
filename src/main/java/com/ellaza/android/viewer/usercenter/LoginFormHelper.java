/*
 * Supports login form views. An instance watches a set of EditTexts and enables a submit button
 * only while every one of them is non-empty, and it can toggle password visibility. The static
 * parts drive the verification-code button: updateSendButton switches it between a disabled
 * sending state and an idle state gated by AccountValidator. CodeCountDownTimer writes the
 * remaining seconds into that button and calls updateSendButton again when time runs out.
 * scaleBitmap decodes image bytes and stretches them to a target height.
 */
package com.ellaza.android.viewer.usercenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.SimpleTextWatcher;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.account.AccountValidator;
import com.ellaza.android.viewer.user.UserAccountUtils;

public class LoginFormHelper {
	
	private boolean[] emptyFlags;
	private EditText[] inputs;
	private Button submitButton;

	/**
	 * Flags are indexed like the inputs, so each listener writes only its own slot. The button
	 * starts disabled and is rechecked only on text changes, so with no inputs it stays disabled.
	 */
	public void watchInputs(@NonNull Button button, @NonNull EditText... inputEditTexts) {
		this.inputs = inputEditTexts;
		this.submitButton = button;
		button.setEnabled(false);
		
		// 初始化所设置监听的输入框内容为空标志位。
		emptyFlags = new boolean[inputEditTexts.length];
		for (int i = 0; i < emptyFlags.length; i++) {
			emptyFlags[i] = StringUtil.isEmpty(inputEditTexts[i].getText().toString());
		}
		// 为输入框设置文本内容改变监听。
		for (int i = 0; i < inputEditTexts.length; i++) {
			final int index = i;
			inputEditTexts[i].addTextChangedListener(new SimpleTextWatcher() {
				@Override
				public void onTextChanged(CharSequence text, int start, int end, int lengthAfter) {
					// A null text counts as empty.
					emptyFlags[index] = text != null ? StringUtil.isEmpty(text.toString()) : true;
					updateButtonState();
				}
			});
		}
	}

	/**
	 * 更改按钮的可点击状态。 更改规则:当前页面所有待输入的输入框如果有一个为空，则按钮不可点击；反之，要可点击。
	 * example:在输入框A的文本内容监听器中的内容改变回调方法onTextChanged(CharSequence text, int start,int end, int lengthAfter)中 
	 * 可以使用<code>emptyFlags[0] = StringUtil.isEmpty(text.toString());</code>更新此输入框的内容是否是非空的标识。
	 * 要注意：A输入框的内容标识此时在数组中位于在0的位置
	 */
	private void updateButtonState() {
		
		// All flags are ORed together: with flags {false, true} the result is true and the button
		// is disabled.
		boolean isEmpty = false;
		for (boolean b : emptyFlags) {
			isEmpty |= b;
		}
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
			Log.d(LogTag.USER_CENTER, " -->> "
					+ ", !enable = " + !isEmpty);
		}
		submitButton.setEnabled(!isEmpty);

	}
	
	/**
	 * While sending, the view is disabled and handed to the timer so each tick writes into it.
	 * Otherwise the label is reset and the view is enabled only when AccountValidator.checkAccount
	 * returns 0 for the given string.
	 */
	public static void updateSendButton(@NonNull CodeCountDownTimer countDownTimer, @NonNull TextView textView, String string, boolean isSending) {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {	
			Log.d(LogTag.USER_CENTER, " -->> "
					+ ", isSending = " + isSending);
		}
		if (isSending) {
			textView.setEnabled(!isSending);
			textView.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FC1));
			countDownTimer.setTextView(textView); 
			
		} else {
			if (AccountValidator.checkAccount(string) == 0) {
				textView.setEnabled(!isSending);
				textView.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FC5));
				textView.setText("获取验证码");
			} else {
				// isSending is false in this branch, so the view is disabled.
				textView.setEnabled(isSending);
				textView.setTextColor(GlobalUtil.getContext().getResources().getColor(R.color.fdnavi_FC1));
				textView.setText("获取验证码");	
			}
		}
	}
	
	public void setPasswordVisible(@NonNull EditText editText, boolean isShow) {
		if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {	
			Log.d(LogTag.USER_CENTER, " -->> "
					+ ", isShow = " + isShow);
		}
		// 密码可见或不可见私用InputType标志位
		if(isShow){
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// 设置InputType后光标会定位到首位，需要将的光标位置设置到设置InputType之后
			
		}else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		editText.setSelection(editText.getText().length());
	}
	
	/**
	 * Each tick writes the remaining whole seconds (59500 ms shows 59) and calls
	 * setFinished(true); onFinish calls setFinished(false) and restores the button through
	 * updateSendButton.
	 */
	public static class CodeCountDownTimer extends UserAccountUtils.UserCountDownTimer {

		private TextView textView;
		private String string;

		/**
		 * The view must be a TextView or the cast throws ClassCastException. The string is
		 * captured here and reused in onFinish, so the account check there sees this value, not
		 * later input.
		 */
		public CodeCountDownTimer(long millisInFuture, long countDownInterval, View textView, String string) {
			super(millisInFuture, countDownInterval);
			this.textView = (TextView)textView;
			this.string = string;

		}

		@Override
		public void onTick(long millisUntilFinished) {
			textView.setText("重新获取(" + millisUntilFinished / 1000 + ")");
			setFinished(true);
		}

		@Override
		public void onFinish() {
			if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
				Log.d(LogTag.USER_CENTER, " -->> "
						+ ", onFinish = " + "onFinish方法执行！");
			}
			setFinished(false);
			updateSendButton(this, textView, string, false);
		}
		
		public void setTextView(TextView textView) {
			this.textView = textView;
		}
		
	}
	
	/**
	 * 进行图片缩放，将图片纵向缩放到指定高度
	 */
	public static Bitmap scaleBitmap(byte[] bytes, int destHeight) {
		// Scales height only; width stays. For example, 200x100 with destHeight 50 gives yScale
		// 0.5 and a 200x50 result. The decoded source is recycled after the copy unless the copy is the source itself.
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
				bytes.length);
		// The bytes must decode to an image, because decodeByteArray returns null otherwise and
		// getHeight would then throw.
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		Matrix matrix = new Matrix();
		float yScale = (float) destHeight / height;
		matrix.postScale(1.0f, yScale);
		Bitmap dest = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		if (bitmap != null && bitmap != dest && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return dest;
	}
	
	

}
