/*
 * Provides a test settings page with seven toggles, each saved as a boolean in the private
 * SharedPreferences file named "test". appear() first binds the views and the back row, then
 * loadSettings() opens the file, puts the stored values on the toggles and only then attaches the
 * change listener. Each change writes its key and commits at once, and some keys also show a toast
 * telling whether a restart is needed.
 */
package com.fenmerex.navi.viewer.guidehelp;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.ToastHelper;

public class SystemTestSettingViewer extends MapOverlayViewer implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ToggleButton fdToggle, tcaToggle;
	private ToggleButton testServiceToggle;
	private ToggleButton routeInnerToggle;
	private ToggleButton routeInnerCarToggle;
	private ToggleButton routeGenToggle;
	/** 选点 */
	private ToggleButton setOriginToggle;
	/**
	 * Both are assigned only in loadSettings(); onCheckedChanged uses editor, which is set before
	 * any toggle listener is attached.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences preferences;
	private ViewGroup backLayout;

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdsystem_test_setting_por;
		myViewerParam.layoutCount = 1;

	}

	@Override
	public void appear() {
		if (isInitView()) {
			onRegulationChanged();
			loadSettings();
		}

	}

	/**
	 * Despite its name, this only looks up the toggles and back row and wires the back row's click
	 * listener.
	 */
	private void onRegulationChanged() {
		View view = getContentView();
		backLayout = (ViewGroup) view.findViewById(R.id.btn_back);
		fdToggle = (ToggleButton) view
				.findViewById(R.id.TogBtn_system_setting_fd);
		tcaToggle = (ToggleButton) view
				.findViewById(R.id.TogBtn_system_setting_tca);
		testServiceToggle = (ToggleButton) view
				.findViewById(R.id.TogBtn_system_setting_testservice);
		routeInnerToggle = (ToggleButton) view
				.findViewById(R.id.TogBtn_system_setting_route_inner);
		routeInnerCarToggle = (ToggleButton) view
				.findViewById(R.id.TogBtn_system_setting_route_inner_car);
		routeGenToggle = (ToggleButton) view
				.findViewById(R.id.TogBtn_system_setting_route_gen);
		setOriginToggle = (ToggleButton) view
				.findViewById(R.id.TogBtn_system_setting_set_origin);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back row and the hardware back key both just call PageManager.back().
		if (v.getId() == R.id.btn_back) {
			PageManager.back();
		}
	}

	@Override
	public boolean onBackPressed() {
		PageManager.back();
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.TogBtn_system_setting_fd) {
			// Setting the toggle to the state it already has does not fire the listener again,
			// because CompoundButton ignores unchanged states.
			fdToggle.setChecked(isChecked);
			editor.putBoolean("route_fd", isChecked);
			// commit() writes synchronously, so the new value is stored before the toast is shown.
			editor.commit();
		} else if (buttonView.getId() == R.id.TogBtn_system_setting_tca) {
			tcaToggle.setChecked(isChecked);
			editor.putBoolean("route_tca", isChecked);
			editor.commit();
		} else if (buttonView.getId() == R.id.TogBtn_system_setting_testservice) {
			testServiceToggle.setChecked(isChecked);
			editor.putBoolean("test_service", isChecked);
			editor.commit();
			// The toast says the setting takes effect after a restart.
			ToastHelper.show("重启后设置生效");
		} else if (buttonView.getId() == R.id.TogBtn_system_setting_route_inner) {
			routeInnerToggle.setChecked(isChecked);
			editor.putBoolean("route_inner", isChecked);
			editor.commit();
			ToastHelper.show("重启后设置生效");
		} else if (buttonView.getId() == R.id.TogBtn_system_setting_route_inner_car) {
			routeInnerCarToggle.setChecked(isChecked);
			editor.putBoolean("route_inner_car", isChecked);
			editor.commit();
			ToastHelper.show("重启后设置生效");
		} else if (buttonView.getId() == R.id.TogBtn_system_setting_route_gen) {
			routeGenToggle.setChecked(isChecked);
			editor.putBoolean("route_gen", isChecked);
			editor.commit();
			// The toast says the setting takes effect immediately, with no restart.
			ToastHelper.show("立即生效,不需重启");
		} else if (buttonView.getId() == R.id.TogBtn_system_setting_set_origin) {
			setOriginToggle.setChecked(isChecked);
			editor.putBoolean("set_origin", isChecked);
			editor.commit();
			// The toast says the setting takes effect immediately and warns that once point
			// selection is used, positioning stops working.
			ToastHelper.show("立即生效,选点功能一旦使用，定位功能会失效，请注意！");
		}
	}

	private void loadSettings() {
		// The editor and the reader both come from the same "test" file in private mode.
		editor = MainActivity.getInstance().getSharedPreferences("test", Context.MODE_PRIVATE)
				.edit();
		preferences = MainActivity.getInstance().getSharedPreferences("test",
				Context.MODE_PRIVATE);
		// Defaults when a key was never written: route_fd and route_tca are on, the other five are
		// off.
		boolean hasfd = preferences.getBoolean("route_fd", true);
		boolean hastca = preferences.getBoolean("route_tca", true);
		boolean hasService = preferences.getBoolean("test_service", false);
		boolean routeInner = preferences.getBoolean("route_inner", false);
		boolean routeInnerCar = preferences.getBoolean("route_inner_car", false);
		boolean routeGen = preferences.getBoolean("route_gen", false);
		boolean setOrigin = preferences.getBoolean("set_origin", false);
		fdToggle.setChecked(hasfd);
		tcaToggle.setChecked(hastca);
		testServiceToggle.setChecked(hasService);
		routeInnerToggle.setChecked(routeInner);
		routeInnerCarToggle.setChecked(routeInnerCar);
		routeGenToggle.setChecked(routeGen);
		setOriginToggle.setChecked(setOrigin);
		// Listeners are attached only after the stored values are applied, so loading does not
		// fire onCheckedChanged, rewrite keys or show toasts.
		fdToggle.setOnCheckedChangeListener(this);
		tcaToggle.setOnCheckedChangeListener(this);
		testServiceToggle.setOnCheckedChangeListener(this);
		routeInnerToggle.setOnCheckedChangeListener(this);
		routeInnerCarToggle.setOnCheckedChangeListener(this);
		routeGenToggle.setOnCheckedChangeListener(this);
		setOriginToggle.setOnCheckedChangeListener(this);
	}
}
