/*
 * Builds a text share of a recorded trail and sends it as an ACTION_SEND intent aimed at one fixed
 * chat-app activity, wrapped in a chooser. If that start throws, the intent itself is started
 * without the chooser. The constructor creates one static Tencent SDK instance, using
 * ShareHelper2's app id, and every helper reuses it.
 */
package com.fenmerex.navi.utils;

import android.content.Context;
import android.content.Intent;

import com.fenmerex.navi.util.share.ShareCodec;
import com.fenmerex.navi.util.share.ShareInfo;
import com.ellaza.trail.TrailInfo;
import com.tencent.tauth.Tencent;

public class TrailShareHelper {
    private Context context;

    /**
     * Static, so the SDK instance is created by the first constructor and reused by all later
     * ones.
     */
    public static Tencent tencent;

    public TrailShareHelper(Context c) {
        context = c;
        if (tencent == null) {
            tencent = Tencent.createInstance(ShareHelper2.appId, c);
        }
    }

    /**
     * 分享行程
     */
    public void shareTrail(TrailInfo trailInfo, String trailCode, Context context) {
        ShareInfo shareInfo = new ShareInfo();
        // The sharer name is the nickname of the user held by the session singleton.
        shareInfo.sharerName = com.fenmerex.navi.util.device.UserSession.getInstance().getUser().getNickName();
        shareInfo.startName = trailInfo.getStartName().getName();
        // getEndName lists the via points followed by the destination, with the last element as
        // the end. Counts 1 to 4 are handled; with 3, entries 0 and 1 fill viaPoints[0..1] and
        // entry 2 becomes the end. Any other count leaves endName and viaPoints unset.
        int endCount = trailInfo.getEndName().length;
        if (endCount == 1) {
            shareInfo.endName = trailInfo.getEndName()[0].getName();
        } else if (endCount == 2) {
            shareInfo.viaPoints[0] = trailInfo.getEndName()[0].getName();
            shareInfo.endName = trailInfo.getEndName()[1].getName();
        } else if (endCount == 3) {
            shareInfo.viaPoints[0] = trailInfo.getEndName()[0].getName();
            shareInfo.viaPoints[1] = trailInfo.getEndName()[1].getName();
            shareInfo.endName = trailInfo.getEndName()[2].getName();
        } else if (endCount == 4) {
            shareInfo.viaPoints[0] = trailInfo.getEndName()[0].getName();
            shareInfo.viaPoints[1] = trailInfo.getEndName()[1].getName();
            shareInfo.viaPoints[2] = trailInfo.getEndName()[2].getName();
            shareInfo.endName = trailInfo.getEndName()[3].getName();
        }
        shareInfo.trailCode = trailCode;
        // ShareCodec turns the filled ShareInfo, including the trail code, into the message text.
        String msgContent = ShareCodec.buildShareText(shareInfo);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, msgContent);
        intent.setType("text/plain");
        try {
            // setClassName makes the intent explicit for one package and activity. Starting it can
            // throw, for example when that app is not installed, and the catch then starts the
            // same intent without the chooser.
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            Intent it = Intent.createChooser(intent, "选择分享途径");
            if (it == null)
                return;
            context.startActivity(it);
        } catch (Exception e) {
            context.startActivity(intent);
        }
    }
}
