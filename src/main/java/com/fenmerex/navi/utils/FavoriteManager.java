/*
 * Central entry point for changing saved places: ordinary favorites plus the single home and
 * company addresses, all kept in one local store through FavoriteProviderUtil. Each public add
 * path normalises the poi (new hash, empty custom name), checks whether its coordinates already
 * appear as home, company or a favorite, and asks the user through a CustomDialog before moving
 * the point. Every write goes to the local store first. If the user is logged in and the network
 * is not DISCONNECT, the same change is also sent to HistoryApi as history type 200. When the
 * change stays local, or the remote call fails or throws, the local row keeps or gets a pending
 * INSERT, UPDATE or DELETE status. Home and company rows are told apart from favorites only by
 * their hash: 1 or 2.
 */
package com.fenmerex.navi.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.api2.history.HistoryApi;
import com.fenmerex.navi.model.JourneyHistoryModel;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.util.favoritesuggestiontask.FavoriteModel;
import com.ellaza.android.NaviApplication;
import com.ellaza.android.controller.FavoritesController;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.ToastHelper;
import com.ellaza.android.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏统一管理类。
 * <p>
 * 集中处理收藏及家 / 公司地址的增删改查。
 * 未登录或无网络时只更新本地数据，否则同时同步到服务器。
 */
public class FavoriteManager {

    /**
     * Fixed hash of the home row and its slot id for queryOftenAddressByTrench. The trench
     * argument of setOftenAddress, deleteOftenAddress and eraseOftenAddress uses this value plus
     * one, so home is 2 there.
     */
    public static final int HOME_TRENCH = 1;
    /**
     * Fixed hash of the company row. As a trench argument to setOftenAddress and
     * deleteOftenAddress, company is this value plus one (3), and a plain favorite is this value
     * plus two (4).
     */
    public static final int COMPANY_TRENCH = 2;

    /**
     * Returns the instance created when InstanceHolder is first loaded; the JVM runs that class
     * initialisation once, so every caller shares one manager.
     */
    public static FavoriteManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Result hooks for the add methods. onFinish fires when the point is stored without a dialog,
     * onConfirm after the user accepts the overwrite dialog, and onCancel when the user dismisses
     * it with the first button. A null callback is allowed everywhere.
     */
    public interface FavoriteCallback {
        void onFinish();

        void onConfirm();

        void onCancel();
    }

    /**
     * 初始化常用地址。
     */
    public void initOftenAddresses() {
        // Delegates to FavoriteProviderUtil with the global context; this class keeps no state of
        // its own to set up.
        FavoriteProviderUtil.initOftenAddresses(GlobalUtil.getContext());
    }

    /**
     * 添加收藏。
     *
     * <p>除了写本地 DB，额外做三件事：</p>
     * <ol>
     *   <li>判重：Poi 经纬度是否已在家 / 公司 / 收藏中，命中弹窗让用户确认或取消。</li>
     *   <li>上限判断：收藏数量已达上限（{@link #isFavoriteFull()}）时直接 toast 不弹窗。</li>
     *   <li>写 DB：{@link #uploadFavorite(Poi)} 内部根据登录态决定是否走 API。</li>
     * </ol>
     *
     * @param context  上下文，用于查询家庭地址
     * @param poi      要收藏的地点，hash 会被重新生成
     * @param callback 完成 / 取消 / 确认的回调
     */
    public void addFavorite(Context context, Poi poi, final FavoriteCallback callback) {
        // Capacity is checked before the null check, so a full list shows the "full" toast even
        // for a null poi. Neither early return calls the callback.
        if (isFavoriteFull()) {
            ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_full);
            return;
        }
        if (poi == null) {
            return;
        }
        // Marks the poi as fdType 0; addFavoriteOfType uses 1 for the home path.
        poi.setFdType(0);
        // Replaces any incoming hash with a fresh seed, so a poi that carried the home or company
        // hash (1 or 2) is not rejected by uploadFavorite's reserved-hash check.
        poi.setHash(UserDataUtil.getTimestampSeed());
        poi.setCustomName("");

        // Only the home lookup uses the caller's context; the company and favorite lookups below
        // use GlobalUtil.getContext(). The true argument is passed the same way in every lookup in
        // this class.
        final Poi homePoi = FavoriteProviderUtil.queryOftenAddressByTrench(context, HOME_TRENCH, true);
        // A home match counts only if the home row is available and its coordinates equal the
        // poi's. Order of checks: home, then company, then existing favorite; the first hit shows
        // a dialog and returns.
        if (homePoi != null && homePoi.isAvailable() && homePoi.isLatLonEquals(poi)) {
            final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
            dialog.setTitle("");
            dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_repeat));
            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            // The second button confirms the move. It clears home first, then stores the point as
            // a plain favorite, so the same coordinates end up in one place only.
            dialog.setSecondButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Trench 2 means home here. deleteOftenAddress zeroes homePoi's coordinates
                    // and marks it deleted; it does nothing unless homePoi's hash is 1.
                    deleteOftenAddress(homePoi, 2);
                    uploadFavorite(poi);
                    if (callback != null)
                        callback.onConfirm();
                    dialog.dismiss();
                }
            });

            // The first button only closes the dialog and reports onCancel; nothing is written.
            dialog.setFirstButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                    if (callback != null)
                        callback.onCancel();
                }
            });
            dialog.show();
            return;
        }
        // Same flow as the home case, but the company row is cleared with trench 3 before the
        // point is saved as a favorite.
        final Poi companyPoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), COMPANY_TRENCH, true);
        if (companyPoi != null && companyPoi.isAvailable() && companyPoi.isLatLonEquals(poi)) {
            final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
            dialog.setTitle("");
            dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_repeat));
            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            dialog.setSecondButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Trench 3 is the company slot. The poi keeps its fresh seed hash, so
                    // uploadFavorite accepts it after the company row is cleared.
                    deleteOftenAddress(companyPoi, 3);
                    uploadFavorite(poi);
                    dialog.dismiss();
                    if (callback != null)
                        callback.onConfirm();
                }
            });

            dialog.setFirstButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                    if (callback != null)
                        callback.onCancel();
                }
            });
            dialog.show();
            return;
        }
        // 收藏里已存在该点 → 弹窗确认；确认后用原条目的 hash 覆盖原条目
        final Poi existPoi = findFavorite(poi);
        // A non-null result is the stored favorite whose coordinates match. Here the user is asked
        // whether to overwrite it instead of adding a duplicate row.
        if (existPoi != null) {
            final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
            dialog.setTitle("");
            dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_repeat));
            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            dialog.setSecondButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Reusing the stored hash makes updateFavoriteByHash overwrite that row. With
                    // the new seed hash the update would find no row to change.
                    poi.setHash(existPoi.getHash());
                    updateFavorite(poi);
                    dialog.dismiss();
                    if (callback != null)
                        callback.onConfirm();
                }
            });

            dialog.setFirstButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                    if (callback != null)
                        callback.onCancel();
                }
            });
            dialog.show();
            return;
        }
        // No duplicate anywhere: store directly and report onFinish. uploadFavorite may still
        // refuse an invalid poi with a toast, and onFinish fires anyway.
        uploadFavorite(poi);
        if (callback != null)
            callback.onFinish();
    }

    /**
     * 将 Poi 设为家庭地址；与已有收藏或公司地址重复时弹窗确认。
     */
    public void addFavoriteOfType(final Poi poi, final FavoriteCallback callback) {
        // Sets the home address. The trench value COMPANY_TRENCH (2) passed to setOftenAddress
        // below is the home slot in that method's numbering, and it rewrites the hash to
        // HOME_TRENCH.
        if (poi == null)
            return;
        // The seed hash set here only has to be non-zero so that isValidPoi passes;
        // setOftenAddress replaces it with 1.
        poi.setFdType(1);
        poi.setHash(UserDataUtil.getTimestampSeed());
        poi.setCustomName("");
        // An existing plain favorite at these coordinates is removed, with trench 4, before the
        // point becomes home. Unlike addFavorite, a match with the current home row is not checked
        // here.
        final Poi existPoi = findFavorite(poi);
        if (existPoi != null) {
            final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
            dialog.setTitle("");
            dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_repeat));
            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            dialog.setSecondButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // COMPANY_TRENCH + 2 = 4 selects the plain-favorite branch in
                    // deleteFavoriteRecord. The stored row is marked deleted locally, and its row
                    // is removed only after the server confirms.
                    deleteFavoriteRecord(existPoi, COMPANY_TRENCH + 2);
                    // Trench 2 → hash 1 → written as the home address through setupOftenAddress.
                    setOftenAddress(poi, COMPANY_TRENCH);
                    ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_suc);
                    dialog.dismiss();
                    if (callback != null)
                        callback.onConfirm();
                }
            });

            dialog.setFirstButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                    if (callback != null)
                        callback.onCancel();
                }
            });
            dialog.show();
            return;
        }
        // If the company row has the same available coordinates, it is cleared (trench 3) before
        // the same point is saved as home.
        final Poi companyPoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), COMPANY_TRENCH, true);
        if (companyPoi != null && companyPoi.isAvailable() && companyPoi.isLatLonEquals(poi)) {
            final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
            dialog.setTitle("");
            dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_repeat));
            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            dialog.setSecondButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    deleteOftenAddress(companyPoi, 3);
                    setOftenAddress(poi, COMPANY_TRENCH);
                    ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_suc);
                    dialog.dismiss();
                    if (callback != null)
                        callback.onConfirm();
                }
            });

            dialog.setFirstButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                    if (callback != null)
                        callback.onCancel();
                }
            });
            dialog.show();
            return;
        }
        // No conflict: write home directly. onFinish and the success toast fire even if
        // setOftenAddress rejected the poi as invalid.
        setOftenAddress(poi, COMPANY_TRENCH);
        if (callback != null)
            callback.onFinish();
        ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_suc);
    }

    /**
     * 将 Poi 设为公司地址；与已有收藏或家庭地址重复时弹窗确认。
     */
    public void addSpecialFavorite(final Poi poi, final FavoriteCallback callback) {
        // Sets the company address. It mirrors addFavoriteOfType, but the target trench is
        // COMPANY_TRENCH + 1 = 3 and the conflicting slot checked is home.
        if (poi == null)
            return;
        // Hash 2 is assigned before validation. It makes isValidPoi pass, and setOftenAddress
        // would set the same value for trench 3 anyway.
        poi.setHash(COMPANY_TRENCH);
        poi.setCustomName("");
        final Poi existPoi = findFavorite(poi);
        if (existPoi != null) {
            final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
            dialog.setTitle("");
            dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_repeat));
            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            dialog.setSecondButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Removes the matching plain favorite (trench 4) before moving the point into
                    // the company slot.
                    deleteFavoriteRecord(existPoi, COMPANY_TRENCH + 2);
                    setOftenAddress(poi, COMPANY_TRENCH + 1);
                    ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_suc);
                    dialog.dismiss();
                    if (callback != null)
                        callback.onConfirm();
                }
            });

            dialog.setFirstButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                    if (callback != null)
                        callback.onCancel();
                }
            });
            dialog.show();
            return;
        }
        final Poi homePoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), HOME_TRENCH, true);
        if (homePoi != null && homePoi.isAvailable() && homePoi.isLatLonEquals(poi)) {
            final CustomDialog dialog = new CustomDialog(GlobalUtil.getMainActivity());
            dialog.setTitle("");
            dialog.setMessage(ResourceUtils.getStringSafe(R.string.fdnavi_fd_favorite_repeat));
            dialog.setStateMode(CustomDialog.DialogStateMode.CENTER_PORTRAIT);
            dialog.setSecondButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Clears home (trench 2) and then writes the company address. onConfirm runs
                    // before the dialog is dismissed in this branch.
                    deleteOftenAddress(homePoi, 2);
                    setOftenAddress(poi, COMPANY_TRENCH + 1);
                    ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_suc);
                    if (callback != null)
                        callback.onConfirm();
                    dialog.dismiss();
                }
            });

            dialog.setFirstButtonListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                    if (callback != null)
                        callback.onCancel();
                }
            });
            dialog.show();
            return;
        }
        // Trench 3 → hash 2 → stored as the company address.
        setOftenAddress(poi, COMPANY_TRENCH + 1);
        if (callback != null)
            callback.onFinish();
        ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_suc);
    }

    /**
     * 检查 Poi 是否已在收藏列表或家 / 公司地址中。
     *
     * @param poi 待检查的 Poi，为 null 时返回 false
     * @return true 表示该 Poi（经纬度匹配）已在收藏中
     */
    public boolean isFavorite(Poi poi) {
        // Null is reported as not saved, and none of the lookups below run.
        if (poi == null)
            return false;
        // 检查数据库中是否已存在收藏记录
        boolean favStatus = isFavoriteInDb(poi);
        // 检查是否为家庭地址
        boolean homeStatus = isHomeAddress(poi);
        // 检查是否为公司地址
        boolean companyStatus = isCompanyAddress(poi);
        // All three lookups run even when an earlier one already matched. The home and company
        // checks compare coordinates only and do not test isAvailable.
        return favStatus || homeStatus || companyStatus;
    }

    /**
     * 检查 Poi 是否在收藏数据库中。
     */
    private boolean isFavoriteInDb(Poi poi) {
        // Boolean membership test against the favorite table. findFavorite returns the stored row
        // instead.
        return FavoriteProviderUtil.isFavorite(GlobalUtil.getContext(), poi);
    }

    /**
     * 查找已存在的收藏（含 Hash 信息），用于收藏时的重复检测。
     */
    private Poi findFavorite(Poi poi) {
        // Returns the stored favorite matching this poi, or null. The add methods rely on its hash
        // to overwrite or delete that exact row.
        return FavoriteProviderUtil.isFavoritePoi(GlobalUtil.getContext(), poi);
    }

    /**
     * 检查 Poi 是否为家庭地址。
     */
    private boolean isHomeAddress(Poi poi) {
        Poi homePoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), HOME_TRENCH, true);
        // False when no home row exists; otherwise true only for equal coordinates.
        return homePoi == null ? false : poi.isLatLonEquals(homePoi);
    }

    private Poi findHomeAddress(Poi poi) {
        // Like isHomeAddress, but returns the stored home row itself, so its hash (1) is available
        // to deleteOftenAddress.
        Poi homePoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), HOME_TRENCH, true);
        boolean matches = homePoi == null ? false : poi.isLatLonEquals(homePoi);
        return matches ? homePoi : null;
    }

    /**
     * 检查 Poi 是否为公司地址。
     */
    private boolean isCompanyAddress(Poi poi) {
        Poi comPoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), COMPANY_TRENCH, true);
        // False when no company row exists; otherwise compares coordinates with the stored company
        // row.
        return comPoi == null ? false : poi.isLatLonEquals(comPoi);
    }

    /**
     * 查找已存在的公司地址 Poi。
     */
    private Poi findCompanyAddress(Poi poi) {
        // Returns the stored company row when coordinates match, else null.
        Poi comPoi = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), COMPANY_TRENCH, true);
        boolean matches = comPoi == null ? false : poi.isLatLonEquals(comPoi);
        return matches ? comPoi : null;
    }

    /**
     * 切换收藏状态：已在收藏或家 / 公司地址中则删除，否则添加为收藏。
     *
     * @param poi 待切换的 Poi
     */
    public void removeFavorite(Poi poi) {
        // Toggle: removes the point from whichever place holds it, or adds it as a favorite when
        // it is in none.
        if (poi == null)
            return;
        // The fresh hash matters only for the add branch. The delete branches use the hash of the
        // stored row that was found.
        poi.setHash(UserDataUtil.getTimestampSeed());
        poi.setCustomName("");
        Poi existPoi = findFavorite(poi);
        Poi getAddPoi = findHomeAddress(poi);
        Poi getComPoi = findCompanyAddress(poi);
        // Priority is favorite, then home, then company. Only the first match is removed, and the
        // success toast shows before the removal is attempted.
        if (existPoi != null) {
            ToastHelper.showToast(R.string.fdnavi_fd_favorite_del_suc);
            // Trench 4: plain favorite.
            deleteFavoriteRecord(existPoi, COMPANY_TRENCH + 2);
        } else if (getAddPoi != null) {
            ToastHelper.showToast(R.string.fdnavi_fd_favorite_del_suc);
            // Trench 2: home slot.
            deleteOftenAddress(getAddPoi, 2);
        } else if (getComPoi != null) {
            ToastHelper.showToast(R.string.fdnavi_fd_favorite_del_suc);
            // COMPANY_TRENCH + 1 = 3: company slot.
            deleteOftenAddress(getComPoi, COMPANY_TRENCH + 1);
        } else {
            // Goes through the singleton rather than this, which is the same instance.
            if (FavoriteManager.getInstance().isFavoriteFull()) {
                ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_full);
            } else {
                uploadFavorite(poi);
            }
        }
    }

    /**
     * 添加收藏；已在收藏或家 / 公司地址中时只提示已收藏。
     *
     * @param poi 待收藏的 Poi
     */
    public void addFavoriteIfNew(Poi poi) {
        if (poi == null)
            return;
        // Unlike removeFavorite, this never deletes. Any existing match just shows the "already
        // saved" toast.
        poi.setHash(UserDataUtil.getTimestampSeed());
        poi.setCustomName("");
        if (isFavoriteInDb(poi)) {
            ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_is_fav);
        } else if (isHomeAddress(poi)) {
            ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_is_fav);
        } else if (isCompanyAddress(poi)) {
            ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_is_fav);
        } else {
            // The capacity limit is checked only after the duplicate checks, so a duplicate shows
            // the "already saved" message even when the list is full.
            if (isFavoriteFull()) {
                ToastHelper.showToast(R.string.fdnavi_fd_favorite_add_full);
            } else {
                uploadFavorite(poi);
            }
        }
    }

    /**
     * 删除家庭地址。
     *
     * @param poi 家庭地址 Poi
     */
    public void setHomeAddress(Poi poi) {
        // Clears home via trench 2. It does nothing unless poi's hash is HOME_TRENCH.
        deleteOftenAddress(poi, 2);
    }

    /**
     * 删除公司地址。
     *
     * @param poi 公司地址 Poi
     */
    public void setCompanyAddress(Poi poi) {
        // Clears the company address via trench 3. It does nothing unless poi's hash is
        // COMPANY_TRENCH.
        deleteOftenAddress(poi, 3);
    }

    /**
     * 根据指定索引移除收藏。
     *
     * @param position 要移除的收藏索引
     */
    public void removeFavoriteAt(int position) {
        // The position indexes FavoritesController's displayed list, not the database. The row's
        // hash decides which delete path runs.
        Poi poi = FavoritesController.SingletonHolder.INSTANCE.getDisplayedFavorite(position);
        // Hash 1 is the home row (trench 2), hash 2 is the company row (trench 3), and anything
        // else is a plain favorite (trench 4).
        if (poi.getHash() == HOME_TRENCH) {
            deleteOftenAddress(poi, 2);
        } else if (poi.getHash() == COMPANY_TRENCH) {
            deleteOftenAddress(poi, COMPANY_TRENCH + 1);
        } else {
            deleteFavoriteRecord(poi, COMPANY_TRENCH + 2);
        }
    }

    /**
     * 获取家庭地址 Poi。
     */
    public Poi getHomeAddress() {
        // May return null when no home row is stored. Availability is not filtered here.
        return FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), HOME_TRENCH, true);
    }

    /**
     * 获取公司地址 Poi。
     */
    public Poi getCompanyAddress() {
        // May return null when no company row is stored.
        return FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), COMPANY_TRENCH, true);
    }

    /**
     * 获取收藏列表（供列表展示）。
     *
     * @return 收藏 Poi 列表
     */
    public List<Poi> getFavorites() {
        // Reloads the controller's data with false before reading its displayed list, so the
        // returned list reflects the current table.
        FavoritesController.SingletonHolder.INSTANCE.updateFavoritesData(false);
        return FavoritesController.SingletonHolder.INSTANCE.getDisplayedFavorites();
    }

    /**
     * 收藏是否已达上限。
     */
    public boolean isFavoriteFull() {
        // The limit itself is decided by FavoriteProviderUtil.
        return FavoriteProviderUtil.favoriteIsFull(GlobalUtil.getContext());
    }

    /**
     * 校验 Poi 是否有效（经纬度和 hash 均非零）。
     */
    private boolean isValidPoi(Poi poi) {
        if (poi == null)
            return false;
        // A zero longitude or latitude makes the poi invalid. deleteOftenAddress sets both to
        // zero, so a cleared home or company row fails this check afterwards.
        if (poi.getLon() == 0 || poi.getLat() == 0)
            return false;
        // A hash of 0 is rejected; every stored row must be addressable by a non-zero hash.
        if (poi.getHash() == 0)
            return false;
        return true;
    }

    /**
     * 新增收藏。本地和在线都要加。
     * <p>
     * 若无网络/未登录，直接写本地标记为待上送；有网络则同步到服务器。
     */
    public void uploadFavorite(final Poi poi) {
        // Hashes 1 and 2 are reserved for the home and company rows, so a plain favorite carrying
        // either is refused with the invalid-poi toast.
        if (!isValidPoi(poi) || poi.getHash() == HOME_TRENCH || poi.getHash() == COMPANY_TRENCH) {
            ToastHelper.showToast(NaviApplication.getAppContext().getResources().getString(R.string.fdnavi_fd_poi_invalid));
            return;
        }
        // 判断当前是否可以联网同步
        boolean onlyUpdateLocal = true;
        // Sync only when logged in and the network state is anything but DISCONNECT; otherwise the
        // change stays local.
        if (UserSession.getInstance().isLoggedIn() && (NetStatusManager.getInstance().getCurrentNetState() != NetStatusManager.NetType.DISCONNECT)) {
            onlyUpdateLocal = false;
        }
        // 只更新本地时，标记为待上送
        if (onlyUpdateLocal) {
            // In the local-only case markAllMerged runs before the row is flagged as a pending
            // insert. The online path sets no local status before the write.
            UserDataUtil.markAllMerged();
            poi.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
        }
        // The update time is taken from UserDataUtil.getServerTimestamp() and is reused as the
        // request's datetime below.
        poi.setUpdateTime(UserDataUtil.getServerTimestamp());
        // The local insert always happens, whether or not the server is reached.
        FavoriteProviderUtil.addFavorite(NaviApplication.getAppContext(), poi);
        if (onlyUpdateLocal) {
            return;
        }
        try {
            JourneyHistoryModel.DataBeanX bean = new JourneyHistoryModel.DataBeanX();
            bean.setHistoryType(200);
            bean.setHash(poi.getHash());
            bean.setDatetime(poi.getUpdateTime());
            bean.setData(FavoriteModel.poi2Favorite(poi));
            // Type 200 is the history type used for every favorite, home and company call in this
            // class. On failure the row is rewritten by hash with a pending-insert status.
            new HistoryApi().addHistory(bean, 0, new ResultCallback() {
                @Override
                public void onComplete(Object result) {
                }

                @Override
                public void onFail(Object result) {
                    poi.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
                    FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), poi);
                }
            });
        } catch (Exception e) {
            // A throw while building or sending the request is handled like a reported failure:
            // the row is marked as a pending insert.
            poi.setLocalStatus(UserDataUtil.MODIFY_DATA_INSERT);
            FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), poi);
        }
    }

    /**
     * 修改收藏。本地和在线都要改。
     * <p>
     * 若无网络/未登录，直接写本地标记为修改状态；有网络则同步到服务器。
     */
    public int updateFavorite(Poi poi) {
        // Returns -1 for an invalid poi or a reserved home/company hash; otherwise it returns
        // updateFavoriteByHash's result.
        if (!isValidPoi(poi) || poi.getHash() == HOME_TRENCH || poi.getHash() == COMPANY_TRENCH) {
            ToastHelper.showToast(NaviApplication.getAppContext().getResources().getString(R.string.fdnavi_fd_poi_invalid));
            return -1;
        }
        // 判断当前是否可以联网同步
        boolean onlyUpdateLocal = true;
        if (UserSession.getInstance().isLoggedIn() && (NetStatusManager.getInstance().getCurrentNetState() != NetStatusManager.NetType.DISCONNECT)) {
            onlyUpdateLocal = false;
        }
        // 只更新本地时，标记为待上送的修改
        if (onlyUpdateLocal) {
            UserDataUtil.markAllMerged();
            poi.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
        }
        poi.setUpdateTime(UserDataUtil.getServerTimestamp());
        // Matches by hash, so the poi must carry the hash of the row to change; addFavorite copies
        // it from the existing entry first.
        int result = FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), poi);
        if (onlyUpdateLocal) {
            return result;
        }
        try {
            JourneyHistoryModel.DataBeanX bean = new JourneyHistoryModel.DataBeanX();
            bean.setHistoryType(200);
            bean.setHash(poi.getHash());
            bean.setDatetime(poi.getUpdateTime());
            bean.setData(FavoriteModel.poi2Favorite(poi));
            // The returned value reflects only the local update. The server outcome arrives later
            // and changes just the local status, to pending update.
            new HistoryApi().updateHistory(bean, 0, new ResultCallback() {
                @Override
                public void onComplete(Object result) {
                }

                @Override
                public void onFail(Object result) {
                    poi.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
                    FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), poi);
                }
            });
        } catch (Exception e) {
            poi.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
            FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), poi);
        }
        // The local result is returned right away, before the server answers.
        return result;
    }

    /**
     * 设置家庭地址、公司地址。本地和在线都要加。
     *
     * @param trench 2为家，3为公司
     */
    public void setOftenAddress(Poi poi, int trench) {
        // Validation uses the caller's hash, which must be non-zero, before it is replaced by 1 or
        // 2 below.
        if (!isValidPoi(poi)) {
            ToastHelper.showToast(NaviApplication.getAppContext().getResources().getString(R.string.fdnavi_fd_poi_invalid));
            return;
        }

        boolean onlyUpdateLocal = true;
        if (UserSession.getInstance().isLoggedIn() && (NetStatusManager.getInstance().getCurrentNetState() != NetStatusManager.NetType.DISCONNECT)) {
            onlyUpdateLocal = false;
        }
        if (onlyUpdateLocal) {
            UserDataUtil.markAllMerged();
            // Home and company writes are flagged as pending updates, not inserts, even when the
            // row is new locally.
            poi.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
        }
        poi.setUpdateTime(UserDataUtil.getServerTimestamp());

        boolean hasUploaded = false;

        // Trench 2 → hash 1, trench 3 → hash 2. Any other trench leaves the hash unchanged and
        // writes nothing locally, but the online branch below still sends the poi.
        if (trench == 2) {
            poi.setHash(HOME_TRENCH);
            // For home, the session's syncing flag picks updateHistory over addHistory.
            // uploadFavorites clears that flag after a full delete, so the next home write goes
            // through addHistory.
            if (UserSession.getInstance().isSyncing())
                hasUploaded = true;
            FavoriteProviderUtil.setupOftenAddress(GlobalUtil.getContext(), poi, HOME_TRENCH);
        } else if (trench == 3) {
            poi.setHash(COMPANY_TRENCH);
            // For the company slot, the session's verified flag plays the same role. It is also
            // cleared after a full delete.
            if (UserSession.getInstance().isVerified())
                hasUploaded = true;
            FavoriteProviderUtil.setupOftenAddress(GlobalUtil.getContext(), poi, COMPANY_TRENCH);
        }
        if (onlyUpdateLocal) {
            return;
        }
        try {
            JourneyHistoryModel.DataBeanX bean = new JourneyHistoryModel.DataBeanX();
            bean.setHistoryType(200);
            bean.setHash(poi.getHash());
            bean.setDatetime(poi.getUpdateTime());
            bean.setData(FavoriteModel.poi2Favorite(poi));
            // Chooses an update when the server is taken to hold the slot already, else an add. In
            // both cases a failure marks the row as a pending update.
            if (hasUploaded) {
                new HistoryApi().updateHistory(bean, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object result) {
                    }

                    @Override
                    public void onFail(Object result) {
                        poi.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
                        FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), poi);
                    }
                });
            } else {
                new HistoryApi().addHistory(bean, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object result) {
                    }

                    @Override
                    public void onFail(Object result) {
                        poi.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
                        FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), poi);
                    }
                });
            }
        } catch (Exception e) {
            poi.setLocalStatus(UserDataUtil.MODIFY_DATA_UPDATE);
            FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), poi);
        }
    }

    /**
     * 删除收藏。本地和在线都要删。
     * <p>
     * 本地先标记为删除状态；有网络且已登录时再同步到服务器。
     *
     * @param trench 2为家，3为公司，4为普通收藏
     */
    private void deleteFavoriteRecord(final Poi poi, final int trench) {
        // An invalid poi, meaning null, zero coordinates or zero hash, returns silently with no
        // toast.
        if (!isValidPoi(poi)) {
            return;
        }
        // The timestamp is set before the mode is decided, because both paths write it.
        poi.setUpdateTime(UserDataUtil.getServerTimestamp());
        boolean onlyUpdateLocal = true;
        if (UserSession.getInstance().isLoggedIn() && (NetStatusManager.getInstance().getCurrentNetState() != NetStatusManager.NetType.DISCONNECT)) {
            onlyUpdateLocal = false;
        }
        // Both paths first mark the row as deleted locally by hash. Online, the row stays marked
        // as deleted until the server answers.
        if (onlyUpdateLocal) {
            poi.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
            FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), poi);
        } else {
            poi.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
            FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), poi);
            try {
                // The server deletes by hash sent as a decimal string; e.g. hash 123456 becomes
                // "123456".
                int hash = poi.getHash();
                List<String> deleteHistories = new ArrayList<>();
                deleteHistories.add(hash + "");
                new HistoryApi().deleteHistory(200, deleteHistories, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object result) {
                        // On success the trench picks the cleanup: 2 and 3 erase the home or
                        // company slot in the controller, and 4 (COMPANY_TRENCH + 2) removes the
                        // local favorite row with category 1. A failure or exception leaves the
                        // row marked as deleted.
                        if (trench == 2) {
                            FavoritesController.SingletonHolder.INSTANCE.eraseOftenAddress(COMPANY_TRENCH, poi);
                        } else if (trench == 3) {
                            FavoritesController.SingletonHolder.INSTANCE.eraseOftenAddress(COMPANY_TRENCH + 1, poi);
                        } else if (trench == COMPANY_TRENCH + 2) {
                            FavoriteProviderUtil.deleteDataByUniquenessAndCategory(NaviApplication.getAppContext(), poi, 1);
                        }
                    }

                    @Override
                    public void onFail(Object result) {
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * 删除家庭地址、公司地址。本地和在线都要删。
     *
     * @param trench 2为家，3为公司
     */
    private void deleteOftenAddress(final Poi poi, final int trench) {
        // Only rows carrying the home or company hash are accepted; anything else returns
        // silently.
        if (poi == null || (poi.getHash() != HOME_TRENCH && poi.getHash() != COMPANY_TRENCH)) {
            return;
        }
        // Clearing the slot zeroes the coordinates on the same poi object the caller passed in,
        // and then saves it as deleted by hash.
        poi.setLon(0);
        poi.setLat(0);
        poi.setUpdateTime(UserDataUtil.getServerTimestamp());
        boolean onlyUpdateLocal = true;
        if (UserSession.getInstance().isLoggedIn() && (NetStatusManager.getInstance().getCurrentNetState() != NetStatusManager.NetType.DISCONNECT)) {
            onlyUpdateLocal = false;
        }
        if (onlyUpdateLocal) {
            poi.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
            FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), poi);
        } else {
            poi.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
            FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), poi);
            try {
                JourneyHistoryModel.DataBeanX bean = new JourneyHistoryModel.DataBeanX();
                bean.setHistoryType(200);
                bean.setHash(poi.getHash());
                bean.setDatetime(poi.getUpdateTime());
                bean.setData(FavoriteModel.poi2Favorite(poi));
                // The server is sent an update with zero coordinates rather than a delete request.
                // The slot in the controller is erased only after that succeeds.
                new HistoryApi().updateHistory(bean, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object result) {
                        // Trench 2 erases the home slot and 3 the company slot. Other values only
                        // update the server.
                        if (trench == 2) {
                            FavoritesController.SingletonHolder.INSTANCE.eraseOftenAddress(COMPANY_TRENCH, poi);
                        } else if (trench == 3) {
                            FavoritesController.SingletonHolder.INSTANCE.eraseOftenAddress(COMPANY_TRENCH + 1, poi);
                        }
                    }

                    @Override
                    public void onFail(Object result) {
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * 批量删除收藏。本地和在线都要删。
     * <p>
     * 本地先标记为删除状态；有网络且已登录时再同步到服务器。
     *
     * @param list     要删除的收藏
     * @param isDelAll 是否为全部删除
     * @param callback 回调
     */
    public void uploadFavorites(final List<Poi> list, final boolean isDelAll, final ResultCallback callback) {
        // Despite the name, this is a batch delete. Hashes are collected for the server call while
        // each row is marked deleted locally.
        final List<String> deleteHistories = new ArrayList<String>();
        boolean onlyUpdateLocal = true;
        if (UserSession.getInstance().isLoggedIn() && (NetStatusManager.getInstance().getCurrentNetState() != NetStatusManager.NetType.DISCONNECT)) {
            onlyUpdateLocal = false;
        }
        // Null or unavailable entries are skipped both here and in the success loop, so they are
        // neither marked nor sent. An empty list sends an empty hash list when online.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).isAvailable()) {
                Poi favorite = list.get(i);
                favorite.setLocalStatus(UserDataUtil.MODIFY_DATA_DELETE);
                favorite.setUpdateTime(UserDataUtil.getServerTimestamp());
                FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), favorite);
                deleteHistories.add(favorite.getHash() + "");
            }
        }
        // Local-only: the callback is posted through GlobalUtil's handler, so it never runs inside
        // this call.
        if (onlyUpdateLocal) {
            GlobalUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onComplete(null);
                    }
                }
            });
        } else {
            // Full delete clears the whole type-200 history on the server instead of sending
            // individual hashes.
            if (isDelAll) {
                new HistoryApi().removeHistory(200, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object result) {
                        // After the server confirms, every local favorite is dropped and both
                        // session flags are reset. As a result, setOftenAddress afterwards uses
                        // addHistory for home and company.
                        FavoriteProviderUtil.deleteAllFavorite(NaviApplication.getAppContext());
                        UserSession.getInstance().setSyncing(false);
                        UserSession.getInstance().setVerified(false);
                        if (callback != null) {
                            callback.onComplete(null);
                        }
                    }

                    @Override
                    public void onFail(Object result) {
                        // Failure also reports onComplete(null), so callers cannot tell success
                        // from failure; local rows stay marked as deleted.
                        if (callback != null) {
                            callback.onComplete(null);
                        }
                    }
                });
            } else {
                // Partial delete sends only the collected hashes.
                new HistoryApi().deleteHistory(200, deleteHistories, 0, new ResultCallback() {
                    @Override
                    public void onComplete(Object result) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null && list.get(i).isAvailable()) {
                                Poi favorite = list.get(i);
                                // Here the slot comes from getOftenAddressTrench: 1 (home) → erase
                                // slot 2, 2 (company) → erase slot 3, 0 → remove the favorite row
                                // with category 1. Other values are left as marked.
                                if (favorite.getOftenAddressTrench() == HOME_TRENCH) {
                                    FavoritesController.SingletonHolder.INSTANCE.eraseOftenAddress(COMPANY_TRENCH, favorite);
                                } else if (favorite.getOftenAddressTrench() == COMPANY_TRENCH) {
                                    FavoritesController.SingletonHolder.INSTANCE.eraseOftenAddress(COMPANY_TRENCH + 1, favorite);
                                } else if (favorite.getOftenAddressTrench() == 0) {
                                    FavoriteProviderUtil.deleteDataByUniquenessAndCategory(NaviApplication.getAppContext(), favorite, 1);
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onComplete(null);
                        }
                    }

                    @Override
                    public void onFail(Object result) {
                        if (callback != null) {
                            callback.onComplete(null);
                        }
                    }
                });
            }
        }
    }

    /**
     * 按当前用户切换收藏表，并刷新收藏缓存。
     */
    public void refreshFavoriteTable() {
        // The favorite table is chosen per user id, with category 1. The controller is then
        // refreshed with true, so its cached list comes from the new table.
        int userid = UserSession.getInstance().getUserId();
        FavoriteProviderUtil.querySetTableName(NaviApplication.getAppContext(), userid, 1);
        FavoritesController.SingletonHolder.INSTANCE.updateFavoritesData(true);
    }

    /**
     * 将收藏写入本地数据库：家 / 公司地址写入常用地址，其余按 hash 新增或更新。
     *
     * @param history 要写入的收藏
     */
    public void saveFavoriteModel(FavoriteModel history) {
        if (history == null) {
            return;
        }
        // Hash 1 and hash 2 are routed to the home and company slots, and any other hash is
        // treated as a plain favorite.
        Poi favorite = FavoriteModel.favorite2Poi(history);
        if (favorite.getHash() == HOME_TRENCH) {
            // An unavailable home or company entry is ignored rather than clearing the existing
            // slot.
            if (favorite.isAvailable()) {
                FavoriteProviderUtil.setupOftenAddress(GlobalUtil.getContext(), favorite, HOME_TRENCH);
            }
        } else if (favorite.getHash() == COMPANY_TRENCH) {
            if (favorite.isAvailable()) {
                FavoriteProviderUtil.setupOftenAddress(GlobalUtil.getContext(), favorite, COMPANY_TRENCH);
            }
        } else {
            // An upsert by hash: with no row for this hash it inserts without a toast, otherwise
            // it overwrites the row that has the same hash.
            ArrayList<Poi> datas = FavoriteProviderUtil.queryHash(NaviApplication.getAppContext(), favorite.getHash());
            if (datas == null || datas.size() == 0) {
                FavoriteProviderUtil.addFavoriteNoToast(NaviApplication.getAppContext(), favorite);
            } else {
                FavoriteProviderUtil.updateFavoriteByHash(NaviApplication.getAppContext(), favorite);
            }
        }
    }

    /**
     * 单例持有者
     */
    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, which happens through getInstance.
         */
        public static final FavoriteManager INSTANCE = new FavoriteManager();
    }
}
