/*
 * Navigation configuration aimed at a BasePage, built only through two static factories because
 * the constructor is private. Both factories set the target page and force useMine to true. Only
 * getConfigWithOperation also attaches an Operation, which callers read back through getOperation.
 */
package com.ellaza.android.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.core.page.BasePage;

public class NaviConfig extends AConfig<BasePage> {

	private NaviConfig() {
	}

	public static NaviConfig getConfigInstance(@NonNull BasePage basePage) {
		NaviConfig config = new NaviConfig();
		config.target = basePage;
		config.useMine = true;
		return config;
	}

	public static NaviConfig getConfigWithOperation(@NonNull BasePage basePage,
			@NonNull Operation operation) {
		NaviConfig config = new NaviConfig();
		config.target = basePage;
		config.useMine = true;
		config.operation = operation;
		return config;
	}

	public BasePage getTargetPage() {
		return this.target;
	}

	public boolean useMineConfig() {
		return this.useMine;
	}

	@Override
	@Nullable
	public Operation getOperation() {
		return this.operation;
	}
}
