package com.ellaza.android.logic;

/**
 * Dispatched by TimeRestrictionSpeaker to each registered listener. A type argument holds one of
 * the kRestrictionSpeakerType constants below, and 0 means no valid type.
 */
public interface RestrictionSpeakerListener {
    int kRestrictionSpeakerTypeNone = 0;		// 无效
    int kRestrictionSpeakerTypePhysical = 1;	// 物理限行提示
    int kRestrictionSpeakerTypeTime = 2;		// 时间限行提示
    int kRestrictionSpeakerTypeRegulation = 3;	// 法规限行提示
    
    /// 播放限行语音
    /**
     * @param type
     * @param distance
     * @param count
     * @param limitTiemStr
     * @param limitinfoStr
     */
    public void playRestrictionVoice(int type, int distance, int count, String limitTiemStr, String limitinfoStr);
    /// 更新限行信息
    /**
     * @param type
     * @param distance
     * @param count
     * @param limitTiemStr
     * @param limitinfoStr
     */
    public void updateRestrictionInfo(int type, int distance, int count, String limitTiemStr, String limitinfoStr);
    
    /// 播放到达限行区域语音
    /**
     * @param type
     * @param distance
     */
    public void arrivedRestriction(int type, int distance);

    // 当前限行提示
    public void currentZoneRestriction();
}
