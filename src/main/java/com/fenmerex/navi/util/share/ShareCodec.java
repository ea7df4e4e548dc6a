/*
 * Turns a ShareInfo into share text and pulls the sharer name and route code back out of clipboard
 * text. buildShareText writes either a generic message or one naming start, end and up to three
 * via points. Both forms end with the code wrapped as #RT…#. parseShareText finds that wrapper and
 * passes what sits between it through LocationShare.decrypt.
 */
package com.fenmerex.navi.util.share;

import android.text.TextUtils;

import com.fenmerex.navi.utils.LocationShare;

/**
 * 分享编解码工具类
 * 负责构建分享文本和解析分享码
 */
public class ShareCodec {

    /**
     * 构建分享文本
     * 
     * @param info 分享信息
     * @return 完整的分享文本字符串
     */
    public static String buildShareText(ShareInfo info) {
        if( info == null ) {
			return "";
		}
        String shareText = "";
        // The generic wording is used when any of the five names contains the map-pick marker, or
        // when start or end is empty. Null via points pass. For example, an endName with the
        // marker yields only the sharer and the code.
        if( !(isValidPoint(info.startName) &&
              isValidPoint(info.endName) &&
              isValidPoint(info.viaPoints[0]) &&
              isValidPoint(info.viaPoints[1]) &&
              isValidPoint(info.viaPoints[2])) ||
            TextUtils.isEmpty(info.startName) || TextUtils.isEmpty(info.endName) ) {
            shareText += "来自好友" + info.sharerName + "的经验路线分享。";
            // 添加路线code
            shareText += "#RT" + info.trailCode + "# 👈 请复制此条信息到【\"货车通\",专业商用车导航APP】查看详情。";
            return shareText;
        }

        shareText += "来自好友" + info.sharerName + "的分享：";
        shareText += "从" + info.startName + "到" + info.endName;

        // Via point 0 opens the via phrase and later ones join with 、. With start X, end Y and via
        // {"P", null, null}, the result reads 从X到Y，途径P的经验路线。
        if( !TextUtils.isEmpty(info.viaPoints[0]) )  shareText += "，途径" + info.viaPoints[0];
        if( !TextUtils.isEmpty(info.viaPoints[1]) )  shareText += "、" + info.viaPoints[1];
        if( !TextUtils.isEmpty(info.viaPoints[2]) ) shareText += "、" + info.viaPoints[2];

        shareText += "的经验路线。";
        // 添加路线code
        shareText += "#RT" + info.trailCode + "# 👈 请复制此条信息到【\"货车通\",专业商用车导航APP】查看详情。";
        return shareText;
    }

    /**
     * 解析分享码
     * 
     * @param text 剪贴板文本
     * @return 解析后的分享信息，如果未找到分享码则trailCode为空
     */
    public static ShareInfo parseShareText(String text) {
        // Null or empty text returns a blank ShareInfo whose trailCode is null, which callers
        // treat as no code.
        ShareInfo info = new ShareInfo();
        if (TextUtils.isEmpty(text)) {
            return info;
        }
        final String KEY_PREFIX_START = "来自好友";
        final String KEY_PREFIX_END = "的经验路线分享。";
        int startPos = text.indexOf(KEY_PREFIX_START);
        int endPos = text.indexOf(KEY_PREFIX_END);
        int customSharePos = text.indexOf("的分享：");
        if (endPos != -1) {
            try {
                String sharerName = text.substring(startPos + KEY_PREFIX_START.length(), endPos);
                info.sharerName = sharerName;
            } catch (Exception e) {
                info.sharerName = "";
            }
        }
        // This check runs after the generic marker. When both markers occur, the sharer name ends
        // at the custom-share marker. A failing substring leaves the name empty.
        if (customSharePos != -1) { //分享路线
            try {
                String sharerName = text.substring(startPos + KEY_PREFIX_START.length(), customSharePos);
                info.sharerName = sharerName;
            } catch (Exception e) {
                info.sharerName = "";
            }
        }
        int codeStart = text.indexOf("#RT");
        // The code is everything between the first #RT and the last #: for "…#RTab12# 👈…" it is
        // "ab12". Any exception from the substring or the decryption is swallowed, which leaves
        // trailCode unset.
        int codeEnd = text.lastIndexOf("#");
        try {
            String code = text.substring(codeStart + "#RT".length(), codeEnd);
            info.trailCode = LocationShare.decrypt(code);
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * 检查点名称是否有效（非地图选点）
     */
    private static boolean isValidPoint(String pointName) {
        // Null counts as valid, so unset via points never force the generic text.
        if( pointName == null ) {
			return true;
		}
        return !pointName.contains("地图选点");
    }
}
