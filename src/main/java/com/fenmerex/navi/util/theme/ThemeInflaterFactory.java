/*
 * Layout inflater factory that creates each view itself. For views tagged fdnavi_mythemeview it
 * records background, textColor and src references as ThemedView entries. These entries are
 * applied at once when a skin is already loaded, and again on every applyAllThemes call from the
 * theme listener.
 */
package com.fenmerex.navi.util.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ThemeInflaterFactory implements LayoutInflater.Factory {
	// 已注册的支持主题接口的View
	private List<ThemedView> themedViews = new ArrayList<ThemedView>();

	@Override
	public View onCreateView(String name, Context context,
			AttributeSet attrs) {
		// Returning null lets the LayoutInflater create the view by its default path, with no
		// theme handling.
		View view = this.createView(name,context, attrs);
		// 如视图不为空,则获取视图的属性，并判断是否为主题属性
		if (view != null) {
			applyThemeAttributes(view, context, attrs);
		}
		return view;
	}

	private View createView(String name, Context context, AttributeSet attrs) {
		View view = null;
		try {
			// Names without a package are framework classes: only "View" is tried under
			// android.view., other names under android.widget. and then android.webkit., and any
			// exception returns null.
			if (-1 == name.indexOf('.')) {
				view = null;
				if ("View".equals(name)) {	// 特殊处理
					view =LayoutInflater.from(context).createView(name, "android.view.", attrs);
				}
				if (view == null) {
					view = LayoutInflater.from(context).createView(name, "android.widget.", attrs);
				}
				if (view == null) {
					view = LayoutInflater.from(context).createView(name, "android.webkit.", attrs);
				}
			} else {
				view = LayoutInflater.from(context).createView(name, null, attrs);
			}


		} catch (Exception e) {
			view = null;
		}
		return view;
	}

	// 查询View的属性，对可作用主题的控件进行处理
	private void applyThemeAttributes(View view, Context context,
			AttributeSet attrs) {
		List<ThemeAttribute> themeAttrs = new ArrayList<ThemeAttribute>();
		int attrCount = attrs.getAttributeCount();
		boolean tag = false;

		for (int i = 0; i < attrCount; i++) {
			String attrName = attrs.getAttributeName(i);
			// 根据属性值获取(tag来作为标记)
			String attributeValue = attrs.getAttributeValue(i);
			// Only the tag attribute decides, so views without this exact tag value are left
			// untouched.
			if ("tag".equals(attrName)) {
				if (null != attributeValue && attributeValue.equals("fdnavi_mythemeview")) {
					tag = true;
					break;
				}
				else {
					tag = false;
				}
			}
		}

		if (!tag) {
			return;
		}

		for (int i = 0; i < attrCount; i++) {
			String attrName = attrs.getAttributeName(i);
			String attrValue = attrs.getAttributeValue(i);

			if (!isThemeAttribute(attrName))
				continue;
			// 属性值为@资源ID样式
			if (attrValue.startsWith("@")) {
				// Compiled layouts give references as "@" plus a decimal id, e.g. "@2131165184",
				// which is parsed back to the id and resolved to its type and entry name for
				// lookup in the skin package.
				int id = Integer.parseInt(attrValue.substring(1));
				String entryName = context.getResources().getResourceEntryName(id);
				String typeName = context.getResources().getResourceTypeName(id);

				ThemeAttribute attribute = new ThemeAttribute(attrName,
						typeName, entryName, id);
				themeAttrs.add(attribute);
				// 创建主题View
				ThemedView themedView = new ThemedView(view, themeAttrs);
				// 如主题已加载完成则直接应用主题,否则等待主题加载完成后再应用
				if (ThemeManager.getInstance().isSkinLoaded()) {
					themedView.applyAttributes();
				}
				// 添加到主题view列表中
				themedViews.add(themedView);
			}
		}
	}

	/*
	 * 判断属性名是否对应可主题化的属性值
	 */
	private boolean isThemeAttribute(String attrName) {
		return "background".equals(attrName)
				|| "textColor".equals(attrName) || "src".equals(attrName);
	}

	/*
	 * 应用全部主题
	 */
	public void applyAllThemes() {
		for (ThemedView view : themedViews) {
			view.applyAttributes();
		}
	}
}
