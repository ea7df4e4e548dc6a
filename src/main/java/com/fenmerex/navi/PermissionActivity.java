/*
 * Screen that keeps asking for permissions through PermissionManager until requestPermissions
 * returns true, then closes with no transition animation. onResume retries after a 10 ms post.
 * Each permission result marks the first denied permission as requested before it retries. When
 * the manager reports a denial, a dialog offers the app's system settings page or closing the
 * screen. The back key is swallowed, so those are the only ways out.
 */
package com.fenmerex.navi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.fenmerex.navi.util.PermissionManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.widget.CustomDialog;

public class PermissionActivity extends FragmentActivity {

	private PermissionManager permissionHelper;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fdnavi_fdother_permission);
		permissionHelper = PermissionManager.getInstance();
		permissionHelper.setCallback(new PermissionManager.OnPermissionDeniedListener() {
			@Override
			public void onPermissionDenied(String name) {
				// Each denial builds a new dialog and stores it in permissionDialog, replacing the
				// earlier reference.
				permissionDialog = new CustomDialog(PermissionActivity.this);
				permissionDialog.setTitle("");
				permissionDialog.setMessage("获取"+ name + "权限失败,将导致部分功能无法正常使用，请去设置页面手动授权");
				permissionDialog.setSecondButtonListener(
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Opens this app's details page in system settings, where the user
								// can grant permissions by hand.
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								// 根据包名打开对应的设置界面
								intent.setData(Uri.fromParts("package",
										getApplicationContext().getPackageName(), null));
								startActivity(intent);
							}
						});
				permissionDialog
						.setFirstButtonListener(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								finish();
							}
						});
				permissionDialog.show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting with a 10 ms delay runs the request after onResume has returned rather than
		// inside it.
		final int delay = 10;
		GlobalUtil.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (permissionHelper.requestPermissions(PermissionActivity.this)) {
					finish();
					overridePendingTransition(0, 0);
				}
			}
		}, delay);
	}

	@Override
	protected void onPause() {
		// Animations are cleared on pause as well as after finish, so leaving this screen shows no
		// transition.
		overridePendingTransition(0, 0);
		super.onPause();
	}

	/**
	 * 禁止onBackPressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private CustomDialog permissionDialog = null;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first denied permission in this result is marked; later denials in the same
		// result are not marked this round.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				permissionHelper.markRequested(permissions[i]);
				break;
			}
		}
		if (permissionHelper.requestPermissions(this)) {
			finish();
			overridePendingTransition(0, 0);
		}
	}
}
