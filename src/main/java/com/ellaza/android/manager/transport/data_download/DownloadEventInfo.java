/*
 * Event payload for download progress: a DownloadState, a task id, a total byte count and a
 * finished byte count, from which a completion fraction is derived.
 */
package com.ellaza.android.manager.transport.data_download;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

public class DownloadEventInfo extends BaseEventInfo<DownloadEventInfo.DownloadState> {
	
	public enum DownloadState{
		
		START,OVER,
		
		DOADLOADING,
		
		FAIL
		
	}
	
	private long totalSize;

	private int id ;
	
	private long finished;
	
	
	
	

	public long getTotalSize() {
		return totalSize;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public long getFinished() {
		return finished;
	}
	
	public void setFinished(long finished) {
		this.finished = finished;
	}
	
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	
	public double getProgress(){
		
		// Ratio of finished to total bytes, e.g. 250 of 1000 gives 0.25; the division is floating
		// point, so a zero total gives NaN or Infinity instead of throwing.
		return finished*1.0/totalSize;
	}

	@Override
	public String toString() {
		return "DownloadEventInfo{" +
				"total=" + totalSize +
				", id=" + id +
				", finished=" + finished +
				", getEvent()=" + getEvent() +
				'}';
	}
}
