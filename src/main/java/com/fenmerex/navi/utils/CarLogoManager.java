/*
 * Manages the car icon shown on the map: ten built-in icons held in three parallel arrays, plus up
 * to ten custom icons stored as image files in a per-user directory and as rows through
 * CarLogoEyeProvideUtil. The current choice comes from NaviPrefs.carIcon, which holds either a
 * built-in index such as "3" or a custom id such as "logo42", and the apply and query methods
 * branch on the "logo" substring. A custom icon is made by compressing a picked image into the
 * user directory. It is then uploaded with CustomCarIconApi when logged in and online, or saved
 * locally with a timestamp otherwise. The classify methods split local and server lists into add,
 * update, upload, delete and fetch lists for a sync, and cleanupLogoFiles reconciles rows with the
 * files on disk.
 */
package com.fenmerex.navi.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.api2.SimpleCallback;
import com.fenmerex.navi.usersetting.CustomCarIconApi;
import com.fenmerex.navi.model.CarLogoModel;
import com.fenmerex.navi.model.CarLogoModel.CustomCarIconBean;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.util.theme.ThemeManager;
import com.fenmerex.navi.viewer.widget.carlogowidget.CarLogoBean;
import com.ellaza.android.MainActivity;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.manager.overlay.CarPositionOverlayManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.db.CarLogoEyeProvideUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.LoadingDialogs;
import com.ellaza.android.util.storage.StoragePaths;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * 类描述：车标管理类
 */
public class CarLogoManager {
    /**
     * Drawable for each built-in icon. Index i here matches iconPaths[i] and iconNames[i], and the
     * stored preference index selects into it, so the three arrays must keep the same order and
     * the same length of 10, which createDefaultLogos and the index checks rely on.
     */
    private int[] resIds = new int[]{R.drawable.fdnavi_ic_3d,
            R.drawable.fdnavi_ic_default,
            R.drawable.fdnavi_ic_truck,
            R.drawable.fdnavi_ic_hood,
            R.drawable.fdnavi_ic_desert_camel,
            R.drawable.fdnavi_ic_red_car,
            R.drawable.fdnavi_ic_fenmerex,
            R.drawable.fdnavi_ic_car_logo_01,
            R.drawable.fdnavi_ic_car_logo_02,
            R.drawable.fdnavi_ic_car_logo_03};

    /**
     * Asset paths handed to the map overlay for built-in icons by applyCurrentCarLogo, indexed the
     * same way as resIds.
     */
    public String[] iconPaths = new String[]{
            "map3d/models/ic_3d.png",
            "map3d/models/ic_default.png",
            "map3d/models/ic_truck.png",
            "map3d/models/ic_hood.png",
            "map3d/models/ic_desert_camel.png",
            "map3d/models/ic_red_car.png",
            "map3d/models/ic_fenmerex.png",
            "map3d/models/ic_car_logo_01.png",
            "map3d/models/ic_car_logo_02.png",
            "map3d/models/ic_car_logo_03.png"
    };
    /**
     * Display names for the built-in icons, read from resources once when the singleton is built,
     * so GlobalUtil's context must be available by the first getInstance call.
     */
    private String[] iconNames = new String[]{
            GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_setting_ic_default),
            GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_setting_ic_2d),
            GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_setting_ic_truck),
            GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_setting_ic_hood),
            GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_setting_ic_desert_camel),
            GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_setting_ic_red_car),
            GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_setting_ic_fenmerex),
            GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_setting_ic_car_logo_01),
            GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_setting_ic_car_logo_02),
            GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_setting_ic_car_logo_03)};

    /**
     * Returns the one shared instance; the holder class defers construction, and with it the
     * string lookups above, until this is first called.
     */
    public static CarLogoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final class SingletonHolder {
        public static final CarLogoManager INSTANCE = new CarLogoManager();
    }

    /**
     * 添加自定义车标.
     * <LI>{@link #isLogoListFull() 判断自定义车标的列表是否已满}
     * <LI>未登录或无网络时，直接将车标信息保存到本地
     * <LI>否则{@link CustomCarIconApi#uploadCarIcon(File, ResultCallback) 上传车标到服务端}
     * <LI>{@link #saveCarLogo(CarLogoBean, ResultCallback) 无论上传成功与否，都将车标信息保存到本地}
     *
     * @param logoBean 车标文件
     * @param callback 回调
     */
    public void addCarLogo(CarLogoBean logoBean, SimpleCallback callback) {
        // Without a callback there is no way to report the outcome, so nothing is added.
        if (callback == null) {
            return;
        }
        // At ten stored custom icons the add is refused, and onFinished is called instead of
        // onFail.
        if (isLogoListFull()) {
            callback.onFinished();
            return;
        }
        // Logged out or without network, the icon is only saved locally, stamped with the server
        // time so a later classifyLogos pass can compare it with server entries. Its logo id stays
        // as the caller set it, so a new icon with id 0 is routed into addLogos then.
        final boolean isOffline = !UserSession.getInstance().isLoggedIn() || !NetStatusManager.getInstance().isConnected();
        if (isOffline) {
            // 脱机
            UserDataUtil.markAllMerged();
            logoBean.setUpdateTime(UserDataUtil.getServerTimestamp());
            saveCarLogo(logoBean, callback);
            return;
        }
        final CustomCarIconApi api = new CustomCarIconApi();
        // The dialog id is captured so the upload callbacks close this particular dialog;
        // cancelling the dialog reports onFail with null.
        final int dialogId = LoadingDialogs.show(new LoadingDialogs.OnLoadingCancelListener() {
            @Override
            public void onCancel() {
                api.cancelCall();
                callback.onFail(null);
            }
        }, R.string.fdnavi_fd_setting_add_car_logo_loading);
        uploadLogo(logoBean, new ResultCallback<CarLogoModel>() {
            @Override
            public void onComplete(CarLogoModel data) {
                handleComplete(data);
            }

            @Override
            public void onFail(CarLogoModel data) {
                handleFail(data);
            }

            // On success the server's icon URL and id are copied into the bean before the local
            // insert, so the stored row links to the server entry and later syncs match it by id.
            public void handleComplete(CarLogoModel data) {
                callback.onComplete(data);
                logoBean.setUpdateTime(UserDataUtil.getServerTimestamp());
                logoBean.setServerFileName(data.getCustomCarIcon().getCarIconURL());
                logoBean.setLogoID(data.getCustomCarIcon().getCarIconId());
                saveCarLogo(logoBean, callback);
                LoadingDialogs.dismissById(dialogId);
            }

            // A failed upload still keeps the icon locally without a server id, so a later sync
            // can pick it up as a new icon.
            public void handleFail(CarLogoModel data) {
                callback.onFail(data);
                logoBean.setUpdateTime(UserDataUtil.getServerTimestamp());
                saveCarLogo(logoBean, callback);
                LoadingDialogs.dismissById(dialogId);
            }
        });
    }

    /**
     * 将车标信息保存到本地
     *
     * @param logoBean 框车标数据
     * @param callback 回调
     */
    public void saveCarLogo(CarLogoBean logoBean, ResultCallback callback) {
        // Inserts the bean as a row. A returned 0 reports completion with the bean itself, and any
        // other value reports failure with null.
        long id = CarLogoEyeProvideUtil.insertCarLogo(MainActivity.getInstance(), logoBean);
        if (id == 0) {
            callback.onComplete(logoBean);
        } else {
            callback.onFail(null);
        }
    }

    /**
     * <LI>检查本地车标列表：如果是新加的、或比服务端更新，则需要走新增、更新流程。（注意检查状态为 3 的标记，这种需要走上传流程，而不是更新流程）
     * <LI>检查服务端车标列表：如果是新加的、或比本地更新，则需要走拉取流程</LI>
     */
    public void classifyLogos(ArrayList<CarLogoBean> localLogos,
                              ArrayList<CustomCarIconBean> serverLogos,
                              ArrayList<CarLogoBean> addLogos,
                              ArrayList<CarLogoBean> updateLogos,
                              ArrayList<CarLogoBean> uploadLogos,
                              ArrayList<CarLogoBean> deleteLogos,
                              ArrayList<CustomCarIconBean> fetchLogos) {

        // Free server slots out of ten. Example: 8 server icons leave 2, so of 3 new local icons
        // the first 2 go to addLogos and the third goes to deleteLogos.
        int restCount = 10 - serverLogos.size();
        for (int i = 0; i < localLogos.size(); i++) {
            CarLogoBean localBean = localLogos.get(i);
            if (localBean != null) {
                // Only icons known to the server (non-zero id) or marked deleted are matched by
                // id; new icons with id 0 go to the else branch.
                if (localBean.getLogoID() != 0 || localBean.getLocalStatus() == UserDataUtil.MODIFY_DATA_DELETE) {
                    boolean isAdd = true;
                    for (int j = 0; j < serverLogos.size(); j++) {
                        CustomCarIconBean serverBean = serverLogos.get(j);
                        if (serverBean != null) {
                            if (localBean.getLogoID() == serverBean.getCarIconId()) {
                                // A local change newer than the server's copy is pushed: deleted
                                // rows go to uploadLogos and others to updateLogos. Equal or older
                                // times leave the icon out of both lists but still mark it as
                                // matched.
                                if (localBean.getUpdateTime() > serverBean.getUpdateTime()) {
                                    if (localBean.getLocalStatus() == UserDataUtil.MODIFY_DATA_DELETE) {
                                        uploadLogos.add(localBean);
                                    } else {
                                        updateLogos.add(localBean);
                                    }
                                    isAdd = false;
                                    break;
                                }
                                isAdd = false;
                            }
                        }
                    }
                    // 如果不在列表内，且是服务器下发的 ID，则说明需要从列表中删除
                    if (isAdd && localBean.getLogoID() != 0) {
                        // An icon marked deleted that never received a server id reaches here with
                        // isAdd still true, but its zero id keeps it out of every list.
                        deleteLogos.add(localBean);
                    }
                } else {
                    // 服务器 ID 为 0 的新增
                    if (restCount > 0) {
                        addLogos.add(localBean);
                        restCount--;
                    } else {
                        deleteLogos.add(localBean);
                    }
                }
            }
        }

        // Second pass from the server side. A server icon is queued for download when no local row
        // has its id, or when it is newer and its URL differs from the local server file name.
        for (int i = 0; i < serverLogos.size(); i++) {
            CustomCarIconBean serverBean = serverLogos.get(i);
            if (serverBean != null) {
                boolean isAdd = true;
                for (int j = 0; j < localLogos.size(); j++) {
                    CarLogoBean localBean = localLogos.get(j);
                    if (localBean != null) {
                        if (serverBean.getCarIconId() == localBean.getLogoID()) {
                            // Both conditions are needed: a newer time with the same URL means the
                            // image is already stored locally.
                            if (serverBean.getUpdateTime() > localBean.getUpdateTime() && !serverBean.getCarIconURL().equals(localBean.getServerFileName())) {
                                fetchLogos.add(serverBean);
                            }
                            isAdd = false;
                            break;
                        }
                    }
                }
                if (isAdd) {
                    fetchLogos.add(serverBean);
                }
            }
        }
    }

    /**
     * Builds one bean per built-in icon, each with logo id 0 and carrying the name and drawable of
     * the same index. This matches the offset of 10 used by getCurrentLogoIndex and
     * deleteCheckedLogos.
     */
    public ArrayList<CarLogoBean> createDefaultLogos() {
        ArrayList<CarLogoBean> defaultLogos = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CarLogoBean carLogoBean = new CarLogoBean();
            carLogoBean.setLogoID(0);
            carLogoBean.setLogoName(iconNames[i]);
            carLogoBean.setResId(resIds[i]);
            defaultLogos.add(carLogoBean);
        }
        return defaultLogos;
    }

    /**
     * 获取车标列表
     */
    public ArrayList<CarLogoBean> queryCarLogos(boolean onlyServerLogo) {
        return CarLogoEyeProvideUtil.queryCarLogo(onlyServerLogo);
    }

    /**
     * Strips "logo" from a preference value and looks the rest up as an integer id, so "logo42"
     * queries id 42. A null or non-numeric value is caught and yields null.
     */
    public CarLogoBean queryCarLogoById(String logoId) {
        try {
            return CarLogoEyeProvideUtil.queryCarLogoByLogoId(
                Integer.valueOf(logoId.replace("logo", ""))
            );
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将 Uri 文件压缩为指定文件
     *
     * @param uri 路径
     * @return 压缩后的文件
     */
    public File compressToFile(Uri uri) {
        // Scales the picked image into a PNG of at most 100 by 100 pixels in the current user's
        // icon directory, named by the current millisecond time. Any failure is printed and null
        // is returned.
        File newFile = null;
        if (uri == null) {
            return null;
        }
        try {
            newFile = new CompressHelper.Builder(MainActivity.getInstance())
                    .setDestinationDirectoryPath(getLogoDirectory())
                    .setFileName(System.currentTimeMillis() + "")
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .setMaxWidth(100)
					.setMaxHeight(100)
					.build()
					.compressToUri(uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newFile;
	}

	/**
	 * 将 Uri 文件压缩为指定文件
	 *
	 * @param uri 路径
	 * @return 压缩后的文件
	 */
	public File compressUriToFile(Uri uri) {
		File newFile = null;
		if (uri == null) {
			return null;
		}
		try {
			// Unlike compressToFile, this path crops the image to a circle first and sets no
			// maximum size, so the output keeps the decoded bitmap's shorter side.
			Bitmap bitmapTarget = FileBitmapUtils.decodeSampledBitmap(GlobalUtil.getContext().getContentResolver(), uri);
			Bitmap circleBitmap = toCircleBitmap(bitmapTarget);

			newFile = new CompressHelper.Builder(GlobalUtil.getContext())
					.setDestinationDirectoryPath(getLogoDirectory())
					.setFileName(System.currentTimeMillis() + "")
					.setCompressFormat(Bitmap.CompressFormat.PNG)
					.build()
					.compressToUri(circleBitmap);
			// toCircleBitmap has already recycled the decoded bitmap, so only the cropped copy is
			// freed here, after compression has used it.
			circleBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newFile;
	}

	/**
	 * Crops to a square on the shorter side and masks it to a circle. The input bitmap is recycled
	 * before returning, so callers must not use it afterwards.
	 */
	public Bitmap toCircleBitmap(Bitmap mBitmap) {
		int left, top, right, bottom;
		float dstLeft, dstTop, dstRight, dstBottom;

		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		// 取最短边的长度为圆形的的直径
		float radius = 0;
		// Portrait or square input uses the top square. Example: 200x300 takes source 0,0 to
		// 200,200 with radius 100.
		if (width <= height) {
			// Integer division, so an odd side such as 201 gives radius 100.
			radius = width / 2;
			left = 0;
			top = 0;
			right = width;
			bottom = width;
			height = width;
			dstLeft = 0;
			dstTop = 0;
			dstRight = width;
			dstBottom = width;
		} else {
			// Landscape input uses a horizontally centered square. Example: 300x200 gives left 50
			// and source 50,0 to 250,200 drawn into a 200x200 output.
			radius = height / 2;
			left = (width - height) / 2;
			top = 0;
			right = width - left;
			bottom = height;
			width = height;

			dstLeft = 0;
			dstTop = 0;
			dstRight = height;
			dstBottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xFF424242;
		final Paint paint = new Paint();
		final Rect src = new Rect(left, top, right, bottom);
		final Rect dst = new Rect((int) dstLeft, (int) dstTop, (int) dstRight, (int) dstBottom);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);// 设置画笔无锯齿

		canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

		paint.setColor(color);
		canvas.drawRoundRect(rectF, radius, radius, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。
		// SRC_IN keeps the source bitmap only where the dark circle was drawn, so everything
		// outside the circle stays transparent and the circle's own color never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 把原来的Bitmap画到现在的Bitmap
		canvas.drawBitmap(mBitmap, src, dst, paint);
		mBitmap.recycle();

		return output;
	}

    /**
     * 将当前应用所使用的车标应用到地图车标上去
     */
    public void applyCurrentCarLogo() {
        // A value containing "logo" names a custom icon, and anything else is parsed as a built-in
        // index. A parse error, or an index outside iconPaths (0 to 9), is caught and the overlay
        // is left unchanged.
        try {
            String index = NaviPrefs.carIcon.get();
            if (index.contains("logo")) {
                CarLogoBean logoBean = queryCarLogoById(index);
                if (logoBean != null) {
                    applyLogoToOverlay(logoBean);
                }
            } else {
                int carLogoIndex = Integer.valueOf(index);
                CarPositionOverlayManager.getInstance().setLocatorIcon(getInstance().iconPaths[carLogoIndex]);
            }
        } catch (Exception e) {
            // The message is read and discarded, so failures here produce no output.
            e.getMessage();
       }
    }

    /**
     * 获取用于车辆当前状态的车标，可能为默认或自定义
     */
    public Drawable getCurrentLogoDrawable() {
        // Returns null when a custom icon's row or file is missing, but falls back to the built-in
        // 3D drawable when parsing or the array lookup throws.
        Drawable result = null;
        try {
            String index = NaviPrefs.carIcon.get();
            if (index.contains("logo")) {
                CarLogoBean logoBean = queryCarLogoById(index);
                if (logoBean != null) {
                    File file = new File(
                        getInstance().getLogoDirectory() + "/" + logoBean.getLocalFileName()
                    );
                    if (file.exists()) {
                        result = FileBitmapUtils.loadDrawable(file);
                    }
                }
            } else {
                int carLogoIndex = Integer.valueOf(index);
                result = GlobalUtil.getContext().getResources().getDrawable(getInstance().resIds[carLogoIndex]);
            }
        } catch (Exception e) {
            result = MainActivity.getInstance().getResources().getDrawable(R.drawable.fdnavi_ic_3d);
        }
        return result;
    }

    /**
     * Maps the preference to a position in the combined list of ten built-ins followed by the
     * custom rows. Example: "logo42" stored as the third custom row gives 12. An unknown id, a
     * built-in index of 10 or more, or a parse failure gives 0.
     */
    public int getCurrentLogoIndex() {
        int index = 0;
        try {
            String carIcon = NaviPrefs.carIcon.get();
            if (carIcon.contains("logo")) {
                int logoId = Integer.valueOf(carIcon.replace("logo", ""));
                ArrayList<CarLogoBean> loginCarLogos = queryCarLogos(false);
                for (int i = 0; i < loginCarLogos.size(); i++) {
                    if (loginCarLogos.get(i).getLogoID() == logoId) {
                        return i + 10;
                    }
                }
            } else {
                int carLogoIndex = Integer.valueOf(carIcon);
                if (carLogoIndex < 10) {
                    index = carLogoIndex;
                } else {
                    index = 0;
                }
            }
        } catch (Exception e) {
            // do none
        }

        return index;
    }

    /**
     * The theme's background bitmap is used only for the 3D icon while a theme is loaded.
     * Otherwise the file of that name in the user directory is loaded, and if it is absent the
     * overlay keeps its current icon.
     */
    public void applyLogoToOverlay(CarLogoBean logoBean) {
        // 如果是 3D 车标，且已经应用了主题，则直接用主题背景图片
        if (
            logoBean.getLocalFileName().equals("map3d/models/ic_3d.png")
            && ThemeManager.getInstance().isSkinLoaded()
            && ThemeManager.getInstance().getBackgroundBitmap() != null
        ) {
            CarPositionOverlayManager.getInstance().setLocatorBitmap(
                ThemeManager.getInstance().getBackgroundBitmap()
            );
            return;
        }

        File file = new File(
            getInstance().getLogoDirectory() + "/" + logoBean.getLocalFileName()
        );
        if (file.exists()) {
            Bitmap bitmap = FileBitmapUtils.loadBitmap(file);
            CarPositionOverlayManager.getInstance().setLocatorBitmap(bitmap);
            bitmap.recycle();

        }
    }

    /**
     * 比对本地一手数据和本地二手数据，找出比二手数据新或二手数据中没有的车标数据
     * @param localLogos 本地一手数据
     * @param workingLogos 本地二手数据
     */
    public static void classifyLocalLogos(
        ArrayList<CarLogoBean> localLogos,
        ArrayList<CarLogoBean> workingLogos,
        ArrayList<CarLogoBean> missingLogos,
        ArrayList<CarLogoBean> oldLogos
    ) {
        // Matches by local file name, not by id. A local icon newer than its working counterpart
        // goes to oldLogos, one with no counterpart goes to missingLogos, and equal or older ones
        // are skipped.
        for (int i = 0; i < localLogos.size(); i++) {
            CarLogoBean localLogo = localLogos.get(i);
            if (localLogo != null) {
                boolean shouldAdd = true;
                for (int j = 0; j < workingLogos.size(); j++) {
                    CarLogoBean workingLogo = workingLogos.get(j);
                    if (workingLogo != null) {
                        if (localLogo.getLocalFileName().equals(workingLogo.getLocalFileName())) {
                            if (localLogo.getUpdateTime() > workingLogo.getUpdateTime()) {
                                oldLogos.add(localLogo);
                            }
                            shouldAdd = false;
                            break;
                        }
                    }
                }
                if (shouldAdd) {
                    missingLogos.add(localLogo);
                }
            }
        }
    }

    /**
     * 判断自定义车标的列表是否已满
     *
     * @return true：已满。false：未满
     */
    public boolean isLogoListFull() {
        // Counts the stored custom icons; ten or more counts as full, the same ten-slot limit used
        // in classifyLogos.
        return CarLogoEyeProvideUtil.queryCarLogoCount(false) >= 10;
    }

    /**
     * 导入用户车标历史数据
     *
     * @param needImportLogos 导入数据列表
     */
    public void importUserLogos(ArrayList<CarLogoBean> needImportLogos) {
        // Copies icons from the user_0 directory, the path getLogoDirectory gives for user id 0,
        // into the current user's directory and inserts a row for each. Beans whose source file is
        // absent are skipped and get no row.
        if (needImportLogos == null) {
            return;
        }
        for (int i = 0; i < needImportLogos.size(); i++) {
            CarLogoBean logoBean = needImportLogos.get(i);
            if (logoBean != null) {
                File file = new File(StoragePaths.getRootPath() + "carLogo/user_0/" + logoBean.getLocalFileName());
                if (file.exists()) {
                    // 将图片复制到当前用户的车标目录
                    FileBitmapUtils.copyFile(
                            StoragePaths.getRootPath() + "carLogo/user_0/" + logoBean.getLocalFileName(),
                            getLogoDirectory() + "/" + logoBean.getLocalFileName(), getLogoDirectory());
                    CarLogoEyeProvideUtil.insertCarLogo(MainActivity.getInstance(), logoBean);
                }
            }
        }
    }

    /**
     * Performs the same copy as importUserLogos but updates existing rows instead of inserting new
     * ones.
     */
    public void importAndUpdateLogos(ArrayList<CarLogoBean> needImportLogos) {
        if (needImportLogos == null) {
            return;
        }
        for (int i = 0; i < needImportLogos.size(); i++) {
            CarLogoBean logoBean = needImportLogos.get(i);
            if (logoBean != null) {
                File file = new File(StoragePaths.getRootPath() + "carLogo/user_0/" + logoBean.getLocalFileName());
                if (file.exists()) {
                    // 将图片复制到当前用户的车标目录
                    FileBitmapUtils.copyFile(
                            StoragePaths.getRootPath() + "carLogo/user_0/" + logoBean.getLocalFileName(),
                            getLogoDirectory() + "/" + logoBean.getLocalFileName(), getLogoDirectory());
                    CarLogoEyeProvideUtil.updateCarLogo(logoBean);
                }
            }
        }
    }

    /**
     * 拉取图片数据到本地目录
     */
    public void fetchLogoFile(CarLogoBean logoBean) {
        // Downloads the bean's server URL into its local file name in the current user's directory
        // with no completion listener, so callers are not told when it finishes.
        String fileName = logoBean.getLocalFileName();
        File file = new File(getLogoDirectory() + "/" + fileName);
        GlideImageLoader.downloadAndLoadImage(GlobalUtil.getContext(), logoBean.getServerFileName(), file, null);
    }

    /**
     * 清理掉当前已删除的车标文件
     */
    public void cleanupLogoFiles() {
        //region 处理本地存在，但是文件已经不存在this.logoDirectory的情况
        ArrayList<CarLogoBean> logoBeans = queryLogosForUser();
        // First pass: a row whose file is gone is dropped when it has no server file name, and is
        // re-downloaded from the server otherwise.
        for (int i = 0; i < logoBeans.size(); i++) {
            CarLogoBean logo = logoBeans.get(i);
            if (logo != null) {
                File file = new File(getLogoDirectory() + "/" + logo.getLocalFileName());
                if (!file.exists()) {
                    if (StringUtil.isEmpty(logo.getServerFileName())) {
                        // 直接删除和本地文件对应的数据
                        CarLogoEyeProvideUtil.deleteCarLogo(logo);
                    } else {
                        // 重新服务端拉车标
                        fetchLogoFile(logo);
                    }
                }
            }
        }
        //endregion

        //region 处理this.logoDirectory中存在，但是本地数据中没有对应车标的文件
        File dirFile = new File(getLogoDirectory());
        // Second pass: any file in the directory whose name matches no row from the list read
        // above is deleted. The list is not re-read after the first pass, so it still includes
        // rows deleted there.
        if (dirFile.isDirectory() && dirFile.exists()) {
            File[] files = dirFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f != null) {
                    boolean shouldDel = true;
                    for (int j = 0; j < logoBeans.size(); j++) {
                        CarLogoBean logoBean = logoBeans.get(j);
                        if (logoBean.getLocalFileName().equals(f.getName())) {
                            shouldDel = false;
                        }
                    }
                    if (shouldDel) {
                        f.delete();
                    }
                }
            }
        }
        //endregion
    }

    /**
     * Per-user directory with no trailing slash, so every caller appends "/" before the file name.
     * A different user id gives a separate directory, so switching users changes which files are
     * seen.
     */
    public String getLogoDirectory() {
        int userId = UserSession.getInstance().getUserId();
        return StoragePaths.getRootPath() + "carLogo/user_" + userId;
    }

    /**
     * Reads the rows for the current user id, the same id that picks the directory in
     * getLogoDirectory.
     */
    public ArrayList<CarLogoBean> queryLogosForUser() {
        int userId = UserSession.getInstance().getUserId();
        return CarLogoEyeProvideUtil.querySetTableName(MainActivity.getInstance(), userId);
    }

    public void fetchLogoList(ResultCallback<CarLogoModel> callback) {
        new CustomCarIconApi().getCarIcon(callback);
    }

    /**
     * 上传一个车标文件
     *
     * @param carLogoBean 车标文件
     * @param callback    结果回调
     */
    public void uploadLogo(CarLogoBean carLogoBean, ResultCallback<CarLogoModel> callback) {
        // Uploads the file named by the bean from the current user's directory; addCarLogo reads
        // the server's id and URL from the CarLogoModel passed to the callback.
        new CustomCarIconApi().uploadCarIcon(new File(getInstance().getLogoDirectory() + "/" + carLogoBean.getLocalFileName()), callback);
    }

    /**
     * 更新一个车标
     *
     * @param carLogoBean 车标文件对象
     * @param callback    结果回调
     */
    public void verifyLogo(CarLogoBean carLogoBean, ResultCallback<CarLogoModel> callback) {
        // Sends the same file through updateCarIcon instead of uploadCarIcon.
        new CustomCarIconApi().updateCarIcon(new File(getInstance().getLogoDirectory() + "/" + carLogoBean.getLocalFileName()), callback);
    }

    public void deleteLogoOnServer(CarLogoBean logoBean) {
        String carId = logoBean.getLogoID() + "";
        // Both results are ignored, so a failed server delete is not retried here.
        new CustomCarIconApi().deleteCarIcon(carId, new ResultCallback() {
            @Override
            public void onComplete(Object data) {

            }

            @Override
            public void onFail(Object data) {

            }
        });
    }

    /**
     * 删除被勾选的车标
     */
    public void deleteCheckedLogos(final ArrayList<CarLogoBean> logos, final ResultCallback callback) {
        // Every loop here starts at position 10, leaving the built-in icons at the head of the
        // list untouched. Offline, checked icons are only marked deleted and timestamped, so for
        // those with a server id a later classifyLogos run sees a newer deletion and puts them in
        // uploadLogos.
        final boolean isOffline = !UserSession.getInstance().isLoggedIn() || !NetStatusManager.getInstance().isConnected();
        if (isOffline) {
            for (int i = 10; i < logos.size(); i++) {
                CarLogoBean logo = logos.get(i);
                if (logo != null && logo.isCheck()) {
                    logo.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
                    logo.setUpdateTime(UserDataUtil.getServerTimestamp());
                    CarLogoEyeProvideUtil.updateCarLogo(logo);
                }
            }
            callback.onComplete(null);
            return;
        }
        // The checked ids are joined with commas into one request. Example: ids 5 and 9 give
        // "5,9".
        String carIds = "";
        for (int i = 10; i < logos.size(); i++) {
            CarLogoBean logo = logos.get(i);
            if (logo != null && logo.isCheck()) {
                if (carIds.equals("")) {
                    carIds += logo.getLogoID();
                } else {
                    carIds = carIds + "," + logo.getLogoID();
                }
            }
        }
        LoadingDialogs.show(R.string.fdnavi_fd_delete_schedule_loading);
        // Rows are removed locally only after the server confirms the delete; on failure they stay
        // unchanged.
        new CustomCarIconApi().deleteCarIcon(carIds, new ResultCallback() {
            @Override
            public void onComplete(Object data) {
                for (int i = 10; i < logos.size(); i++) {
                    CarLogoBean logo = logos.get(i);
                    if (logo != null && logo.isCheck()) {
                        CarLogoEyeProvideUtil.deleteCarLogo(logo);
                    }
                }
                callback.onComplete(null);
                LoadingDialogs.dismiss();
            }

            @Override
            public void onFail(Object data) {
                callback.onFail(null);
                LoadingDialogs.dismiss();
            }
        });
    }
}
