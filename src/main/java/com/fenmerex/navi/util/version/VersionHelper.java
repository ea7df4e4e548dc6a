/*
 * Finds the approval number shown for the installed map data. requestVersion reads the metadata of
 * cn/base.dat and builds "vendor.year.month" from its first data version. It then fetches a JSON
 * version list by HTTP GET with no cache. A 200 response is searched for the matching entry and
 * saved to userdata/version.dat; any other code falls back to searching that saved file.
 * currentVersion keeps the constructor's default until a match replaces it.
 */
package com.fenmerex.navi.util.version;

import android.text.TextUtils;

import com.fenmerex.navi.util.url.UrlHelper2;
import com.ellaza.android.manager.AuthManager;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.util.MapHttpHandlerUtil;
import com.ellaza.android.util.storage.StoragePaths;
import com.ellaza.mapdal.NaviDataMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionHelper {

    static VersionHelper instance;

    private VersionItem versions[];

    private String currentVersion;

    /**
     * Evaluated once when the class initializes, so UrlHelper2 reads its config first, and later
     * setTableValue calls don't change this URL.
     */
    static final String VERSION_URL = UrlHelper2.getInstance().getUrl(29);

    static final String VERSION_FILE = "userdata/version.dat";

    public VersionHelper() {
        currentVersion = "GS（2019）1967号";
    }

    public static VersionHelper getInstance() {
        if (instance == null) {
            instance = new VersionHelper();
        }
        return instance;
    }

    /**
     * Returns without a request when the base data is missing. A 200 response with no match leaves
     * currentVersion unchanged and doesn't fall back.
     */
    public void requestVersion() {

        AuthManager authManager = AuthManager.getInstance();
        NaviDataMetadata metadata = authManager
                .getNaviDataMetadata("cn/base.dat");

        if (metadata == null || !metadata.fileExist) {
            return;
        }

        final String dataVersion = formatDataVersion(metadata);

        HttpHandler handler = MapHttpHandlerUtil.getMapHttpHandlerInstance();
        handler.setRequest(VERSION_URL, HttpHandler.HttpRequestType.GET);
        handler.setCache(HttpHandler.CacheType.NOCACHE);
        handler.setGzip(true);
        handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

            @Override
            public void onResponse(int responseCode, String headers,
                                   byte[] content) {

                if (responseCode != 200) {
                    loadLocalVersion();
                    return;
                }

                String versionJson = new String(content);
                String censirshipNo = findCensorshipNo(dataVersion, versionJson);
                if (!TextUtils.isEmpty(censirshipNo)) {
                    currentVersion = censirshipNo;
                }

                // Saved even without a match, so a later failed request can still search the
                // newest list.
                saveVersionFile(versionJson);

            }
        });
        handler.execute();

    }

    /**
     * For vendor ABC, year 2019 and month 3 the result is "ABC.2019.3"; with no data versions it
     * is "".
     */
    private String formatDataVersion(NaviDataMetadata metadata) {
        if (metadata.dataVersions.length > 0) {
            return metadata.dataVersions[0].vendorName + "."
                    + metadata.dataVersions[0].year + "."
                    + metadata.dataVersions[0].month;
        }
        return "";
    }


    /**
     * 从服务器返回的json中找出文号
     *
     * @param dataVersion
     * @param json
     * @return
     */
    private String findCensorshipNo(String dataVersion, String json) {
        // versions is replaced only when the array is non-empty, so an empty array or a JSON error
        // keeps the items from an earlier call.
        try {
            JSONObject rootObj = new JSONObject(json);
            JSONArray versionArray = rootObj.getJSONArray("versions");
            if (versionArray.length() > 0) {
                versions = new VersionItem[versionArray.length()];
            }

            for (int i = 0; i < versionArray.length(); i++) {
                JSONObject obj = versionArray.getJSONObject(i);
                versions[i] = new VersionItem();
                versions[i].dataVersion = obj.getString("dataVersion");
                versions[i].censorshipNo = obj.getString("censirshipNo");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (versions == null) {
            return "";
        }

        // The vendor is compared as a string but year and month as integers, so "ABC.2019.03"
        // matches "ABC.2019.3". The first match wins.
        String versionParts[] = dataVersion.split("\\.");

        for (int i = 0; i < versions.length; i++) {
            String parts[] = versions[i].dataVersion.split("\\.");

            if (versionParts[0].equals(parts[0])
                    && Integer.valueOf(versionParts[1]).equals(
                    Integer.valueOf(parts[1]))
                    && Integer.valueOf(versionParts[2]).equals(
                    Integer.valueOf(parts[2]))) {

                return versions[i].censorshipNo;
            }
        }

        return "";
    }

    /**
     * Fallback for a failed request: reads the whole cached response and matches it the same way.
     */
    private void loadLocalVersion() {

        String path = StoragePaths.getBasePath() + VERSION_FILE;
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        AuthManager authManager = AuthManager.getInstance();
        NaviDataMetadata metadata = authManager
                .getNaviDataMetadata("cn/base.dat");

        if (metadata == null || !metadata.fileExist) {
            return;
        }

        final String dataVersion = formatDataVersion(metadata);
        String json = "";
        FileInputStream is = null;

        try {
            is = new FileInputStream(path);
            byte[] buff = new byte[is.available()];
            is.read(buff);
            json = new String(buff);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String filingNo = findCensorshipNo(dataVersion, json);
        if (!TextUtils.isEmpty(filingNo)) {
            currentVersion = filingNo;
        }
    }

    /**
     * Overwrites the cache with the latest response; an empty body leaves the old file in place.
     */
    private void saveVersionFile(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        String path = StoragePaths.getBasePath() + VERSION_FILE;
        FileWriter f;
        try {
            f = new FileWriter(path);
            f.write(json);
            f.flush();
            f.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    /**
     * One entry of the server list: a data version string and its approval number.
     */
    public class VersionItem {
        public String dataVersion;
        public String censorshipNo;
    }
}
