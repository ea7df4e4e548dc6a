package com.fenmerex.navi.util.uploadhelper.callback;

/**
 * 上报、删除或编辑的结果：state 0 成功、1 失败；failType 见 UploadHelper
 */
public class UploadResult {
    public int state;
    public int failType;
}
