package com.ellaza.android.bean.transport;

import com.ellaza.android.mapbarmap.util.json.JsonObjectBuilder;
import com.ellaza.android.util.codec.CodecUtils;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 一个数据包：id、名称、版本、说明和文件列表。
 */
public class DataListBean implements Jsonable, Serializable {

	private String dataId;

	private String name;

	private int version;

	private String description;

	private String releaseNotes;

	private String releaseDate;

	private List<FileListBean> fileList;

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReleaseNotes() {
		return releaseNotes;
	}

	public void setReleaseNotes(String releaseNotes) {
		this.releaseNotes = releaseNotes;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public List<FileListBean> getFileList() {
		return fileList;
	}

	public void setFileList(List<FileListBean> fileList) {
		this.fileList = fileList;
	}

	@Override
	public JSONObject parseToJson() {
		return JsonObjectBuilder.create()
				.put("dataId", dataId)
				.put("name", name)
				.put("version", version)
				.put("description", description)
				.put("releaseNotes", releaseNotes)
				.put("releaseDate", releaseDate)
				.put("fileList", CodecUtils.toJsonArray(fileList))
				.build();
	}
}
