/*
 * Holds one restriction item. The constructor copies its twelve arguments one-to-one into the
 * matching public fields without checks, and the fields stay writable afterwards.
 */
package com.ellaza.android.logic;

public class SRestrictionInfo {
	  public int index;         ///< 该限行项的ID 0-N
	  public int restrictionItemType;        ///< 区域内或该区域经过之道--enum:0:1 对应区域限行enum_Restircton(POI),道路限行enum_Restircton(Line)
	  public int restrictionIconType;       ///< 每个限行项所对应的Icon图片类型
	  public long regulationId;        ///< 该限行独有特征值
	  public int x;             ///< 中心或道路拐点(x,y坐标)
	  public int y;
	  public int startDistance;    ///< 开始限行的距离
	  public int   endDistance;    ///< 结束限行的距离
	  public int startSegID;		///< 开始路段ID 
	  public int endSegID;			///< 结束路段ID
	  public int   overPercent;     ///< 路段覆盖百分比
	  public int selected;		///< 是否显示选中0：否   1：是
	  
    /**
     * Arguments follow the field declaration order. Every one except regulationId is an int, so
     * swapping two of them still compiles, and callers must keep the order right.
     */
    public SRestrictionInfo(int _index, int _restrictionItemType,
            int _restrictionIconType, long _regulationId, int _x, int _y,
            int _startDistance, int _endDistance, int _startSegID,
            int _endSegID, int _overPercent, int _selected ) {
    	index = _index;
    	restrictionItemType = _restrictionItemType;
    	restrictionIconType = _restrictionIconType;
    	regulationId = _regulationId;
    	x = _x;
    	y = _y;
    	startDistance=_startDistance;
    	endDistance=_endDistance;
    	startSegID=_startSegID;
    	endSegID=_endSegID;
    	overPercent=_overPercent;
    	selected = _selected;
    }
}
