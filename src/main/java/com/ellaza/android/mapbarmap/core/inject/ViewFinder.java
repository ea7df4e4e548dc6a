package com.ellaza.android.mapbarmap.core.inject;

import android.view.View;

/**
 * 在一个根视图内按id查找控件，父视图id不为0时先找到父视图再在其中查找（对应@ViewInject的value和parentId）。
 */
public class ViewFinder {

	private final View root;

	public ViewFinder(View root) {
		this.root = root;
	}

	public View getRoot() {
		return root;
	}

	public View findViewById(int id) {
		return root == null ? null : root.findViewById(id);
	}

	public View findViewById(int id, int parentId) {
		if (parentId == 0) {
			return findViewById(id);
		}
		View parent = findViewById(parentId);
		return parent == null ? null : parent.findViewById(id);
	}
}
