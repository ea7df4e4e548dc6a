/*
 * Shares a web link, made of a title, description and thumbnail, to WeChat chat or WeChat Moments
 * through the Umeng social SDK, or saves a screenshot of the current screen. The two constructors
 * without a type build a share board that shows only the two WeChat targets and keep it in
 * mShareAction; open() shows it, and tapping a target builds a UMWeb and sends it through a fresh
 * ShareAction. The two constructors with a type skip the board and act at once. The host activity
 * must forward onActivityResult here, and CustomShareListener2 logs every share callback through
 * LogUtil.
 */
package com.welvivik.foundation.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.welvivik.foundation.log.LogUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.UmengTool;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileOutputStream;

public class ShareHelper {
    /**
     * Public, static and not final, so a caller may reassign it; print() reads it on every log
     * call.
     */
    public static String TAG = "ShareHelper";
    /**
     * Null when built by a typed constructor or after onConfigurationChanged, and open() then does
     * nothing.
     */
    private ShareAction mShareAction;

    /**
     * 分享通用
     *
     * @param traget   需要分享的地址
     * @param resId    本地图片
     */
    public ShareHelper(Activity activity, String title, String text, String traget,
                       int resId, CustomShareListener2 listener) {
        mShareAction = initShareAction(activity, title, text, traget, resId, listener);
    }

    /**
     * 分享通用
     *
     * @param traget   需要分享的地址
     * @param iconUrl  网络图片
     */
    public ShareHelper(Activity activity, String title, String text, String traget,
                       String iconUrl, CustomShareListener2 listener) {
        mShareAction = initShareAction(activity, title, text, traget, iconUrl, listener);
    }

    /**
     * @param type     WEIXIN:0;WEIXIN_CIRCLE:1;SCREEN:2
     */
    public ShareHelper(Activity activity, String title, String text, String traget,
                       int resId, int type, CustomShareListener2 listener) {
        // The typed overloads return void, so the field stays null and sharing or the screenshot
        // happens during construction.
        initShareAction(activity, title, text, traget, resId, type, listener);
    }

    /**
     * @param type     WEIXIN:0;WEIXIN_CIRCLE:1;SCREEN:2
     */
    public ShareHelper(Activity activity, String title, String text, String traget,
                       String iconUrl, int type, CustomShareListener2 listener) {
        initShareAction(activity, title, text, traget, iconUrl, type, listener);
    }

    /**
     * Config.DEBUG is a static SDK flag, so this switch affects every share in the process, not
     * just this instance.
     */
    public static void setDebug(boolean on) {
        Config.DEBUG = on;
    }

    public void check(Activity activity) {
        UmengTool.checkWx(activity);
    }

    /**
     * Nothing is shared here; the callback captures the arguments and runs only after open() shows
     * the board and the user taps a target.
     */
    public ShareAction initShareAction(Activity activity, String title, String text, String traget,
                                       int resId, CustomShareListener2 listener) {
        ShareAction shareAction = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(traget);
                        // Moments gets no description, so the text is folded into the title: title
                        // "A" and text "B" become "A\nB".
                        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            web.setTitle(title + "\n" + text);
                        } else {
                            web.setTitle(title);
                            web.setDescription(text);
                        }
                        // The thumbnail comes from a local drawable resource id.
                        web.setThumb(new UMImage(activity, resId));
                        // The board's own ShareAction only displays targets; each tap builds and
                        // sends a separate ShareAction for the chosen platform.
                        new ShareAction(activity).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(listener)//回调监听器
                                .share();
                    }
                });
        return shareAction;
    }

    public ShareAction initShareAction(Activity activity, String title, String text, String traget,
                                       String iconUrl, CustomShareListener2 listener) {
        ShareAction shareAction = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(traget);
                        web.setTitle(title);
                        web.setDescription(text);
                        // Unlike the resource-id overload, Moments keeps the title and description
                        // separate here, and the thumbnail is loaded from a network URL.
                        web.setThumb(new UMImage(activity, iconUrl));
                        new ShareAction(activity).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(listener)//回调监听器
                                .share();
                    }
                });
        return shareAction;
    }

    public void initShareAction(Activity activity, String title, String text, String traget,
                                int resId, int type, CustomShareListener2 listener) {
        // 0 and 1 share to WeChat chat or Moments; 2 takes a screenshot; any other value matches
        // no case and does nothing.
        switch (type) {
            case 0:
            case 1: {
                UMWeb web = new UMWeb(traget);
                web.setTitle(title);
                web.setDescription(text);
                web.setThumb(new UMImage(activity, resId));
                // Only 0 or 1 reach here, so any value other than 0 selects Moments.
                new ShareAction(activity).withMedia(web)
                        .setPlatform(type == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(listener)//回调监听器
                        .share();
            }
            break;
            case 2:
                // The screenshot path ignores title, text, target and listener, so the listener
                // receives no callbacks for type 2.
                screenShot(activity);
                break;
        }
    }

    public void initShareAction(Activity activity, String title, String text, String traget,
                                String iconUrl, int type, CustomShareListener2 listener) {
        switch (type) {
            case 0:
            case 1: {
                UMWeb web = new UMWeb(traget);
                web.setTitle(title);
                web.setDescription(text);
                // Same flow as the resource-id overload except the thumbnail is a network image
                // URL.
                web.setThumb(new UMImage(activity, iconUrl));
                new ShareAction(activity).withMedia(web)
                        .setPlatform(type == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(listener)//回调监听器
                        .share();
            }
            break;
            case 2:
                screenShot(activity);
                break;
        }
    }

    public void open() {
        if (mShareAction == null) {
            return;
        }
        mShareAction.open();
    }


    /**
     * Call this from the host activity's onActivityResult so the SDK receives results coming back
     * from the WeChat app.
     */
    public static void onActivityResult(Activity activity, int requestCode, final int resultCode, final Intent result) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, result);
    }

    /**
     * Closes any visible board and drops it; after this open() is a no-op until a new ShareHelper
     * is built with a board constructor.
     */
    public void onConfigurationChanged(Configuration newConfig) {

        if (mShareAction == null) {
            return;
        }
        mShareAction.close();
        mShareAction = null;
    }

    /**
     * Fetching the singleton with a context is enough to set up the SDK before the first share.
     */
    public static void initContext(Context context) {
        UMShareAPI.get(context);
    }

    /**
     * Base listener that only logs; subclass it and override methods to react to share outcomes.
     */
    public static class CustomShareListener2 implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            print("#onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            print("onResult");
            // Matched by enum name string rather than by constant.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                print("收藏成功");
            } else {
                // Success is logged for every platform except those listed here.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                        platform != SHARE_MEDIA.EMAIL &&
                        platform != SHARE_MEDIA.FLICKR &&
                        platform != SHARE_MEDIA.FOURSQUARE &&
                        platform != SHARE_MEDIA.TUMBLR &&
                        platform != SHARE_MEDIA.POCKET &&
                        platform != SHARE_MEDIA.PINTEREST &&
                        platform != SHARE_MEDIA.INSTAGRAM &&
                        platform != SHARE_MEDIA.GOOGLEPLUS &&
                        platform != SHARE_MEDIA.YNOTE &&
                        platform != SHARE_MEDIA.EVERNOTE) {
                    print("分享成功");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            print("onError");
            // Same exclusion list as onResult, so failures on these platforms are not logged as
            // share failures.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                    platform != SHARE_MEDIA.EMAIL &&
                    platform != SHARE_MEDIA.FLICKR &&
                    platform != SHARE_MEDIA.FOURSQUARE &&
                    platform != SHARE_MEDIA.TUMBLR &&
                    platform != SHARE_MEDIA.POCKET &&
                    platform != SHARE_MEDIA.PINTEREST &&
                    platform != SHARE_MEDIA.INSTAGRAM &&
                    platform != SHARE_MEDIA.GOOGLEPLUS &&
                    platform != SHARE_MEDIA.YNOTE &&
                    platform != SHARE_MEDIA.EVERNOTE) {
                print("分享失败");
                // The SDK may pass a null throwable, so the message is logged only when one
                // exists.
                if (t != null) {
                    print("throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            print("onCancel分享取消");
        }
    }


    private static void print(String text) {
        LogUtil.d(TAG, text);
    }

    /***
     * 截屏
     * @param activity
     */
    public void screenShot(Activity activity) {
        // The decor view covers the whole window, including the system decor area, so the capture
        // is the full screen content.
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        // Copies the drawing cache into a separate bitmap before writing it out.
        Bitmap bitmap = Bitmap.createBitmap(dView.getDrawingCache());
        if (null != bitmap) {
            // Names are millisecond timestamps, so two shots in the same millisecond reuse the
            // name and the second overwrites the first.
            String fileImageName = System.currentTimeMillis() + ".jpg";
            //保存路径
            final String dirPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            File dirFile = new File(dirPath);
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileImageName;
            File file = new File(filePath);
            FileOutputStream fos = null;
            try {
                // The directory must exist before the stream opens, otherwise FileOutputStream
                // throws and nothing is saved.
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // Writes JPEG at quality 100 into the camera folder on external storage.
                fos = new FileOutputStream(file);
                //压缩
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                //刷新
                fos.flush();
                //关闭
                fos.close();
                // Asks the media scanner to index the new file so it appears in the gallery.
                Intent broadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse
                        ("file://" + filePath));
                activity.sendBroadcast(broadcast);
                Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Any failure is only printed; the user sees no toast and the caller gets no
                // error.
                e.printStackTrace();
            }
        }
    }
}
