/*
 * Holds helpers for account data: checking passwords and phone numbers, building MD5 request
 * signatures from the session's credentials, caching the user's portrait, and reconciling locally
 * stored favorites, search history, cameras, car logos and car records with the signed-in user.
 * checkLocalDataMerge reads the guest rows (user id 0) and the current user's rows, and runs the
 * classify methods to split the guest items into insert and update lists. When isMergePending
 * allows it and something qualifies, it asks through a dialog, then writes the lists with the
 * insert and update helpers, deletes the guest rows and starts a SyncController. The WithAnchors
 * variants compare local rows to AnchorPoint hash and timestamp markers and sort them by their
 * MODIFY_DATA local status. Merge state lives in the "merge" SharedPreferences, keyed "merge_"
 * plus the user id.
 */
package com.fenmerex.navi.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.util.theme.ThemeManager;
import com.fenmerex.navi.viewer.widget.carlogowidget.CarLogoBean;
import com.ellaza.android.AppConstants;
import com.ellaza.android.MainActivity;
import com.ellaza.android.account.SyncController;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.logic.AnchorPoint;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.db.CarLogoEyeProvideUtil;
import com.ellaza.android.mapbarmap.db.CarProvideUtil;
import com.ellaza.android.mapbarmap.db.DBUserCameraData;
import com.ellaza.android.mapbarmap.db.ElectronEyeProvideUtil;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.db.SuggestionProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.widget.CustomDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;

public class UserDataUtil {
    /**
     * Local status codes stamped on rows by the insert and update helpers below and read by the
     * WithAnchors classifiers to route a row to the insert, update or removal lists; NONE marks a
     * row with no pending change.
     */
    public static final int MODIFY_DATA_NONE = 0;
    public static final int MODIFY_DATA_INSERT = 1;
    public static final int MODIFY_DATA_UPDATE = 2;
    public static final int MODIFY_DATA_DELETE = 3;

    /**
     *功能:校验密码是否合法<br>
     *参数:密码<br>
     *返回:密码合法返回true，否则false<br>
     */
    public static boolean isValidPassword(String password) {
        // Null and empty input both fail here, so matches is never reached with a null string.
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // Accepts 6 to 10 ASCII letters or digits, and the two lookaheads reject strings made only
        // of digits or only of letters: "abc123" passes, "123456" and "abcdef" fail, "abc12" fails
        // on length and "abc_123" on the underscore.
        return password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,10}$");
    }

    /**
     *功能:校验手机号是否合法。<br>
     *参数:手机号<br>
     *返回:手机号合法返回true，否则false<br>
     */
    public static boolean isValidPhone(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // Requires exactly 11 digits: a leading 1, a second and third digit from the listed
        // prefixes (13 or 18 with any digit, 15 with any digit but 4, 14 with 5, 7 or 9, 17 with
        // 0, 1, 3, 5, 6, 7 or 8), then 8 more digits; "13812345678" passes, while "15412345678"
        // fails on the third digit.
        return number
                .matches("^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$");
    }

    /**
     *功能:创建时间戳种子数。<br>
     */
    public static int getTimestampSeed() {
        // Takes the clock in tenths of a second and subtracts a fixed offset; the int cast keeps
        // only the low 32 bits of the long difference.
        long timestamp = System.currentTimeMillis() / 100 - 154000000L * 100;
        return (int) timestamp;
    }

    /**
     *功能:服务器时间戳。<br>
     *返回:时间戳，单位秒。<br>
     */
    public static long getServerTimestamp() {
        // The difference stored in UserSession is subtracted from local seconds: with a local
        // clock of 1000 s and a stored difference of 5, the result is 995, so a positive
        // difference means the local clock runs ahead.
        long timeDiff = UserSession.getInstance().getTimeDifference();
        return ( (System.currentTimeMillis()) / 1000 - timeDiff);
    }

    /**
     *功能:针对请求url使用ApiKey和AppSecret进行签名。<br>
     *参数:{@code url}请求url，{@code timestamp}时间戳种子数。<br>
     *返回:签名数据。<br>
     */
    public static String signApiUrl(String url, String timestamp) {
        StringBuilder sign = new StringBuilder();
        // The hashed string is url, "?apikey=", app id, "&timestamp=", timestamp, "&apisecret=",
        // secret, in that order; for url "/x" and timestamp "42" it reads
        // "/x?apikey=ID&timestamp=42&apisecret=SECRET", and any change to the order or the
        // parameter names changes every digest.
        sign.append(url).append("?apikey=").append(AppConstants.getAppId());
        sign.append("&timestamp=").append(timestamp).append("&apisecret=")
                .append(AppConstants.getAppSecret());
        return md5Hex(sign.toString());
    }

    /**
     *功能:针对请求url使用UserId和UserToken进行签名。<br>
     *参数:{@code url}请求url，{@code timestamp}时间戳种子数。<br>
     *返回:签名数据。<br>
     */
    public static String signUserUrl(String url, String timestamp) {
        // Same scheme as signApiUrl, but keyed by the session's user id and credential under
        // "userId" and "token"; both values are read from UserSession at call time, so the digest
        // reflects whichever session is current when it is called.
        StringBuilder sign = new StringBuilder();
        sign.append(url).append("?userId=")
                .append(UserSession.getInstance().getUserId());
        sign.append("&timestamp=").append(timestamp).append("&token=")
                .append(UserSession.getInstance().getCredential());
        return md5Hex(sign.toString());
    }

    /**
     *功能:MD5加密方式。<br>
     *参数:{@code str}需要加密的字符串。<br>
     *返回:MD5。<br>
     */
    public static String md5Hex(String str) {
        MessageDigest sigMD5 = null;
        try {
            // MD5 is a required algorithm on Java platforms; if it were missing, the process would
            // exit here instead of returning a value.
            sigMD5 = MessageDigest.getInstance("MD5");
            sigMD5.reset();
            sigMD5.update(str.getBytes("UTF-8"));
        } catch ( NoSuchAlgorithmException e ) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch ( UnsupportedEncodingException e ) {
            e.printStackTrace();
        }
        // digest() completes the hash and returns the 16-byte MD5 result.
        byte[] byteArray = sigMD5.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Each byte is masked to 0..255 and written as two lowercase hex digits, with a
            // leading 0 for values below 16 (byte 0x0A gives "0a", 0xFF gives "ff"), so a 16-byte
            // digest becomes a 32-character string.
            if (Integer.toHexString(0xFF & byteArray[ i ]).length() == 1) {
                md5StrBuff.append("0")
                        .append(Integer.toHexString(0xFF & byteArray[ i ]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[ i ]));
            }
        }
        return md5StrBuff.toString();
    }

    /**
     *功能:Base64加密方式。<br>
     *参数:{@code data}需要加密的字符串。<br>
     *返回:B64。<br>
     */
    public static String base64Encode(String data) {
        // getBytes() uses the platform default charset. With only URL_SAFE set, Android's Base64
        // writes '-' and '_' in place of '+' and '/', keeps '=' padding and wraps lines, so the
        // returned string ends with a newline.
        byte[] strarray = data.getBytes();
        return Base64.encodeToString(strarray, Base64.URL_SAFE);
    }

    /**
     * 将Bitmap写入本地,并返回文件
     */
    public static File saveBitmapToFile(Bitmap bitmap, String imagepath) {
        // Any existing file at the path is deleted first, so the new JPEG replaces it entirely.
        File file = new File(imagepath);
        try {
            if (file.exists()) {
                file.delete();
            }
            // 填入要输出到本地的图片地址
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            // Quality 100 is the highest JPEG setting; JPEG stores no alpha channel, so
            // transparency in the bitmap is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch ( IOException e ) {
            // On an I/O failure only the stack trace is printed and the same File is still
            // returned, so callers cannot tell success from failure by the return value.
            e.printStackTrace();
        }
        return file;
    }

    public static void loadPortrait(ImageView imgviewPortrait,
                                    boolean isNightMode, boolean isNightState) {
        if (UserSession.getInstance().isLoggedIn()) {
            // 判断头像用户是否一致
            File avatarFile = new File(MainActivity.getInstance().getFilesDir().getPath()+"/portrait.png");

            SharedPreferences prefs = GlobalUtil.getContext()
                    .getSharedPreferences("login", Context.MODE_PRIVATE);
            String saved_url = prefs.getString("portrait", "");

            // The cache is used only when the file exists and the url saved with it equals the
            // user's current icon url; a changed avatar url or a missing file takes the download
            // branch.
            if (avatarFile.exists()
                    && saved_url.equals(UserSession.getInstance().getUser()
                    .getIconUrl())) {
                imgviewPortrait.setImageDrawable(FileBitmapUtils
                        .loadDrawable(avatarFile));
            } else {
                avatarFile = new File(GlobalUtil.getContext().getFilesDir()
                        .getPath() + "/portrait.png");
                // The image is fetched into avatarFile and shown in the view; the new url is saved
                // right after the request, so a later call takes the cache branch once the file
                // exists.
                GlideImageLoader.downloadAndLoadImage(MainActivity.getInstance(),UserSession.getInstance().getUser()
                        .getIconUrl(),avatarFile,imgviewPortrait);
                Editor editor = prefs.edit();
                editor.putString("portrait", UserSession.getInstance().getUser()
                        .getIconUrl());
                // commit writes the preference synchronously on the calling thread.
                editor.commit();
            }
        } else if (isNightState) {
            // In the night state the default picture is bound through ThemeManager with both its
            // resource name and id, instead of being set directly as in the last branch.
            ThemeManager
                    .getInstance()
                    .bindView(imgviewPortrait,
                            "fdnavi_pic_setting_default",
                            R.drawable.fdnavi_pic_setting_default,
                            3);
        } else {
            imgviewPortrait
                    .setImageResource(R.drawable.fdnavi_pic_setting_default);
        }
    }

    // 验证本地登陆前数据显示提示合并
    public static void checkLocalDataMerge() {
        // 判断是否需要合并
        // 本地常用地点和guest登陆登陆前地点
        ArrayList<Poi> localFavList = FavoriteProviderUtil.queryOtherTable(
                MainActivity.getInstance(), 0, -1, false);
        // localFavList holds the guest rows stored under user id 0, and this list holds the
        // signed-in user's rows; each guest item is compared against it.
        ArrayList<Poi> beforeLogin_localPoiDataList = FavoriteProviderUtil
                .queryOtherTable(MainActivity.getInstance(), UserSession
                        .getInstance().getUserId(), -1, true);

        final ArrayList<Poi> oftenNeedInsert = new ArrayList<Poi>();
        final ArrayList<Poi> oftenNeedUpdate = new ArrayList<Poi>();
        // classifyFavorites fills oftenNeedInsert with guest favorites that have no match, and
        // oftenNeedUpdate with newer guest copies that now carry the user's hash; older matching
        // copies go to neither list.
        classifyFavorites(localFavList, beforeLogin_localPoiDataList,
                oftenNeedInsert, oftenNeedUpdate);

        // 本地历史和guest登陆登陆前历史
        ArrayList<SearchHistoryBean> localSHList = SuggestionProviderUtil
                .queryOtherTable(MainActivity.getInstance(), 0, -1, false);
        ArrayList<SearchHistoryBean> beforeLogin_localSearchHistoryDataList = SuggestionProviderUtil
                .queryOtherTable(MainActivity.getInstance(), UserSession
                        .getInstance().getUserId(), -1, true);
        final ArrayList<SearchHistoryBean> searchInsert = new ArrayList<SearchHistoryBean>();
        final ArrayList<SearchHistoryBean> searchUpdate = new ArrayList<SearchHistoryBean>();
        // Search history is matched by hash and then by keyword; a newer guest entry becomes an
        // update, and an unmatched one becomes an insert.
        classifySearchHistory(localSHList,
                beforeLogin_localSearchHistoryDataList, searchInsert,
                searchUpdate);

        // 本地电子眼和guest登陆登陆前电子眼
        ArrayList<DBUserCameraData> localCamList = ElectronEyeProvideUtil
                .queryOtherTable(MainActivity.getInstance(), 0, false);
        ArrayList<DBUserCameraData> beforeLogin_localCamDataList = ElectronEyeProvideUtil
                .queryOtherTable(MainActivity.getInstance(), UserSession
                        .getInstance().getUserId(), true);
        final ArrayList<DBUserCameraData> cameraInsert = new ArrayList<DBUserCameraData>();
        final ArrayList<DBUserCameraData> cameraUpdate = new ArrayList<DBUserCameraData>();
        // Cameras are matched by hash, with position as a fallback that only blocks insertion.
        classifyElectronEyes(localCamList, beforeLogin_localCamDataList,
                cameraInsert, cameraUpdate);

        // 本地车标和guest登陆登陆前车标:guest默认用户id为0
        ArrayList<CarLogoBean> localLogoList = CarLogoEyeProvideUtil
                .queryOtherTable(0);
        ArrayList<CarLogoBean> beforeLoginLogoList = CarLogoEyeProvideUtil.queryOtherTable(
                UserSession.getInstance().getUserId());

        final ArrayList<CarLogoBean> logoInsert = new ArrayList<CarLogoBean>();
        final ArrayList<CarLogoBean> logoUpdate = new ArrayList<CarLogoBean>();
        // Logo and car classification are delegated to CarLogoManager and CarManager; cars get
        // four lists, and their two insert lists are later gated by separate type 1 and type 0
        // capacity checks.
        CarLogoManager.classifyLocalLogos(localLogoList, beforeLoginLogoList,
                logoInsert, logoUpdate);

        // 本地车辆信息和guest登陆登陆前车辆信息:guest默认用户id为0
        ArrayList<Information> localCarList = CarProvideUtil.queryOtherTable(0);
        ArrayList<Information> beforeLoginLoginCarList = CarProvideUtil
                .queryOtherTable(UserSession.getInstance().getUserId());

        final ArrayList<Information> carInsert = new ArrayList<Information>();
        final ArrayList<Information> carUpdate = new ArrayList<Information>();
        final ArrayList<Information> carNeedMergeInsert = new ArrayList<Information>();
        final ArrayList<Information> carNeedMergeUpdate = new ArrayList<Information>();
        CarManager.classifyCars(localCarList, beforeLoginLoginCarList,
                carInsert, carUpdate, carNeedMergeInsert, carNeedMergeUpdate);

        // Capacity is checked once, before the dialog opens. A full store leaves its category out
        // of the decision to prompt, but if the dialog opens for another reason, the confirm
        // handler still writes every list.
        boolean favoriteFull = FavoriteManager.getInstance().isFavoriteFull();
        boolean cameraFull = CameraDataManager.getInstance().isCameraLimitReached();
        boolean logoExceed = CarLogoManager.getInstance().isLogoListFull();
        boolean car_type1_full = CarManager.getInstance().isType1Full();
        boolean car_type0_full = CarManager.getInstance().isType0Full();

        // Search history has no capacity check, and car updates count even when the matching type
        // is full, because only car inserts are gated.
        boolean shouldMerge_fav = !favoriteFull && (oftenNeedInsert.size() > 0 || oftenNeedUpdate.size() > 0);
        boolean shouldMerge_search = (searchInsert.size() > 0 || searchUpdate.size() > 0);
        boolean shouldMerge_eye = !cameraFull && (cameraInsert.size() > 0 || cameraUpdate.size() > 0);
        boolean shouldMerge_logo = !logoExceed && (logoInsert.size() > 0 || logoUpdate.size() > 0);
        boolean shouldMerge_car = (!car_type1_full && carInsert.size() > 0) || carUpdate.size() > 0
                || (!car_type0_full && carNeedMergeInsert.size() > 0) || carNeedMergeUpdate.size() > 0;

        // The dialog opens only when this user's merge flag is still set (it defaults to true) and
        // either a category has work or the native check reports guest data; otherwise sync starts
        // at once and nothing is merged.
        if (isMergePending()
                && (shouldMerge_fav || shouldMerge_search || shouldMerge_eye
                || shouldMerge_logo || shouldMerge_car || FDLogic
                .nativeCheckGuestData())) {
            final CustomDialog dialog = new CustomDialog(GlobalUtil
                    .getMainActivity());
            dialog.setTitle(ResourceUtils
                    .getStringSafe(R.string.fdnavi_fd_favorite_local_data));
            dialog.setMessage(ResourceUtils
                    .getStringSafe(R.string.fdnavi_fd_favorite_merge));
            dialog.setSecondButtonText(ResourceUtils
                    .getStringSafe(R.string.fdnavi_fd_common_commit));
            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            // Confirm path: writes every collected list, deletes all user id 0 rows in the five
            // stores, then runs a SyncController in merge mode. The lists are final locals
            // captured when the dialog was built, so they reflect the data as it was at that
            // moment.
            dialog.setSecondButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 合并数据，修改状态
                    insertFavorites(oftenNeedInsert, null);
                    updateFavorites(oftenNeedUpdate, null);

                    insertSearchHistory(searchInsert);
                    updateSearchHistory(searchUpdate);

                    insertElectronEyes(cameraInsert);
                    updateElectronEyes(cameraUpdate);

                    CarLogoManager.getInstance().importUserLogos(logoInsert);
                    CarLogoManager.getInstance().importAndUpdateLogos(logoUpdate);

                    CarManager.getInstance().mergeCars(carInsert);
                    CarManager.getInstance().mergeCars(carNeedMergeInsert);
                    CarManager.getInstance().mergeCarsUpdate(carUpdate);
                    CarManager.getInstance().mergeCarsUpdate(carNeedMergeUpdate);

                    // 合并后将guest登陆时数据库全部删除
                    FavoriteProviderUtil.deleteAllDataByUserid(MainActivity
                            .getInstance(), 0);
                    SuggestionProviderUtil.deleteAllDataByUserid(MainActivity
                            .getInstance(), 0);
                    ElectronEyeProvideUtil.deleteAllDataByUserid(MainActivity
                            .getInstance(), 0);
                    CarLogoEyeProvideUtil.deleteAllDataByUserid(MainActivity.getInstance(), 0);
                    CarProvideUtil.deleteAllDataByUserid(MainActivity.getInstance(), 0);

                    // 合并完成后进行同步
                    SyncController mySyncController = new SyncController();
                    //判断是合并数据流程
                    mySyncController.setMergeLocalData(true);
                    mySyncController.execute();
                }
            });
            // Cancel path: clears this user's merge flag, so isMergePending returns false from
            // then on, starts a normal sync and dismisses the dialog; the guest rows are left in
            // place.
            dialog.setFirstButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // 取消合并后直接同步
                    resetMergeFlag();
                    SyncController mySyncController = new SyncController();
                    mySyncController.execute();

                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // 无需合并时直接同步
            SyncController mySyncController = new SyncController();
            mySyncController.execute();
        }
    }

    /**
     * Each non-null entry is stamped INSERT. A hash equal to HOME_TRENCH or COMPANY_TRENCH stores
     * the entry in that often-used address slot; any other hash adds it as a plain favorite. A
     * null list returns immediately.
     */
    public static void insertFavorites(final ArrayList<Poi> needInsert,
                                       BaseViewer baseView) {
        if (needInsert == null) {
            return;
        }
        for (int i = 0; i < needInsert.size(); i++) {
            Poi fa = needInsert.get(i);
            if (fa == null) {
                continue;
            }
            fa.setLocalStatus(MODIFY_DATA_INSERT);
            // Here the hash value doubles as the slot marker, so a favorite whose hash equals one
            // of the two trench constants is saved as home or company rather than as a plain
            // favorite.
            int tag = fa.getHash();
            // hash为1或2的地点作为常用地址保存
            if(tag == FavoriteManager.HOME_TRENCH){
                fa.setOftenAddressTrench(FavoriteManager.HOME_TRENCH);
                FavoriteProviderUtil.setupOftenAddress(GlobalUtil.getContext(),fa,FavoriteManager.HOME_TRENCH);
            }else if(tag == FavoriteManager.COMPANY_TRENCH){
                fa.setOftenAddressTrench(FavoriteManager.COMPANY_TRENCH);
                FavoriteProviderUtil.setupOftenAddress(GlobalUtil.getContext(),fa,FavoriteManager.COMPANY_TRENCH);
            }else{
                FavoriteProviderUtil.addFavoriteNoToast(MainActivity.getInstance(), fa);
            }
        }
    }

    /**
     * Stamps each entry UPDATE and rewrites the stored favorite with the same hash;
     * classifyFavorites has already copied the user's hash onto these entries, which is what lets
     * the lookup reach the user's row.
     */
    public static void updateFavorites(final ArrayList<Poi> needUpdate,
                                       BaseViewer baseView) {
        if (needUpdate == null) {
            return;
        }
        for (int i = 0; i < needUpdate.size(); i++) {
            Poi fa = needUpdate.get(i);
            if (fa == null) {
                continue;
            }
            fa.setLocalStatus(MODIFY_DATA_UPDATE);
            FavoriteProviderUtil.updateFavoriteByHash(MainActivity
                    .getInstance(), fa);
        }
    }

    /**
     * Stamps each entry INSERT and hands it to SearchHistoryManager's insert-or-update by hash,
     * with false as its second argument; null lists return and null entries are skipped.
     */
    public static void insertSearchHistory(
            final ArrayList<SearchHistoryBean> needInsert) {
        if (needInsert == null) {
            return;
        }
        for (int i = 0; i < needInsert.size(); i++) {
            SearchHistoryBean sh = needInsert.get(i);
            if (sh == null) {
                continue;
            }
            sh.setLocalStatus(MODIFY_DATA_INSERT);
            SearchHistoryManager.getInstance().insertOrUpdateHistoryByHash(sh, false);
        }
    }

    /**
     * Stamps each entry UPDATE and updates by hash; for keyword matches, classifySearchHistory has
     * already given the entry the user's hash.
     */
    public static void updateSearchHistory(
            final ArrayList<SearchHistoryBean> needUpdate) {
        if (needUpdate == null) {
            return;
        }
        for (int i = 0; i < needUpdate.size(); i++) {
            SearchHistoryBean sh = needUpdate.get(i);
            if (sh == null) {
                continue;
            }
            sh.setLocalStatus(MODIFY_DATA_UPDATE);
            SearchHistoryManager.getInstance().updateHistoryByHash(sh, false);
        }
    }

    /**
     * Stamps each entry INSERT and adds it through ElectronEyeProvideUtil; null lists return and
     * null entries are skipped.
     */
    public static void insertElectronEyes(
            final ArrayList<DBUserCameraData> needInsert) {
        if (needInsert == null) {
            return;
        }
        for (int i = 0; i < needInsert.size(); i++) {
            DBUserCameraData dbuser = needInsert.get(i);
            if (dbuser == null) {
                continue;
            }
            dbuser.setLocalStatus(MODIFY_DATA_INSERT);
            ElectronEyeProvideUtil.insertElectronEye(MainActivity
                    .getInstance(), dbuser);
        }
    }

    /**
     * Stamps each entry UPDATE and rewrites the stored camera with the same hash.
     */
    public static void updateElectronEyes(
            final ArrayList<DBUserCameraData> needUpdate) {
        if (needUpdate == null) {
            return;
        }
        for (int i = 0; i < needUpdate.size(); i++) {
            DBUserCameraData dbuser = needUpdate.get(i);
            if (dbuser == null) {
                continue;
            }
            dbuser.setLocalStatus(MODIFY_DATA_UPDATE);
            ElectronEyeProvideUtil
                    .updateElectronEyeByHash(MainActivity.getInstance(), dbuser);
        }
    }

    /**
     * 未登录时添加的数据上传到当前用户时判断:
     * Tag(fdtype!=0)相同或经纬度相同视为同一地点，本地更新时间较新时进行修改（经纬度相同时仅限fdtype均为0），
     * 没有相同地点则进行添加
     */
    public static void classifyFavorites(ArrayList<Poi> localFavList,
                                         ArrayList<Poi> serverFavList, ArrayList<Poi> insertFavs,
                                         ArrayList<Poi> updateFavs) {
        // For each available guest favorite, the user's favorites are scanned in order and the
        // first type or coordinate match decides the outcome; the output lists are only appended
        // to, and entries chosen for update have their hash overwritten in place.
        for (int i = 0; i < localFavList.size(); i++) {
            Poi local_fa = localFavList.get(i);
            if (local_fa == null || !local_fa.isAvailable()) {
                continue;
            }
            boolean ready_for_insert = true;
            for (int j = 0; j < serverFavList.size(); j++) {
                Poi server_fa = serverFavList.get(j);
                if (server_fa == null || !server_fa.isAvailable()) {
                    continue;
                }
                // A type match needs both types non-zero and equal, and the guest copy wins only
                // if its update time is later. Example: guest type 3 updated at 200 against user
                // type 3 at 150 becomes an update with the user's hash; at 100 instead it is
                // dropped and never inserted.
                if (local_fa.getFdType() != 0 && server_fa.getFdType() != 0
                        && local_fa.getFdType() == server_fa.getFdType()) {
                    if (local_fa.getUpdateTime() > server_fa.getUpdateTime()) {
                        local_fa.setHash(server_fa.getHash());
                        updateFavs.add(local_fa);
                    }
                    ready_for_insert = false;
                    break;
                }
                // Coordinates are compared with ==, so only exactly equal values match. A
                // coordinate match always blocks insertion, but it produces an update only when
                // both types are 0 and the guest copy is newer.
                if (local_fa.getLon() == server_fa.getLon()
                        && local_fa.getLat() == server_fa.getLat()) {
                    if (local_fa.getUpdateTime() > server_fa.getUpdateTime()
                            && local_fa.getFdType() == 0
                            && server_fa.getFdType() == 0) {
                        local_fa.setHash(server_fa.getHash());
                        updateFavs.add(local_fa);
                    }
                    ready_for_insert = false;
                    break;
                }
            }
            // Reached only when no available user favorite matched by type or by coordinates.
            if (ready_for_insert) {
                insertFavs.add(local_fa);
            }
        }
    }

    /**
     * 登录时根据hash值和同步标记处理本地数据:
     * hash相同且本地更新时间晚于标记时间时按本地状态分类，否则继续查找；
     * 没有对应标记的数据按本地状态插入或清除，并筛选出需要写入的标记
     */
    public static void classifyFavoritesWithAnchors(
            ArrayList<Poi> localFavList, ArrayList<AnchorPoint> anchorList,
            ArrayList<Poi> store_insert, ArrayList<Poi> store_update,
            ArrayList<Poi> store_remove_afterUpdate,
            ArrayList<Poi> store_remove, ArrayList<AnchorPoint> anchor_insert) {
        // 处理本地数据
        for (int i = 0; i < localFavList.size(); i++) {
            // First pass: each available local favorite is routed by its local status once an
            // anchor with the same hash is found; the second pass picks anchors to write. The
            // output lists are appended to and never cleared.
            Poi local_fa = localFavList.get(i);
            if (local_fa == null || !local_fa.isAvailable()) {
                continue;
            }
            boolean ready_for_insert = true;
            for (int j = 0; j < anchorList.size(); j++) {
                AnchorPoint as = anchorList.get(j);
                if (as == null) {
                    continue;
                }
                // A hash match counts only when the row's update time is after the anchor's
                // timestamp. INSERT, UPDATE and DELETE go to their lists, NONE is re-stamped
                // UPDATE, and any other status value adds the row to no list.
                if (local_fa.getHash() == as.getHash()) {
                    if (local_fa.getUpdateTime() > as.getTimestamp()) {
                        if (local_fa.getLocalStatus() == MODIFY_DATA_INSERT) {
                            store_insert.add(local_fa);
                        } else if (local_fa.getLocalStatus() == MODIFY_DATA_UPDATE) {
                            store_update.add(local_fa);
                        } else if (local_fa.getLocalStatus() == MODIFY_DATA_DELETE) {
                            store_remove_afterUpdate.add(local_fa);
                        } else if (local_fa.getLocalStatus() == MODIFY_DATA_NONE) {//此状态需要原地修改
                            local_fa.setLocalStatus(MODIFY_DATA_UPDATE);
                            store_update.add(local_fa);
                        }

                    } else {
                        // 本地数据不晚于该标记时继续查找
                        ready_for_insert = false;
                        // Because the flag is already false, a row whose only same-hash anchors
                        // are not older than it lands in no list; a later anchor with the same
                        // hash and an older timestamp can still route it.
                        continue;
                    }
                    ready_for_insert = false;
                    break;
                }
            }

            // No anchor shares this hash: INSERT stays an insert, UPDATE is re-stamped INSERT (for
            // example an UPDATE row with hash 7 and no anchor 7), and DELETE, NONE or any other
            // status goes to store_remove.
            if (ready_for_insert) {
                if (local_fa.getLocalStatus() == MODIFY_DATA_INSERT) {
                    store_insert.add(local_fa);
                }
                else if (local_fa.getLocalStatus() == MODIFY_DATA_UPDATE) {
                    local_fa.setLocalStatus(MODIFY_DATA_INSERT);// 服务器没有该地址无法更新，只能插入
                    store_insert.add(local_fa);
                } else if (local_fa.getLocalStatus() == MODIFY_DATA_DELETE) {
                    store_remove.add(local_fa);// 服务器没有该地址无法删除，只能清除
                }
                else if (local_fa.getLocalStatus() == MODIFY_DATA_NONE) {
                    store_remove.add(local_fa);// 服务器没有该地址无法删除，只能清除
                } else {
                    store_remove.add(local_fa);// 服务器没有该地址无法删除，只能清除
                }
            }
        }

        // 筛选需要写入的标记
        for (int i = 0; i < anchorList.size(); i++) {
            // An anchor is queued when no local favorite has its hash, or when its timestamp is
            // later than the first matching favorite's update time; null favorites are skipped
            // here, but unlike the first pass, unavailable ones still match.
            AnchorPoint local_as = anchorList.get(i);
            if (local_as == null) {
                continue;
            }
            boolean ready_for_insert = true;
            for (int j = 0; j < localFavList.size(); j++) {
                Poi server_fa = localFavList.get(j);
                if (server_fa == null) {
                    continue;
                }
                if (local_as.getHash() == server_fa.getHash()) {
                    if (local_as.getTimestamp() > server_fa.getUpdateTime()) {
                        anchor_insert.add(local_as);
                    }
                    ready_for_insert = false;
                    break;
                }
            }
            if (ready_for_insert) {
                anchor_insert.add(local_as);
            }
        }
    }


    /**
     * 未登录时添加的数据上传到当前用户时判断:
     * 根据hash值，若查到相同则比较更新时间依据服务器来更新，否则进入Keywords相同逻辑判断，
     * 若Keywords相同，则比较hash更换hash且更新时间较近者为该条数据且更新时间，否则直接插入该条数据。
     */
    public static void classifySearchHistory(
            ArrayList<SearchHistoryBean> localSHList,
            ArrayList<SearchHistoryBean> serverSHList,
            ArrayList<SearchHistoryBean> insertHisList,
            ArrayList<SearchHistoryBean> updateHisList) {
        // Each guest entry is checked against user entries in order; for each user entry, the hash
        // is compared first and the keyword second, and the first hit ends the scan.
        for (int i = 0; i < localSHList.size(); i++) {
            SearchHistoryBean local_sh = localSHList.get(i);
            if (local_sh == null) {
                continue;
            }
            boolean ready_for_insert = true;
            for (int j = 0; j < serverSHList.size(); j++) {
                SearchHistoryBean server_sh = serverSHList.get(j);
                if (server_sh == null) {
                    continue;
                }
                // With equal hashes the keyword check does not change the outcome: the guest entry
                // becomes an update whenever its update time is later, and it is never inserted. A
                // null keyword on the guest entry throws here.
                if (local_sh.getHash() == server_sh.getHash()) {
                    if (local_sh.getKeyword().equals(server_sh.getKeyword())) {
                        if (local_sh.getUpdatetime() > server_sh.getUpdatetime()) {
                            updateHisList.add(local_sh);
                        }
                    } else {
                        if (local_sh.getUpdatetime() > server_sh.getUpdatetime()) {
                            updateHisList.add(local_sh);
                        }
                    }
                    ready_for_insert = false;
                    break;
                } else if (local_sh.getKeyword().equals(server_sh.getKeyword())) {
                    if (local_sh.getUpdatetime() > server_sh.getUpdatetime()) {
                        local_sh.setHash(server_sh.getHash());
                        updateHisList.add(local_sh);
                    }
                    ready_for_insert = false;
                    break;
                }
            }
            if (ready_for_insert) {
                insertHisList.add(local_sh);
            }
        }
    }

    /**
     * 登录时根据hash值和同步标记处理本地数据:
     * hash相同且本地更新时间晚于标记时间时按本地状态分类，否则继续查找；
     * 没有对应标记的数据按本地状态插入或清除，并筛选出需要写入的标记
     */
    public static void classifySearchHistoryWithAnchors(
            ArrayList<SearchHistoryBean> localSHList,
            ArrayList<AnchorPoint> anchorList,
            ArrayList<SearchHistoryBean> insertHisList,
            ArrayList<SearchHistoryBean> updateHisList,
            ArrayList<SearchHistoryBean> removeHisList_afterUpdate,
            ArrayList<SearchHistoryBean> removeHisList,
            ArrayList<AnchorPoint> anchorList_insert) {
        // 处理本地数据
        for (int i = 0; i < localSHList.size(); i++) {
            // Same two passes as classifyFavoritesWithAnchors, applied to search history, with
            // null checks but no availability filter.
            SearchHistoryBean local_sh = localSHList.get(i);
            if (local_sh == null) {
                continue;
            }
            boolean ready_for_insert = true;
            for (int j = 0; j < anchorList.size(); j++) {
                AnchorPoint as = anchorList.get(j);
                if (as == null) {
                    continue;
                }
                if (local_sh.getHash() == as.getHash()) {
                    if (local_sh.getUpdatetime() > as.getTimestamp()) {
                        if (local_sh.getLocalStatus() == MODIFY_DATA_INSERT) {
                            insertHisList.add(local_sh);
                        } else if (local_sh.getLocalStatus() == MODIFY_DATA_UPDATE) {
                            updateHisList.add(local_sh);
                        } else if (local_sh.getLocalStatus() == MODIFY_DATA_DELETE) {
                            removeHisList_afterUpdate.add(local_sh);
                        } else if (local_sh.getLocalStatus() == MODIFY_DATA_NONE) {//此状态需要原地修改
                            local_sh.setLocalStatus(MODIFY_DATA_UPDATE);
                            updateHisList.add(local_sh);
                        }

                    } else {
                        // 本地数据不晚于该标记时继续查找
                        ready_for_insert = false;
                        // The scan continues past an anchor that is not older, so a row with no
                        // older same-hash anchor ends up in no list.
                        continue;
                    }
                    ready_for_insert = false;
                    break;
                }
            }

            // Rows with no matching anchor: INSERT and UPDATE both become inserts (UPDATE
            // re-stamped), and every other status is removed locally.
            if (ready_for_insert) {
                if (local_sh.getLocalStatus() == MODIFY_DATA_INSERT) {
                    insertHisList.add(local_sh);
                } else if (local_sh.getLocalStatus() == MODIFY_DATA_UPDATE) {
                    local_sh.setLocalStatus(MODIFY_DATA_INSERT);// 服务器没有该历史无法更新，只能插入
                    insertHisList.add(local_sh);
                } else if (local_sh.getLocalStatus() == MODIFY_DATA_DELETE) {
                    removeHisList.add(local_sh);// 服务器没有该历史无法删除，只能清除
                } else if (local_sh.getLocalStatus() == MODIFY_DATA_NONE) {
                    removeHisList.add(local_sh);
                } else {
                    removeHisList.add(local_sh);// 服务器没有该历史无法删除，只能清除
                }
            }
        }

        // 筛选需要写入的标记
        for (int i = 0; i < anchorList.size(); i++) {
            // Anchors are chosen as in the favorites version: none of the local rows has the hash,
            // or the anchor is newer than the first row that does.
            AnchorPoint as = anchorList.get(i);
            if (as == null) {
                continue;
            }
            boolean ready_for_insert = true;
            for (int j = 0; j < localSHList.size(); j++) {
                SearchHistoryBean server_sh = localSHList.get(j);
                if (server_sh == null) {
                    continue;
                }
                if (server_sh.getHash() == as.getHash()) {
                    if (as.getTimestamp() > server_sh.getUpdatetime()) {
                        anchorList_insert.add(as);
                    }
                    ready_for_insert = false;
                    break;
                }
            }
            if (ready_for_insert) {
                anchorList_insert.add(as);
            }
        }
    }

    /**
     * 未登录时添加的数据上传到当前用户时判断,根据hash值，若查到相同则在Location相同且本地更新时间较新时更新，
     * 否则进入Location相同逻辑判断，若Location相同则不插入，否则直接插入该条数据
     */
    public static void classifyElectronEyes(
            ArrayList<DBUserCameraData> localCamList,
            ArrayList<DBUserCameraData> serverCamList,
            ArrayList<DBUserCameraData> insertCamList,
            ArrayList<DBUserCameraData> updateCamList) {
        // Guest cameras are matched to the user's cameras by hash, with position as a fallback;
        // positions are compared through position.equals with the other camera's x and y.
        for (int i = 0; i < localCamList.size(); i++) {
            DBUserCameraData local_cam = localCamList.get(i);
            if (local_cam == null) {
                continue;
            }
            boolean ready_for_insert = true;
            for (int j = 0; j < serverCamList.size(); j++) {
                DBUserCameraData server_cam = serverCamList.get(j);
                if (server_cam == null) {
                    continue;
                }
                // Equal hash: the guest camera becomes an update only if it is newer and at the
                // same position. Either way it is not inserted, and the scan stops.
                if (local_cam.getHash() == server_cam.getHash()) {
                    if (local_cam.getUpdateTime() > server_cam.getUpdateTime()) {
                        if (local_cam.position.equals(server_cam.position.x, server_cam.position.y)) {
                            updateCamList.add(local_cam);
                        }
                    }
                    ready_for_insert = false;
                    break;
                } else if (local_cam.position.equals(server_cam.position.x,
                        server_cam.position.y)) {
                    // A position match without a hash match blocks insertion but does not end the
                    // scan, so a later user camera with the same hash can still put this guest
                    // camera in the update list.
                    ready_for_insert = false;
                }
            }
            if (ready_for_insert) {
                insertCamList.add(local_cam);
            }
        }
    }

    /**
     * 登录时根据hash值和同步标记处理本地数据:
     * hash相同且本地更新时间晚于标记时间时按本地状态分类，否则继续查找；
     * 没有对应标记的数据按本地状态插入或清除，并筛选出需要写入的标记
     */
    public static void classifyElectronEyesWithAnchors(
            ArrayList<DBUserCameraData> localCamList,
            ArrayList<AnchorPoint> anchorCamList,
            ArrayList<DBUserCameraData> insertCamList,
            ArrayList<DBUserCameraData> updateCamList,
            ArrayList<DBUserCameraData> removeCamList_afterUpdate,
            ArrayList<DBUserCameraData> removeCamList,
            ArrayList<AnchorPoint> anchorList_insert) {
        // 处理本地数据
        for (int i = 0; i < localCamList.size(); i++) {
            // Applies the same anchor rules as favorites to cameras, with null checks only.
            DBUserCameraData local_cam = localCamList.get(i);
            if (local_cam == null) {
                continue;
            }
            boolean ready_for_insert = true;
            for (int j = 0; j < anchorCamList.size(); j++) {
                AnchorPoint as = anchorCamList.get(j);
                if (as == null) {
                    continue;
                }
                if (local_cam.getHash() == as.getHash()) {
                    if (local_cam.getUpdateTime() > as.getTimestamp()) {
                        if (local_cam.getLocalStatus() == MODIFY_DATA_INSERT) {
                            insertCamList.add(local_cam);
                        } else if (local_cam.getLocalStatus() == MODIFY_DATA_UPDATE) {
                            updateCamList.add(local_cam);
                        } else if (local_cam.getLocalStatus() == MODIFY_DATA_DELETE) {
                            removeCamList_afterUpdate.add(local_cam);
                        } else if(local_cam.getLocalStatus() == MODIFY_DATA_NONE) {//此状态需要原地修改
                            local_cam.setLocalStatus(MODIFY_DATA_UPDATE);
                            updateCamList.add(local_cam);
                        }
                    } else {
                        // 本地数据不晚于该标记时继续查找
                        ready_for_insert = false;
                        continue;
                    }
                    ready_for_insert = false;
                    break;
                }
            }
            // Unmatched cameras: INSERT stays an insert, UPDATE is re-stamped INSERT, and DELETE,
            // NONE and any other status go to removeCamList.
            if (ready_for_insert) {
                if (local_cam.getLocalStatus() == MODIFY_DATA_INSERT) {
                    insertCamList.add(local_cam);
                }
                else if (local_cam.getLocalStatus() == MODIFY_DATA_UPDATE) {
                    local_cam.setLocalStatus(MODIFY_DATA_INSERT);// 服务器没有该地址无法更新，只能插入
                    insertCamList.add(local_cam);
                } else if (local_cam.getLocalStatus() == MODIFY_DATA_DELETE) {
                    removeCamList.add(local_cam);// 服务器没有该地址无法删除，只能清除
                }
                else if (local_cam.getLocalStatus() == MODIFY_DATA_NONE) {
                    removeCamList.add(local_cam);
                }else{
                    removeCamList.add(local_cam);
                }
            }
        }

        // 筛选需要写入的标记
        for (int i = 0; i < anchorCamList.size(); i++) {
            // Anchors are queued when no local camera has their hash, or when they are newer than
            // the first camera that does.
            AnchorPoint local_as = anchorCamList.get(i);
            if (local_as == null) {
                continue;
            }
            boolean ready_for_insert = true;
            for (int j = 0; j < localCamList.size(); j++) {
                DBUserCameraData server_cam = localCamList.get(j);
                if (server_cam == null) {
                    continue;
                }
                if (local_as.getHash() == server_cam.getHash()) {
                    if (local_as.getTimestamp() > server_cam.getUpdateTime()) {
                        anchorList_insert.add(local_as);
                    }
                    ready_for_insert = false;
                    break;
                }
            }
            if (ready_for_insert) {
                anchorList_insert.add(local_as);
            }
        }
    }

    /**
     * 登录时根据hash值和同步标记处理本地数据:
     * hash相同且本地更新时间晚于标记时间时按本地状态分类；
     * 没有对应标记的数据按本地状态插入或清除，并筛选出需要写入的标记
     */
    public static void classifyCarInformationWithAnchors(
            ArrayList<Information> localCarList,
            ArrayList<AnchorPoint> anchorCarList,
            ArrayList<Information> insertCarList,
            ArrayList<Information> updateCarList,
            ArrayList<Information> removeCarList_afterUpdate,
            ArrayList<Information> removeCarList,
            ArrayList<AnchorPoint> anchorList_insert) {
        // 处理本地数据
        for (int i = 0; i < localCarList.size(); i++) {
            // Unlike the other anchor classifiers, the first anchor with a matching hash ends the
            // scan, so a row that is not newer than that anchor lands in no list.
            Information local_car = localCarList.get(i);
            if (local_car == null) {
                continue;
            }
            boolean ready_for_insert = true;
            for (int j = 0; j < anchorCarList.size(); j++) {
                AnchorPoint as = anchorCarList.get(j);
                if (as == null) {
                    continue;
                }
                if (local_car.getHash() == as.getHash()) {
                    // Only a row updated after the anchor's timestamp is routed by status; NONE is
                    // re-stamped UPDATE, and any other unlisted status is dropped.
                    if (local_car.getUpdateTime() > as.getTimestamp()) {
                        if (local_car.getLocalStatus() == MODIFY_DATA_INSERT) {
                            insertCarList.add(local_car);
                        } else if (local_car.getLocalStatus() == MODIFY_DATA_UPDATE) {
                            updateCarList.add(local_car);
                        } else if (local_car.getLocalStatus() == MODIFY_DATA_DELETE) {
                            removeCarList_afterUpdate.add(local_car);
                        } else if (local_car.getLocalStatus() == MODIFY_DATA_NONE) {//此状态需要原地修改
                            local_car.setLocalStatus(MODIFY_DATA_UPDATE);
                            updateCarList.add(local_car);
                        }
                    }
                    ready_for_insert = false;
                    break;
                }
            }
            // Without an anchor, INSERT and UPDATE become inserts (UPDATE re-stamped INSERT), and
            // every other status goes to removeCarList.
            if (ready_for_insert) {
                if (local_car.getLocalStatus() == MODIFY_DATA_INSERT) {
                    insertCarList.add(local_car);
                }
                else if (local_car.getLocalStatus() == MODIFY_DATA_UPDATE) {
                    local_car.setLocalStatus(MODIFY_DATA_INSERT);// 服务器没有该车辆信息无法更新，只能插入
                    insertCarList.add(local_car);
                } else if (local_car.getLocalStatus() == MODIFY_DATA_DELETE) {
                    removeCarList.add(local_car);// 服务器没有该车辆信息无法删除，只能清除
                } else {
                    removeCarList.add(local_car);
                }
            }
        }

        // 筛选需要写入的标记
        for (int i = 0; i < anchorCarList.size(); i++) {
            // Anchors are queued when no local car has their hash, or when they are newer than the
            // first car that does.
            AnchorPoint local_as = anchorCarList.get(i);
            if (local_as == null) {
                continue;
            }
            boolean ready_for_insert = true;
            for (int j = 0; j < localCarList.size(); j++) {
                Information server_car = localCarList.get(j);
                if (server_car == null) {
                    continue;
                }
                if (local_as.getHash() == server_car.getHash()) {
                    if (local_as.getTimestamp() > server_car.getUpdateTime()) {
                        anchorList_insert.add(local_as);
                    }
                    ready_for_insert = false;
                    break;
                }
            }
            if (ready_for_insert) {
                anchorList_insert.add(local_as);
            }
        }
    }

    /**
     * 仅在guest用户(id为0)时，将已有的合并标记全部置为需要合并
     */
    public static void markAllMerged() {
        // Runs only in the guest session and sets every key already present in the "merge"
        // preferences to true, so each user whose flag was cleared is asked again; users with no
        // key already read as pending.
        if (UserSession.getInstance().getUserId() != 0) {
            return;
        }
        SharedPreferences prefs = GlobalUtil
                .getContext()
                .getSharedPreferences("merge", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        Map<String, ?> keys = prefs.getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            editor.putBoolean(entry.getKey(), true);
        }
        editor.commit();
    }

    /**
     * 将当前用户的合并标记置为不需要合并
     */
    public static void resetMergeFlag() {
        // The guest never gets a flag. For user 42 this writes merge_42 = false, which makes
        // isMergePending return false for that user.
        if (UserSession.getInstance().getUserId() == 0) {
            return;
        }
        SharedPreferences prefs = GlobalUtil.getContext().getSharedPreferences(
                "merge", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("merge_" + UserSession.getInstance().getUserId(),
                false);
        editor.commit();
    }

    /**
     * 判断是否需要合并地点数据
     */
    public static boolean isMergePending() {
        // A missing key reads as true, so a user with no stored flag is pending by default.
        if (UserSession.getInstance().getUserId() == 0) {//未登录时不需要进行数据合并
            return false;
        }
        SharedPreferences prefs = GlobalUtil.getContext().getSharedPreferences(
                "merge", Context.MODE_PRIVATE);
        // 判断是否需要合并地点数据
        return prefs.getBoolean("merge_" + UserSession.getInstance().getUserId(),
                true);
    }

    /**
     * Runs the managers' reloads in this order on a new thread; each call starts its own thread,
     * so overlapping calls can run these reloads at the same time.
     */
    public static void syncAllDataInBackground() {
        //在后台线程处理本地各类型数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                CarManager.getInstance().updateTableName();
                FavoriteManager.getInstance().refreshFavoriteTable();
                SearchHistoryManager.getInstance().refreshTableName();
                CameraDataManager.getInstance().reloadCameras();
                CarLogoManager.getInstance().queryLogosForUser();
                MessageManager.getInstance().refreshTripMessages();
                // Posted after the reloads, so applyCurrentCarLogo runs only once
                // queryLogosForUser has returned; the handler from GlobalUtil decides which thread
                // runs it.
                GlobalUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        CarLogoManager.getInstance().applyCurrentCarLogo();
                    }
                });
            }
        }).start();
    }
}
