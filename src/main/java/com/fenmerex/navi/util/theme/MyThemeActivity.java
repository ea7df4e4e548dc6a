/*
 * Base activity whose layouts follow the downloaded theme: it selects the active theme and
 * installs a ThemeInflaterFactory before inflation, then registers with ThemeManager so each theme
 * change reapplies the recorded views and the car icon, and it unregisters in onDestroy.
 */
package com.fenmerex.navi.util.theme;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.manager.overlay.CarPositionOverlayManager;
import com.ellaza.android.mapbarmap.core.page.BaseFragmentActivity;

public abstract class MyThemeActivity extends BaseFragmentActivity implements ThemeManager.ThemeListener {
	private ThemeInflaterFactory factory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 切换主题
		com.fenmerex.navi.utils.ThemeManager.getInstance().selectActiveTheme();
		factory = new ThemeInflaterFactory();
		// Set before super.onCreate so the factory is in place before any layout is inflated.
		getLayoutInflater().setFactory(factory);
		super.onCreate(savedInstanceState);
		ThemeManager.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy() {
		ThemeManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onThemeChanged() {
		// 应用全部已注册的主题View
		factory.applyAllThemes();
		// 设置车标
		applyThemeBackground();
	}

	@Override
	public void onThemeReset() {

	}

	/**
	 * 车标设置为默认时使用主题包中的车标图片
	 */
	private void applyThemeBackground() {

		String carIcon = NaviPrefs.carIcon.get();
		int i = 0;
		try{
			i = Integer.valueOf(carIcon);
		} catch(NumberFormatException e){
			e.printStackTrace();
		}
		Bitmap bitmap = ThemeManager.getInstance().getBackgroundBitmap();
		// A non-numeric setting leaves i at 0, the default, and the locator icon is swapped only
		// when i is 0 and the theme has a bitmap.
		if(i < 0){
			return;
		}else if(i == 0 && bitmap != null) {
			CarPositionOverlayManager.getInstance().updateLocatorBitmap(bitmap);
		}
	}
}
