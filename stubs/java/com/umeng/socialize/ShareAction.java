package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for Umeng share's ShareAction. open() shows the share board (a list of the display
 * platforms); share() hands the page (title, description, URL) to the platform's app as an
 * ACTION_SEND intent and reports to the listener: onStart, then onResult once the app took it,
 * or onError when the app is not installed or cannot take it.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;
    private AlertDialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].getShowWord();
        }
        board = new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA media = displayList[which];
                if (boardListener != null) {
                    SnsPlatform sns = new SnsPlatform();
                    sns.mKeyword = media.name();
                    sns.mShowWord = media.getShowWord();
                    boardListener.onclick(sns, media);
                } else {
                    platform = media;
                    share();
                }
            }
        }).create();
        board.show();
    }

    public void close() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
        board = null;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        String pkg = platform.getPackageName();
        if (pkg != null) {
            try {
                activity.getPackageManager().getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                fail(new Throwable("2008 没有安装应用 " + pkg));
                return;
            }
        }
        StringBuilder text = new StringBuilder();
        if (web != null) {
            if (web.getTitle() != null) {
                text.append(web.getTitle()).append('\n');
            }
            if (web.getDescription() != null) {
                text.append(web.getDescription()).append('\n');
            }
            text.append(web.toUrl());
        }
        Intent intent;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:"));
            intent.putExtra("sms_body", text.toString());
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            if (web != null && web.getTitle() != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            }
            if (pkg != null) {
                intent.setPackage(pkg);
            }
        }
        try {
            activity.startActivity(platform == SHARE_MEDIA.MORE ? Intent.createChooser(intent, null) : intent);
        } catch (ActivityNotFoundException e) {
            fail(e);
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    private void fail(Throwable t) {
        if (listener != null) {
            listener.onError(platform, t);
        }
    }
}
