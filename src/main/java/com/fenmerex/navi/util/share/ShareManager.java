/*
 * Detects route share codes, either pasted into the clipboard or typed as rt plus six characters,
 * and fetches the shared trail through TripPlanManage. The trail then either opens its detail page
 * after a confirm dialog or reports its id through ShareCallback. Both entry paths store the
 * current ShareInfo in a field that TrailListener reads when the network result arrives, so a
 * newer code replaces the one shown. Login is checked before any request. A loading overlay with a
 * 30 second timeout covers the request, and each listener removes itself after its first matching
 * result.
 */
package com.fenmerex.navi.util.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.fenmerex.navi.page.schedule.TrackDetailsInfoPage;
import com.fenmerex.navi.utils.ResourceUtils;
import com.fenmerex.navi.util.customview.MyDialog;
import com.fenmerex.navi.util.customview.ProgressBarLayout;
import com.fenmerex.navi.util.device.UserSession;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.tripplan.TripPlanDelegateBackInfo;
import com.ellaza.android.tripplan.TripPlanManage;
import com.ellaza.android.tripplan.TripPlanManage.OnTripPlanListener;
import com.ellaza.android.tripplan.enNetModule;
import com.ellaza.android.tripplan.enNetResultCode;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.trail.TrailInfo;

/**
 * 分享管理层
 * 负责分享码的检测
 */
public class ShareManager {
    static ShareManager instance;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /** 分享回调 */
    private ShareCallback shareCallback;

    /** 当前解析的分享信息 */
    private ShareInfo shareInfo;

    /** 当前是否存在分享码 */
    private boolean hasShareCode = false;

    /** 分享确认对话框 */
    private MyDialog confirmDialog;

    /** 加载动画 */
    private ProgressBarLayout loadingView;

    /**
     * Without a callback, login prompts and silent trail results are dropped.
     */
    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * 读取剪切板
     */
    public void onClipboardRead() {
        ClipboardManager clipboard = (ClipboardManager) MainActivity.getInstance().getSystemService(
                Context.CLIPBOARD_SERVICE);
        String text = "";
        try {
            // A missing clip, item or text throws NullPointerException. That leaves text empty,
            // and the method returns below.
            text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        } catch (NullPointerException e) {
        }
        hasShareCode = false; /* 初始化 */
        if (TextUtils.isEmpty(text)) return;
        shareInfo = ShareCodec.parseShareText(text);
        if (!TextUtils.isEmpty(shareInfo.trailCode)) {
            hasShareCode = true;
            // When login is needed, the clipboard is left intact, so the same code can be picked
            // up on a later read after signing in.
            if (checkLogin()) return;

            // Clearing the clipboard before showing the dialog stops the same share text from
            // being offered again on the next read.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", ""));
            // This listener is passed as negListener, which showConfirmDialog attaches to the
            // button labelled with the ok text; the cancel-labelled button only dismisses.
            showConfirmDialog(shareInfo.sharerName + "给你分享了一条经验行程，\n#RT" + shareInfo.trailCode + "#", null, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Network is checked when the button is tapped, not when the dialog opened.
                    if (!NetStatusManager.getInstance().isConnected()) {
                        ToastHelper.show(R.string.fdnavi_fd_no_net);
                        return;
                    }
                    showLoading();
                    final TrailListener listener = new TrailListener();
                    // Clipboard shares report the trail through ShareCallback instead of a second
                    // dialog.
                    listener.setShowDialog(false);
                    TripPlanManage.addOnTripPlanListener(listener);
                    TripPlanManage.nativeGetTrailFromCode(shareInfo.trailCode);// 请求路线详情
                }
            });
        }
    }

    /**
     * 清除剪切板的分享文本
     */
    public void clearClipboardShare() {
        ClipboardManager clipboard = (ClipboardManager) MainActivity.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = "";
        try {
            text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        } catch (NullPointerException e) {
        }
        if (TextUtils.isEmpty(text)) return;
        // Any clipboard text containing #RT is cleared, whether or not it parses to a code.
        if (text.contains("#RT")) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", ""));
        }
    }

    /**
     * 处理输入的分享码
     * 
     * @param code 8位分享码（如 "rt123456"）
     * @return true 表示分享码有效并已处理，false 表示无效
     */
    public boolean handleShareCode(String code) {
        // Accepts exactly 8 characters: a case-insensitive rt prefix, then six characters that
        // Integer.valueOf accepts. "RT001234" gives baseCode "001234", while "rt12a456" returns
        // false.
        if (TextUtils.isEmpty(code) || code.length() != 8) return false;
        String prefix = code.substring(0, 2);
        if (!prefix.equalsIgnoreCase("rt")) return false;
        String baseCode = code.substring(2, 8);
        try {
            Integer.valueOf(baseCode);
        } catch (Exception e) {
            return false;
        }

        shareInfo = new ShareInfo();
        // Unlike the clipboard path, the code is used as typed, without decryption.
        shareInfo.trailCode = baseCode; /* 解析出路线 code */
        // From here the method returns true even when login or network stops the request, because
        // the code itself was accepted.
        if (checkLogin()) return true;

        if (!NetStatusManager.getInstance().isConnected()) {
            ToastHelper.show(R.string.fdnavi_fd_no_net);
            return true;
        }
        showLoading();
        TrailListener listener = new TrailListener();
        // Typed codes confirm through a dialog that then opens the detail page.
        listener.setShowDialog(true);
        TripPlanManage.addOnTripPlanListener(listener);
        TripPlanManage.nativeGetTrailFromCode(shareInfo.trailCode);// 请求路线详情
        return true;
    }

    /**
     * 通知分享结果并打开路线
     */
    private class TrailListener implements OnTripPlanListener {
        /** 请求成功时是否弹窗，否则通过 callback 返回 trailId */
        private boolean showDialog = true;

        @Override
        public void onNetResultCallback(int nModule, int netResultcode, TripPlanDelegateBackInfo resultError) {
            // Results for other modules or operations are ignored and leave this listener
            // registered.
            if (nModule != enNetModule.enNetModule_Trail) {
                return;
            }
            if (resultError.getTrailOperation() != 10)
                return;
            // Loading is hidden for every handled result, including result codes that show no
            // toast.
            hideLoading();
            if (netResultcode == enNetResultCode.enNetCode_DataSuccess) {
                // shareInfo is read now, not when the request started, so it reflects whichever
                // code was handled last.
                final TrailInfo trail = TripPlanManage.nativeGetShareTrailInfo(); /* 获取路线详情 */
                if (showDialog) {
                    String tip = "收到一条经验行程，\n#RT" + shareInfo.trailCode + "#";
                    showConfirmDialog(tip, null, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openTrailDetail(trail);/* 查看详情 */
                        }
                    });
                } else if (shareCallback != null) shareCallback.onTrailCodeReceived(trail.getTrail_id(), shareInfo.trailCode);
            } else if (netResultcode == enNetResultCode.enNetCode_DataError ||
              netResultcode == enNetResultCode.enNetCode_DataNotExits) {
                ToastHelper.show(R.string.fdnavi_fd_experience_nodata);
            } else if (netResultcode == enNetResultCode.enNetCode_DataTimeOut) {
                ToastHelper.show(R.string.fdnavi_fd_experience_overtime);
            }
            /* 移除监听 */
            Handler handler = GlobalUtil.getHandler();
            RemoveListenerTask removeTask = new RemoveListenerTask();
            removeTask.trailListener = this;
            handler.post(removeTask);
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * 作为参数传入主线程，用于移除 listener
     */
    private class RemoveListenerTask implements Runnable {

        public TrailListener trailListener;

        @Override
        public void run() {
            TripPlanManage.removeTripPlanListener(trailListener);
        }
    }

    /**
     * 显示分享确认对话框
     */
    private void showConfirmDialog(String content, OnClickListener posListener, OnClickListener negListener) {
        // 创建构建器
        MyDialog.Builder builder = new MyDialog.Builder(GlobalUtil.getMainActivity());
        // 设置按钮
        builder.setPositiveText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_share_btn_cancel))
          .setNegativeText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_share_btn_ok))
          // 设置弹窗描述
          .setMessage(content)
          // 导航中，显示提示
          .setHintVisible(NaviStatus.REAL_NAVI.isActive())
          // 按钮监听
          .setPositiveListener(new OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  // Both buttons dismiss before delegating, so a null delegate just closes the
                  // dialog.
                  dialog.dismiss();
                  if (posListener != null)
                      posListener.onClick(dialog, which);
              }
          })
          .setNegativeListener(new OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  if (negListener != null) {
                      negListener.onClick(dialog, which);
                  }
              }
          });
        // A dialog still showing is dismissed first, so only the newest confirmation stays on
        // screen. The field keeps it for dismissDialogs.
        if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * Milliseconds after which the loading overlay hides itself if no handled result arrives.
     */
    static final int TIMEOUT_MS = 30_000;

    /**
     * 显示加载动画（带 30 秒超时自动隐藏）
     */
    private void showLoading() {
        // The overlay is built and added to the main container once, then only toggled between
        // visible and gone.
        if (loadingView == null) {
            loadingView = new ProgressBarLayout(GlobalUtil.getMainActivity());
            MainActivity.getInstance().getContainer().addView(loadingView);
        }
        loadingView.setVisibility(View.VISIBLE);
        // Cancelling before reposting restarts the timer. Showing at 0 s and again at 10 s hides
        // the overlay at 40 s, not at 30 s.
        GlobalUtil.getHandler().removeCallbacks(hideLoadingTask);
        GlobalUtil.getHandler().postDelayed(hideLoadingTask, TIMEOUT_MS);
    }

    /**
     * 加载动画显示超时触发
     */
    private Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    /**
     * 隐藏加载动画
     */
    private void hideLoading() {
        // Used by both the timeout task and network results; cancelling first means an early
        // result leaves no pending hide.
        GlobalUtil.getHandler().removeCallbacks(hideLoadingTask);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到行程详情页
     */
    private void openTrailDetail(TrailInfo trail) {
        TrackDetailsInfoPage infoPage = new TrackDetailsInfoPage();
        // The trail id becomes the page key, page type 2 is passed as is, and the current share
        // code goes in the bundle under shareCode.
        infoPage.getPageData().setKey(trail.getTrail_id());
        infoPage.getPageData().setPageType(2);
        infoPage.getPageData().getBundle().putString("shareCode", shareInfo.trailCode);
        PageManager.go(infoPage);
    }

    /** 是否已登录 */
    private boolean isLoggedIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    /**
     * @return 是否需要登录
     */
    private boolean checkLogin() {
        // Returns true when the user is not logged in, after notifying the callback; callers stop
        // on true.
        if (!isLoggedIn()) {
            if (shareCallback != null) shareCallback.onLoginRequired();
            return true;
        }
        return false;
    }

    /**
     * 关闭所有弹窗
     */
    public boolean dismissDialogs() {
        // Only the confirm dialog is dismissed.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            return true;
        }
        // A visible loading overlay makes the method return true, but the overlay stays shown.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }
}
