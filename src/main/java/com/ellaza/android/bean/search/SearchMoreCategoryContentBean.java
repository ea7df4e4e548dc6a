package com.ellaza.android.bean.search;

/**
 * 更多分类中的一项：名称，以及可选的图标。
 */
public class SearchMoreCategoryContentBean {

	private final String content;

	private final int imgID;

	private final boolean img;

	public SearchMoreCategoryContentBean(String content, int imgID, boolean img) {
		this.content = content;
		this.imgID = imgID;
		this.img = img;
	}

	public String getContent() {
		return content;
	}

	public int getImgID() {
		return imgID;
	}

	/**
	 * @return 是否显示图标
	 */
	public boolean isImg() {
		return img;
	}
}
