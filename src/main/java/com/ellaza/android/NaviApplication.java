/*
 * Sets the global context on creation and pins the font scale to 1.0. Its static init method
 * checks the arguments, creates the product directory under the given base path and fills
 * SdcardUtil's path fields from string resources prefixed with the product name. Two static
 * initializers run when the class loads: one triggers the module-relation aspect, and the other
 * installs the runtime-log size relation and the map HTTP handler factory. buildDebugInfo collects
 * the page stack, CPU rate, runtime log and route debug info into one string and tolerates a
 * failure in each part.
 */
package com.ellaza.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.fenmerex.navi.util.TruckTypeCodes;
import com.valmetec.android.anno.ModuleRelation;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.core.util.AnnotationUtilsAspect;
import com.ellaza.android.mapbarmap.core.util.SdcardUtil;
import com.ellaza.android.mapbarmap.log.RuntimeLog;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ModuleRelation
public class NaviApplication extends MultiDexApplication {

    static {
        AnnotationUtilsAspect.aspectOf().moduleRelation();
    }

    public NaviApplication() {
    }

    public static NaviApplication instance = null;
    static {
        RuntimeLogInitializer.initRuntimeLog();
    }

    /**
     * Builds a JSON object holding a fixed versionCode of 1, an optional cpu percentage, up to
     * three pages (the current one, its previous and the one before that) and the runtime log,
     * then appends the route debug text. Each block has its own catch, so a failure in one still
     * returns what the others produced; when there is no current page the JSON part is empty.
     */
    public static String buildDebugInfo(String cpuRate) {
        StringBuilder builder = new StringBuilder();
        try {
            BasePage current = BackStackManager.getInstance().getCurrent();
            if (current != null) {
                JSONObject json = new JSONObject();
                json.putOpt("versionCode", 1);
                if (!StringUtil.isEmpty(cpuRate)) {
                    json.put("cpu", cpuRate + "%");
                }
                JSONArray jsonArray = new JSONArray();
                addPageInfo(current, jsonArray);
                BasePage prev = current.getPrev();
                if (prev != null) {
                    addPageInfo(prev, jsonArray);
                    if (prev.getPrev() != null) {
                        addPageInfo(prev.getPrev(), jsonArray);
                    }
                }
                json.put("pages", jsonArray);
                json.putOpt("runtimeLog", RuntimeLog.InstanceHolder.RUNTIME_LOG.toString());
                builder.append(json.toString());
            }
        } catch (Throwable e) {
        }
        try {
            LocationManager2.getInstance().hasValidLocation();
        } catch (Throwable e) {
        }
        try {
            builder.append(RouteManager.getInstance().getDebugInfo().toString());
        } catch (Throwable e) {
        }
        return builder.toString();
    }

    /**
     * Records a page's simple class name and its bundle; a JSONException from put goes to the
     * catch in buildDebugInfo.
     */
    private static void addPageInfo(BasePage page, JSONArray jsonArray) throws JSONException {
        JSONObject current = new JSONObject();
        current.put("name", page.getPage().getClass().getSimpleName());
        current.put("bundle", page.getPageData().getBundle());
        jsonArray.put(current);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Makes this application the context that GlobalUtil hands out.
        GlobalUtil.setContext(this);
    }

    public void setOrientation(Context context, int color) {
        Activity activity = (Activity) context;
        activity.setRequestedOrientation(color);
    }

    /**
     * Forces fontScale back to 1.0 whenever the system scale differs, so text sizes ignore the
     * device font-size setting. For example, a scale of 1.3 is rewritten to 1.0 before the
     * Resources are returned.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration config = res.getConfiguration();
            config.fontScale = 1.0f; //1 设置正常字体大小的倍数
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    public static String productName = "";

    /**
     * Returns the cached productName, which init sets to the platform argument. Only when it is
     * empty is it built from the root-path resource, with an underscore and the abbreviation added
     * when TruckTypeCodes returns one.
     */
    private static String getProductName() {
        if (TextUtils.isEmpty(productName)) {
            String abbreviation = TruckTypeCodes.abbreviationOf("sdkkxz");
            if (TextUtils.isEmpty(abbreviation)) {
                productName = appContext.getString(R.string.fdnavitruck_productPath_root);
            } else {
                productName = appContext.getString(R.string.fdnavitruck_productPath_root) + "_" + abbreviation;
            }
        }
        return productName;
    }

    /**
     * Assigned by init right after the null check, so it is set after any init call with a
     * non-null context, even one that then returns 2 or 4.
     */
    static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static String baseDir = "";

    /**
     * Returns 0 on success or a nonzero code for the first step that fails: 1 for a null context,
     * 2 for an empty path or platform, and 4 when the product path is not a directory. mkdir
     * creates only the last level, so a missing base directory also ends in 4.
     */
    public static int init(Context mContext, String path, String platform) {
        if (mContext == null) {
            return 1;
        }
        appContext = mContext;
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(platform)) {
            return 2;
        }
        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one.
        GlobalUtil.setHandler(new Handler());
        GlobalUtil.syncIsDebugMode(appContext);
        GlobalUtil.setResPackageName(GlobalUtil.getAppProcessName(appContext));
        GlobalUtil.isDebugMode();
        baseDir = path;
        productName = platform;
        String pfPath = baseDir + "/" + productName;
        File productFile = new File(pfPath);
        if (!productFile.exists()) {
            productFile.mkdir();
        }
        boolean productDirExist = productFile.isDirectory();
        if (!productDirExist) {
            return 4;
        }
        // All five product paths share the prefix from getProductName, which here equals the
        // platform argument because productName was just set and is not empty.
        SdcardUtil.productPath = getProductName() + mContext.getString(R.string.fdnavitruck_productPath);
        SdcardUtil.offlineDataPath = getProductName() + mContext.getString(R.string.fdnavitruck_offlineDataPath);
        SdcardUtil.productpathNoSlash = getProductName() + mContext.getString(R.string.fdnavitruck_productpathNoSlash);
        SdcardUtil.offlineDataNoSlash = getProductName() + mContext.getString(R.string.fdnavitruck_offlineDataNoSlash);
        SdcardUtil.poiImagePath = getProductName() + mContext.getString(R.string.fdnavitruck_poiImagePath);
        SdcardUtil.mVirtualHeader = mContext.getString(R.string.fdnavitruck_mVirtualHeader);
        SdcardUtil.oldProductPath = mContext.getString(R.string.fdnavitruck_oldProductPath);
        Configuration configuration = mContext.getResources().getConfiguration();
        // A portrait orientation at init time marks the app as mobile; landscape leaves the
        // preference unchanged.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AppPreferences.setMobile(true);
        }
        return 0;
    }
}
