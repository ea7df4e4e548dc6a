/*
 * Hosts a hybrid web page in a fragment. It builds an XWebView inside a FrameLayout once and
 * installs a JS bridge object, prompt and confirm dialogs, and a page listener. It then reads the
 * arguments Bundle to choose the URL, title, hardware layer, script injection and title bar
 * visibility, and loads the URL after a short delay. Bridge messages are routed by action name to
 * SimpleActionHandler objects, which are cached once created so that later messages and
 * onActivityResult reach them. EventBus events are turned into script calls on the page, and
 * onDestroy releases the webview, the bridge and the progress indicator.
 */
package com.welvivik.hybrid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.hybrid.bean.JsNotificationEvent;
import com.welvivik.library_base.widget.CustomDialog;
import com.welvivik.library_base.widget.TitleBarView;
import com.welvivik.library_base.widget.event.ChooseTimeEvent;
import com.welvivik.mvvmbase.utils.AssetsUtil;
import com.welvivik.mvvmbase.utils.KLog;
import com.welvivik.mvvmbase.widget.progressdialog.ProgressDialogIndicator;
import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewWebviewFragment extends Fragment {
    public static final String TAG = "NewWebviewFragment";

    public static final String KEY_PARAM_TITLE = "title";                 //参数key：标题数据
    public static final String KEY_PARAM_URL = "url";                 //参数key：url地址
    public static final String KEY_PARAM_NEEDHARDWARE = "isNeedHardWare";        //参数key：是否开启硬件加速
    public static final String KEY_PARAM_TAG = "tag";       //参数key：
    public static final String KEY_PARAM_HIDEBAR = "hideNavigationBar";       //参数key：是否隐藏顶部导航栏
    public static final String KEY_PARAM_NEEDINJECTIONJS = "isNeedInjectionJs";       //参数key：url页面加载完成后，编写自己的js来注入
    public static final String KEY_PARAM_INJECTIONJSFILE = "injectionJsFile";       //参数key：注入文件的路径

    /**
     * Created in onCreateView together with the webview; onDestroy releases it and sets it to
     * null.
     */
    public ProgressDialogIndicator progressDialogIndicator;
    /**
     * Filled from the url argument and replaced by a non-empty onConfigURL result. Each
     * onPageStarted overwrites it through setUrl while the network is connected.
     */
    private String url;
    private SimpleInjectJsMobileAgent theMobileAgent;
    /**
     * Also marks the view as built: onCreateView only builds the webview while this is null, so a
     * re-created view reuses the same FrameLayout and loaded page.
     */
    private ViewGroup rootView;
    /**
     * Set to true when no title argument is given, so onReceiveTitle copies each page title to the
     * title bar.
     */
    protected boolean isNeedWebViewTitle; //是否使用网页传递过来的标题
    protected boolean isNeedInjectionJs; //是否注入js文件，自动将js文件内容注入到页面中
    protected String injectionJsFile; //自动注入的js文件路径/名称
    /**
     * Holds the confirm dialog, while customDialog holds the prompt dialog; each is released
     * before it is replaced.
     */
    private CustomDialog dialog; //公用的dialog对象

    private NewWebviewActivity newWebviewActivity;              //宿主Activity,顶层导航
    private XWebView mWebView;                                  //浏览器Webview
    /**
     * Created on the first bridge message. Lookup stops at the first handler whose action matches,
     * so each action string keeps one cached handler.
     */
    private List<SimpleActionHandler> simpleActionHandlers;    //js消息回调的集合
    private CustomDialog customDialog;

    public void showProgress() {
        progressDialogIndicator.onProgressStart();
    }

    public void hideProgress() {
        progressDialogIndicator.onProgressEnd();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus registration spans onCreate to onDestroy, including periods when the fragment
        // has no view.
        EventBusManager.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            // The webview must exist before initWebView adds it to the layout and sets its
            // clients, and before initDataAndLoad reads arguments into it.
            mWebView = new XWebView(getContext(), null, true);
            progressDialogIndicator = new ProgressDialogIndicator(getContext());

            initWebView();
            initDataAndLoad();
        }
        return rootView;
    }

    /**
     * 对Fragment进行绑定的时候，触发这个函数，我们可以通过这个函数获取到上下文对象（宿主）
     */
    @Override
    public void onAttach(Context context) {
        // Only a NewWebviewActivity host is kept. Any other host leaves the field null, so
        // getTitlebar returns null and title updates are skipped.
        if (context instanceof NewWebviewActivity) {
            this.newWebviewActivity = (NewWebviewActivity) context;
        }
        super.onAttach(context);
    }

    /**
     * 相对于onAttach方法，这个方法代表的含义是解除绑定
     * 所以这里需要将宿主变量置空
     **/
    @Override
    public void onDetach() {
        super.onDetach();
        // After this, getTitlebar returns null, so later title callbacks do nothing.
        this.newWebviewActivity = null;
    }

    public NewWebviewActivity getTitlebarActivity() {
        return newWebviewActivity;
    }

    @Nullable
    protected TitleBarView getTitlebar() {
        if (newWebviewActivity == null) {
            return null;
        }
        return newWebviewActivity.getTitleBarView();
    }

    //初始化Webview
    private void initWebView() {
        KLog.d(TAG, "是否使用X5内核:" + (mWebView.getX5WebViewExtension() == null ? "否" : mWebView.getX5WebViewExtension().toString()));
        rootView = new FrameLayout(getContext());
        rootView.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A subclass may return null here; no bridge object is then added to the page.
        theMobileAgent = onConfigMobildAgentObject();
        if (null != theMobileAgent) {
            /**js交互对象名称是mobileAgent**/

            //咱们的webview对象是自己封装的自己对象  不是系统的

            mWebView.addMobileAgentObject(theMobileAgent, "mobileAgent");
        }
        //这个加载页面完成的监听
        mWebView.setWebViewListerner(onInitWebviewListener());
        // Replaces the page's JS prompt and confirm with CustomDialog. Returning true makes the
        // engine wait for the JsPromptResult or JsResult that a dialog button later completes.
        mWebView.setWebChromeClient(mWebView.new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView webView, String url, final String message, String defaultValue, final JsPromptResult result) {
                KLog.d("ssss", String.format("url:%s   message:%s result:%s", url, message, result));
                /**关闭掉上一个dialog  实例化自定义弹出框 封装好的自定义对话框**/
                if (customDialog != null) {
                    // Only one prompt dialog is held at a time: the previous one is released
                    // before a new one is built.
                    customDialog.release();
                }
                /**获取自定义的视图 自定义布局**/
                //自定义dialog 需要 个view容器（可以放自定义的内容）
                final EditText editText = new EditText(getContext());
                editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                customDialog = new CustomDialog(getContext(), message, editText, "确定", "取消");
                //对话框按钮的监听实现
                customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {

                        //这是确认按钮的事件
                        /**js中prompt  确认 输入框的文本值**/
                        result.confirm(editText.getText().toString());
                    }

                    @Override
                    public void dialogNegativeListener() {
                        //这是取消按钮的事件
                        result.cancel();
                    }
                });
                // Showing is posted to the UI thread and is skipped while the host activity is
                // finishing.
                if (!getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //显示dialog弹出框
                            customDialog.showDialog();
                        }
                    });
                }
                // True tells the engine the prompt is handled here; the page's prompt() gets the
                // typed text on confirm, or a cancelled result.
                return true;
            }


            /**
             * 处理JavaScript Confirm事件*/
            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
                KLog.d("ssss", String.format("url:%s   message:%s result:%s", url, message, result));
                // Same single-dialog rule as the prompt: the old confirm dialog is released first.
                if (dialog != null)
                    //释放资源
                    dialog.release();
                dialog = new CustomDialog(getContext(), message, "确定", "取消");
                dialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        result.confirm();
                    }

                    @Override
                    public void dialogNegativeListener() {
                        result.cancel();
                    }
                });

                if (!getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //弹出dialog
                            dialog.showDialog();
                        }
                    });
                }

                // The page's confirm() receives true or false once a dialog button calls confirm
                // or cancel.
                return true;
            }
        });
    }

    //添加请求参数到Webview中
    private void initDataAndLoad() {
        // With no arguments, only onConfigURL can supply an address.
        if (getArguments() != null) {

            //解析url地址
            String urlArg = getArguments().getString(KEY_PARAM_URL);
            // An empty or missing url argument leaves the current url unchanged.
            if (!TextUtils.isEmpty(urlArg)) {
                url = urlArg;
            }
            //解析标题
            String titleArg = getArguments().getString(KEY_PARAM_TITLE);
            // A non-empty title is fixed in the title bar. Otherwise page titles are used, so an
            // empty "title" gives the page's own title.
            if (!TextUtils.isEmpty(titleArg)) {
                if (getTitlebar() != null) {
                    getTitlebar().setTitle(titleArg);
                }
            } else {
                isNeedWebViewTitle = true;
            }
            //<editor-fold desc="解析Webview是否硬件加速">
            if (getArguments().containsKey(KEY_PARAM_NEEDHARDWARE) && getArguments().getBoolean(KEY_PARAM_NEEDHARDWARE)) {
                mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            //</editor-fold>
            //<editor-fold desc="解析Webview是否自动注入js">
            if (getArguments().containsKey(KEY_PARAM_NEEDINJECTIONJS) && getArguments().getBoolean(KEY_PARAM_NEEDINJECTIONJS)) {
                // This is reached only when the flag is true, so the field always ends up true
                // here.
                isNeedInjectionJs = getArguments().getBoolean(KEY_PARAM_NEEDINJECTIONJS, false);
            }
            //</editor-fold>
            //<editor-fold desc="解析注入的js路径">
            if (getArguments().containsKey(KEY_PARAM_INJECTIONJSFILE)) {
                // May be null or empty; onPageFinished then falls back to the bundled
                // js/mobile_agent_plugin.js asset.
                injectionJsFile = getArguments().getString(KEY_PARAM_INJECTIONJSFILE);
            }
            //</editor-fold>
            //<editor-fold desc="解析是否隐藏顶部导航栏">
            if (getArguments().containsKey(KEY_PARAM_HIDEBAR) && getArguments().getBoolean(KEY_PARAM_HIDEBAR)) {
                if (getArguments().getBoolean(KEY_PARAM_HIDEBAR, false)) {
                    // When the host is not a NewWebviewActivity, getTitlebarActivity returns null.
                    // The call then throws, the exception is printed and caught, and the bar stays
                    // visible.
                    try {
                        //隐藏顶部导航栏
                        getTitlebarActivity().setTitileBarVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //</editor-fold>
        }
        // Called even when there are no arguments, and a non-empty result overrides the argument
        // url. Example: argument "a" with onConfigURL returning "b" loads "b"; returning null
        // loads "a".
        String configUrl = onConfigURL(getArguments());
        if (!TextUtils.isEmpty(configUrl)) {
            url = configUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            //xWebView加载URL
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl(url);
                    }
                }
            }, 100);
        }
    }

    protected void setShowWebViewTitle(boolean isNeedWebViewTitle) {
        this.isNeedWebViewTitle = isNeedWebViewTitle;
    }

    /**
     * 1.首先实例化这个方法
     */
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        //目的是JS和安卓交互 来处理JS调用安卓的方法
        SimpleInjectJsMobileAgent theMobileAgent = new SimpleInjectJsMobileAgent();

        /**
         * JS端使用这个对象传递参数
         * action:各个Action的名称
         */
        theMobileAgent.setOnReceiveMessageListener(new SimpleInjectJsMobileAgent.OnReceiveMessageListener() {
            @Override
            public void onReceiveMessageFromJs(@NonNull String action, @Nullable JSONObject json, @Nullable XJsCallback callBack) {

                //已有匹配该action的handler则复用，否则创建一个并放入集合
                //首次进入 list集合肯定是没有的
                if (simpleActionHandlers == null) {
                    simpleActionHandlers = new ArrayList<>();
                } else {
                    // Linear search by action name. The first match handles the message and ends
                    // the dispatch, so no new handler is created for that action.
                    for (SimpleActionHandler actionHandler : simpleActionHandlers) {
                        if (TextUtils.equals(action, actionHandler.getAction())) {
                            actionHandler.handlAction(action, json, callBack, json != null ? json.toString() : "");
                            return;
                        }
                    }
                }
                //创建Actionhandler
                SimpleActionHandler actionHandler = createActionHandler(action);
                if (actionHandler != null) {
                    actionHandler.handlAction(action, json, callBack, json != null ? json.toString() : "");
                    simpleActionHandlers.add(actionHandler);
                }
            }
        });
        return theMobileAgent;
    }

    /**
     * 2.创建actionHandler
     */
    @Nullable
    public SimpleActionHandler createActionHandler(String action) {
        // Each handler gets this fragment, so handlers can reach the webview and this fragment's
        // public methods.
        return JsMobileAgentFactory.createActionHandler(action, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handlers already cached, meaning those whose action has been received at least
        // once, get the result.
        if (simpleActionHandlers != null) {
            for (SimpleActionHandler actionHander : simpleActionHandlers) {
                actionHander.onActivityResult(requestCode, resultCode, data); //简单回调
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JsNotificationEvent event) {
        // Events that arrive while the host activity is finishing are dropped.
        if (getActivity().isFinishing()) {
            return;
        }
        KLog.d(String.format("hybrid.raiseEvent(\"%s\", %s)", event.getEvent(), event.getData()));
        // The event name is quoted, but the data is inserted raw, so it must already be a valid
        // script expression. Example: event "refresh" with data {"id":1} runs
        // hybrid.raiseEvent("refresh", {"id":1}).
        getWebView().invokeJsScript(String.format("hybrid.raiseEvent(\"%s\", %s)", event.getEvent(), event.getData()));
    }

    //<editor-fold desc = "自定时间控件选择事件">
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseTimeEvent event) {
        if (event != null) {
            String startTime = event.startTime;
            String endTime = event.endTime;
            // Builds {"startTM":start,"endTM":end}. The call in finally still runs if put throws,
            // passing whatever was added before the failure.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("startTM", startTime);
                jsonObject.put("endTM", endTime);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The JSON text is wrapped in single quotes, so selectDefineTime receives a string
                // and must parse it itself.
                getWebView().invokeJsScript(String.format("javascript:selectDefineTime('%s');", jsonObject));
            }
        }
    }
    //</editor-fold>

    /**
     * create by: NewWebviewFragment and override this method
     * description: 初始化监听
     */
    @NonNull
    protected XWebViewListener onInitWebviewListener() {
        return new XWebViewListener() {
            @Override
            public void onReceiveError(int errorCode, String description, String failingUrl) {
                KLog.i(TAG, "onReceiveError");
                // In this class showErrorView only posts an empty runnable, so errors show nothing
                // unless a subclass overrides it.
                showErrorView();
            }

            @Override
            public void onReceiveTitle(String title) {
                // Page titles reach the bar only when no title argument was given or
                // setShowWebViewTitle(true) was called.
                if (isNeedWebViewTitle) {
                    if (getTitlebar() != null) {
                        getTitlebar().setTitle(title);
                    }
                }
                super.onReceiveTitle(title);
                KLog.d(TAG, "onReceiveTitle");
            }


            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                KLog.d(TAG, "onPageFinished");
                //初始化导航栏
                getWebView().invokeJsScript("getNavBarRightButtonsConfigure()");

                //注入文件操作
                if (isNeedInjectionJs) {
                    String injectionJS;
                    if (!TextUtils.isEmpty(injectionJsFile)) {
                        // The whole asset file is read as text and run as one script after each
                        // page finish.
                        injectionJS = AssetsUtil.readAllFile(getContext(), injectionJsFile);
                    } else {
                        injectionJS = AssetsUtil.readAllFile(getContext(), "js/mobile_agent_plugin.js");
                    }
                    getWebView().invokeJsScript(injectionJS);
                }

            }

            /**
             * create by: NewWebviewFragment and override this method
             * description: Webview开始加载页面的时候
             */
            @Override
            public void onPageStarted(String url) {
                // When offline, the error view is shown and the url is not recorded. When online,
                // the url is recorded and any shown error view is dismissed.
                if (!NetworkUtils.isConnected()) {
                    showErrorView();
                } else {
                    super.onPageStarted(url);
                    KLog.d(TAG, "onPageStarted");
                    setUrl(url);
                    if (isShowingErrorView()) {
                        dismissErrorView();
                    }
                }
            }
        };
    }

    /**
     * create by: NewWebviewFragment and override this method
     * description: 是否显示了错误页面
     */
    protected boolean isShowingErrorView() {
        // Always false here, so dismissErrorView is reached only when a subclass overrides this.
        return false;
    }

    /**
     * create by: NewWebviewFragment and override this method
     * description: 显示错误页面
     */
    public void showErrorView() {
        showErrorView(null);
    }

    /**
     * create by: NewWebviewFragment and override this method
     * description: 显示自定义的网络错误
     */
    public void showErrorView(String content) {
        // Posted through runOnUI, so the call is dropped when there is no host, the host is
        // finishing, or the view is gone.
        NewWebviewFragment.this.runOnUI(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * description: 隐藏错误页面
     */
    protected void dismissErrorView() {
    }

    /**
     * create by: NewWebviewFragment and override this method
     * description: 配置加载的URL
     */
    protected String onConfigURL(Bundle bundle) {
        // Null or empty keeps the url from the arguments.
        return null;
    }

    //<editor-fold desc="连接返回事件的动作处理">
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragment has no key callback, so this runs only when something calls it. Back steps
        // through webview history, finishes the activity when there is no history, and is reported
        // as consumed; any other key returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView != null && !mWebView.canGoBack()) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                return true;
            }
            mWebView.goBack();
            return true;
        }
        return false;
    }
    //</editor-fold>

    //<editor-fold desc="可重载的方法">
    protected void runOnUI(Runnable runnable) {
        // The runnable is dropped without notice when there is no activity, the activity is
        // finishing, or rootView has not been built or has been cleared.
        if (getActivity() == null) return;
        if (getActivity().isFinishing()) return;
        if (rootView == null) return;
        rootView.post(runnable);
    }

    /**
     * description: 加载URL
     */
    protected void loadURL(String url) {
        KLog.d(TAG, "loadURL ulr=" + url);
        setUrl(url);
        // A null or empty address loads about:blank instead of leaving the previous page in place.
        if (TextUtils.isEmpty(getUrl())) {
            mWebView.loadUrl("about:blank");
            return;
        }
        //<editor-fold desc="xWebView加载URL">
        mWebView.loadUrl(getUrl());
        //</editor-fold>

    }

    //</editor-fold>

    //<editor-fold desc="获取xWebView及设置网址属性">
    public XWebView getWebView() {
        return mWebView;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    //</editor-fold>

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events from calling into the webview while it is being
        // destroyed.
        EventBusManager.unregister(this);
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (theMobileAgent != null) {
            theMobileAgent.release();
            theMobileAgent = null;
        }
        if (progressDialogIndicator != null) {
            progressDialogIndicator.release();
            progressDialogIndicator = null;
        }

        super.onDestroy();
    }
}
