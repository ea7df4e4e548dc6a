/*
 * Reads and writes truck limits in a line-based key:value file named weightParm.cfg, preferring
 * the copy in the storage base path's userdata folder over the one bundled in assets.
 * updateWeightPolicy fetches a PolicyBean through PolicyLoader. When its version is newer than
 * WeightManager's, it writes the file in the format the loaders parse and asks WeightManager to
 * reload. Each successful fetch passes the safe-routing flag to NaviStateManager, whatever the
 * version. A parse error stops reading but keeps the fields already set.
 */
package com.fenmerex.navi.util.weight;

import android.text.TextUtils;
import android.util.Log;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.policy.PolicyLoader;
import com.fenmerex.navi.model.PolicyBean;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class WeightConfigUtil {
    /**
     * 加载轴重配置文件
     */
    public static WeightConfig loadWeightParams() {
        // After any failure the returned config keeps the defaults: null version and params, and
        // zero height, length and width.
        WeightConfig config = new WeightConfig();
        InputStream is = null;
        BufferedReader reader;
        try {  //从内置存储设备读取策略文件，如文件不存在则从应用apk中assets加载
            // The base path is joined to "userdata" with no separator; writeWeightParams builds
            // the same path, so reads and writes agree.
            File file = new File(StoragePaths.getBasePath() + "userdata" + "/weightParm.cfg");
            if (file.exists()) {
                is = new FileInputStream(file);
            } else {
                is = GlobalUtil.getContext().getAssets().open("navicore" + "/userdata" + "/weightParm.cfg");
            }
            reader = new BufferedReader(new InputStreamReader(is));
            String tempString;
            String[] params;
            while ((tempString = reader.readLine()) != null) {
                // Each line is split on every colon; lines with no colon or more than one give a
                // length other than 2 and are skipped, as are unknown keys.
                params = tempString.split(":");
                if (null != params && params.length == 2) {
                    if (params[0].equals("ver")) {
                        config.version = params[1];
                    } else if (params[0].equals("axle,weightlimit")) {
                        // Example: "axle,weightlimit:2,18;3,25" gives params {{2,18},{3,25}}. A
                        // later line with the same key replaces the whole array.
                        String[] vals = params[1].split(";");
                        //初始化
                        config.params = new int[vals.length][2];
                        for (int i = 0; i < vals.length; i++) {
                            String[] vss = vals[i].split(",");
                            // A pair without a comma, or a value that is not an integer such as
                            // "18.5", throws. The catch below then ends parsing, so later lines
                            // are not read.
                            config.params[i][0] = Integer.valueOf(vss[0]);
                            config.params[i][1] = Integer.valueOf(vss[1]);
                        }
                    } else if (params[0].equals("height")) {
                        config.height = Double.parseDouble(params[1]);
                    } else if (params[0].equals("length")) {
                        config.length = Double.parseDouble(params[1]);
                    } else if (params[0].equals("width")) {
                        config.width = Double.parseDouble(params[1]);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return config;
    }

    /**
     * 只从apk的assets加载内置的轴重配置
     */
    public static WeightConfig loadWeightParamsFromAssets() {
        // Uses the same parser as loadWeightParams but always reads the bundled asset. It gives
        // the built-in values even after a policy update has written the userdata copy, and
        // WeightManager.isWeightChanged compares against it.
        WeightConfig config = new WeightConfig();
        InputStream is = null;
        BufferedReader reader;
        try {
            is = GlobalUtil.getContext().getAssets().open("navicore" + "/userdata" + "/weightParm.cfg");
            reader = new BufferedReader(new InputStreamReader(is));
            String tempString;
            String[] params;
            while ((tempString = reader.readLine()) != null) {
                params = tempString.split(":");
                if (null != params && params.length == 2) {
                    if (params[0].equals("ver")) {
                        config.version = params[1];
                    } else if (params[0].equals("axle,weightlimit")) {
                        String[] vals = params[1].split(";");
                        //初始化
                        config.params = new int[vals.length][2];
                        for (int i = 0; i < vals.length; i++) {
                            String[] vss = vals[i].split(",");
                            config.params[i][0] = Integer.valueOf(vss[0]);
                            config.params[i][1] = Integer.valueOf(vss[1]);
                        }
                    } else if (params[0].equals("height")) {
                        config.height = Double.parseDouble(params[1]);
                    } else if (params[0].equals("length")) {
                        config.length = Double.parseDouble(params[1]);
                    } else if (params[0].equals("width")) {
                        config.width = Double.parseDouble(params[1]);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return config;
    }

    /**
     * Writes the policy in the format the loaders parse. Example: version 1.02 with two axles
     * gives the lines "ver:1.02" and "axle,weightlimit:2,18;3,25", then the height, length and
     * width lines.
     */
    private static void writeWeightParams(PolicyBean bean) {
        OutputStream ous = null;
        try {
            String content;
            String basePath = StoragePaths.getBasePath();
            //判断并新建路径
            File file = new File(basePath + "userdata");
            if (!file.exists()) {
                // mkdir creates only the last directory, so the base path must already exist for
                // the write to succeed.
                file.mkdir();
            }
            //写入策略文件
            file = new File(basePath + "userdata" + "/weightParm.cfg");
            if (!file.exists()) {
                file.createNewFile();
            }
            // 打开文件输出流
            ous = new FileOutputStream(file);
            content = "ver:" + bean.version + "\naxle,weightlimit:";
            for (int i = 0; i < bean.detailed.params.size(); i++) {
                content += bean.detailed.params.get(i).AlexNumber + ","
                        + bean.detailed.params.get(i).HoldWeight;
                // A semicolon goes only between entries, never after the last, so the reader's
                // split gives exactly one pair per entry.
                if (i != bean.detailed.params.size() - 1) {
                    content += ";";
                }
            }
            content += "\n" + "height:" + bean.detailed.TruckMaxLWH.High + "\n"
                    + "length:" + bean.detailed.TruckMaxLWH.Long + "\n" + "width:" + bean.detailed.TruckMaxLWH.Width;
            // getBytes uses the default charset, matching the InputStreamReader the loaders use.
            ous.write(content.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (ous != null) {
                try {
                    ous.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void updateWeightPolicy() {

        // Both callbacks cast their argument to PolicyBean. handleFailure does nothing, so after a
        // failure the current config and follow mode stay as they were.
        new PolicyLoader().loadPolicy(new ResultCallback() {
            @Override
            public void onComplete(Object result) {
                handleSuccess((PolicyBean) result);
            }

            @Override
            public void onFail(Object msg) {
                handleFailure((PolicyBean) msg);
            }

            public void handleSuccess(PolicyBean bean) {

                // The file is rewritten only when the fetched version is strictly newer; equal or
                // unparsable versions skip the write but still apply bSafeRouting below.
                if (isNewerVersion(WeightManager.getInstance().getVersion(), bean.version)) {
                    writeWeightParams(bean);
                    // The reload picks up the file just written, because the userdata copy takes
                    // precedence over the asset.
                    WeightManager.getInstance().reloadConfig();
                }
                boolean mSafety = bean.detailed.bSafeRouting;
                NaviStateManager.getInstance().setFollowMode(mSafety);
            }

            public void handleFailure(PolicyBean bean) {

            }

        });

    }

    /**
     * 比较版本号大小,仅支持x.yy格式对比(例如1.01和1.02)
     */
    private static boolean isNewerVersion(String oldStr, String newStr) {
        // Empty input on either side counts as not newer.
        if (TextUtils.isEmpty(oldStr) || TextUtils.isEmpty(newStr)) {
            return false;
        }
        try {
            String[] newStrs = newStr.split("\\.");
            String[] oldStrs = oldStr.split("\\.");
            if (newStrs == null || oldStrs == null) {
                return false;
            }
            // Anything other than exactly two dot-separated integers, such as "1.0.1", returns
            // false.
            if (newStrs.length != 2 || oldStrs.length != 2) {
                return false;
            }
            // Compares major first and minor only when the majors are equal, as numbers: "1.01" to
            // "1.02" gives true, old "1.10" to new "1.9" gives false (9 < 10).
            for (int i = 0; i < newStrs.length; ++i) {
                int n = Integer.valueOf(newStrs[i]);
                int o = Integer.valueOf(oldStrs[i]);
                if (n < o) return false;
                if (n > o) return true;
            }
            // 走到这里说明版本号相等
            return false;
        } catch (Exception e) {
            Log.e("PolicyWriter", "verComp " + e.toString());
            return false;
        }
    }
}
