/*
 * Shows a transparent dialog with one example picture, chosen by an integer code passed to the
 * constructor, and a close button that dismisses it. The constructor sets up the inherited
 * CustomDialog, inflates the layout and wires the button in initViews, picks the picture with
 * showExample, then installs the content with its width capped at the display width. showExample
 * must run after initViews, because it sets the background of the image view that initViews looks
 * up.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.widget.CustomDialog;

public class PhotoExampleDialog extends BaseDialog {

	private View contentView;
	private Button closeButton;
	private ImageView exampleImage;

	/**
	 * phoneType goes straight to showExample; a code that method does not list leaves the image
	 * view's background as inflated.
	 */
	public PhotoExampleDialog(int phoneType) {
		dialog = new CustomDialog(context);
		dialog.setTitle("");
		dialog.setMessage("");
		// The dialog and the inflated root view are both given transparent backgrounds, so neither
		// paints a backdrop of its own.
		dialog.setTransparentBackground();
		dialog.setButtonMode(CustomDialog.ButtonMode.none);
		initViews();
		showExample(phoneType);
		placeholder();
		dialog.setDividerMargins(0, 0, 0, 0);
		dialog.setCustomContent(contentView);

		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth(); // 手机的宽度
		dialog.setMaxWidth(width);
	}

	private void initViews() {
		contentView = View.inflate(context, R.layout.fdnavi_fdreport_dialog_photo_example_por, null);
		contentView.setBackgroundColor(GlobalUtil.getResources().getColor(R.color.fdnavi_transparent));
		exampleImage = (ImageView) contentView.findViewById(R.id.img_example);
		closeButton = (Button) contentView.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls the inherited dismiss rather than dialog.dismiss.
				dismiss();
			}
		});
	}

	@Override
	public void show2() {
		super.show2();
	}

	// picks the example picture for the given report type code
	private void showExample(int type) {
		// The code is compared against ten values one by one, each choosing its own drawable as
		// the image's background; a code such as 101 matches none and nothing is set.
		if (type == 102) {
			exampleImage
					.setBackgroundResource(R.drawable.fdnavi_pic_example_limit_info);
		} else if (type == 103) {
			exampleImage
					.setBackgroundResource(R.drawable.fdnavi_pic_example_limit_area);
		} else if (type == 100) {
			exampleImage
					.setBackgroundResource(R.drawable.fdnavi_pic_example_check_point);
		} else if (type == 104) {
			exampleImage
					.setBackgroundResource(R.drawable.fdnavi_pic_example_maintain);
		} else if (type == 105) {
			exampleImage
					.setBackgroundResource(R.drawable.fdnavi_pic_example_toll);
		} else if (type == 106) {
			exampleImage
					.setBackgroundResource(R.drawable.fdnavi_pic_example_violation);
		} else if (type == 201) {
			exampleImage
					.setBackgroundResource(R.drawable.fdnavi_pic_example_construction);
		} else if (type == 202) {
			exampleImage
					.setBackgroundResource(R.drawable.fdnavi_pic_example_jam);
		} else if (type == 203) {
			exampleImage
					.setBackgroundResource(R.drawable.fdnavi_pic_example_danger);
		} else if (type == 200) {
			exampleImage
					.setBackgroundResource(R.drawable.fdnavi_pic_example_accident);
		}
	}

	private void placeholder() {
	}

}
