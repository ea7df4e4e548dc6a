/*
 * Reads and writes point-of-interest records through a content provider: favorites kept under
 * poiflag 1 and capped at 200, and fixed often-address slots kept under poiflag 3, told apart by
 * the state column. Each query builds a where clause, walks the cursor and fills a new Poi per row
 * with data2PoiObj, while writes flatten a Poi with convertUniquenessData and convertGeneralData.
 * Rows with localstatus 3 are treated as deleted and are filtered out unless a caller asks for
 * them. Changes are pushed as FavoriteEvent objects to the listeners held in the static
 * favoriteListeners, and several write methods return 0 on success and 2 on failure.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakGenericListeners;
import com.ellaza.android.query.bean.POIType;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.util.Tool;
import com.ellaza.android.util.SystemInfoUtil;
import com.ellaza.android.util.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class FavoriteProviderUtil {

    /**
     * Upper bound on favorite rows; addFavorite, addFavoriteNoToast and favoriteIsFull refuse or
     * report full once the count reaches it.
     */
    private static final int FavoriteMaxNum = 200;
    /**
     * Category flags carried in each FavoriteEvent so listeners can tell home, company and
     * ordinary favorite changes apart.
     */
    public static final int OVERLAY_HOME = 1;
    public static final int OVERLAY_COMPANY = 2;
    public static final int OVERLAY_FAVORITE = 3;

    /**
     * Shared by all the static methods; addFavoriteListeners registers receivers, and every event
     * built here is delivered through conveyEvent.
     */
    private static WeakGenericListeners<FavoriteEvent> favoriteListeners = new WeakGenericListeners<FavoriteEvent>();

    /**
     * Builds one event whose old key is the key of the same poi, so it suits adds and deletes
     * rather than renames; a null poi sends nothing.
     */
    private static void noticeDataChange(Poi poi, FavoriteEvent.EventMode mode, int categoryFlag) {
        if (null != poi) {
            FavoriteEvent event = new FavoriteEvent();
            event.setNewPoi(poi);
            event.setOldKey(poi.generateKey());
            event.setEventMode(mode);
            event.setCategoryFlag(categoryFlag);
            favoriteListeners.conveyEvent(event);
        }
    }
    
    /**
     * Maps an often-address trench to a tag: 1 adds HOME, 2 COMPANY, 4 HISTORY, and any other
     * value leaves the poi untouched. The same poi object is returned.
     */
    private static Poi setPoiCategory(Poi poi , int i){
    	if(i == 4){
    		poi.addPOITag(POIType.HISTORY);
    	}else if(i == 1){
    		poi.addPOITag(POIType.HOME);
    	}else if(i == 2){
    		poi.addPOITag(POIType.COMPANY);
    	}
    	return poi;
    }
    
    /**
     * Default favorites query. With isComparedWithName true the chain filters out localstatus 3
     * rows and unavailable pois, newest update first; for example categoryFlag 1 yields where
     * "poiflag = 1 AND localstatus != 3" with order "updatetime desc".
     */
    public static Vector<Poi> queryDatasByCategory(Context ctx, int categoryFlag) {
        return queryDatasByCategory(ctx, categoryFlag, true);
    }

    /**
     * The delete flag is always the inverse of isComparedWithName, so a name-checked query hides
     * deleted rows and an unchecked one includes them.
     */
    private static Vector<Poi> queryDatasByCategory(Context ctx, int categoryFlag, boolean isComparedWithName) {
        return queryDatasByCategory(ctx, categoryFlag, isComparedWithName, !isComparedWithName);
    }

    private static Vector<Poi> queryDatasByCategory(Context ctx, int categoryFlag, boolean isComparedWithName,
            boolean isAppntedDeleteStatus) {
        return queryDatasByCategory(ctx, categoryFlag, "updatetime desc",
                isComparedWithName, isAppntedDeleteStatus);
    }

    /**
     * Often addresses live under poiflag 3; passing false returns every slot row, deleted or not,
     * which is what initOftenAddresses counts.
     */
    public static Vector<Poi> queryOfenAddresses(Context ctx, boolean isComparedWithName) {
        return queryOfenAddresses(ctx, isComparedWithName, !isComparedWithName);
    }

    private static Vector<Poi> queryOfenAddresses(Context ctx, boolean isComparedWithName, boolean isAppntedDeleteStatus) {
        return queryDatasByCategory(ctx, 3, "updatetime desc",
                isComparedWithName, isAppntedDeleteStatus);
    }

    /**
     * Core category query. isAppntedDeleteStatus true leaves out the localstatus filter so deleted
     * rows come back too; isComparedWithName true keeps only pois whose isAvailable holds. The
     * cursor is closed in finally even when mapping throws, and a null or empty cursor gives an
     * empty Vector, not null.
     */
    private static Vector<Poi> queryDatasByCategory(Context ctx, int categoryFlag, String sortOrder,
            boolean isComparedWithName, boolean isAppntedDeleteStatus) {
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, " -->> ");
        }
        StringBuilder whereSB = new StringBuilder();
        whereSB.append("poiflag");
        whereSB.append(" = ");
        whereSB.append(categoryFlag);
        
        if(!isAppntedDeleteStatus) {
            whereSB.append(" AND ");
            whereSB.append("localstatus");
            whereSB.append(" != ");
            whereSB.append(3);
        }
        Vector<Poi> list = new Vector<Poi>();
        Cursor c = null;
        try {
            c = ctx.getContentResolver().query(FavoriteProviderConfigs.Favorite.CONTENT_URI,
                    FavoriteProviderConfigs.Favorite.project, whereSB.toString(), null, sortOrder);
            // moveToFirst is needed before the do-while because a fresh cursor sits before the
            // first row; the count check keeps the loop from reading an empty cursor.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    Poi poi = new Poi();
                    data2PoiObj(poi, c);
                    if (isComparedWithName) {
                    	if(poi.isAvailable()){
                    		list.add(poi);
                    	}
                    } else {
                        list.add(poi);
                    }
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            String listInfo = String.valueOf(list);
            int listSize = list.size();
            Log.i(LogTag.USER_CENTER, " -->> , list = " + listInfo + ", list.size() = " + listSize);
        }
        return list;
    }

    /**
     * True only when a favorite (poiflag 1) matches the poi's uniqueness fields and that row is
     * not marked deleted. Query errors are printed and treated as not found, so provider failures
     * turn into false.
     */
    public static boolean isFavorite(Context ctx, Poi poi) {
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, "poi=" + poi);
        }
        if (null == poi) {
            return false;
        }
        Poi favoritePoi = null;
        boolean result = false;
        try {
            favoritePoi = FavoriteProviderUtil.queryFavoriteByUniqueness(ctx, poi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The localstatus check is needed here because the uniqueness query does not filter out
        // deleted rows.
        if (null != favoritePoi && 3 != favoritePoi.getLocalStatus()) {
            result = true;
        } else {
            result = false;
        }
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, "savedPoi=" + favoritePoi + ",result=" + result);
        }
        return result;
    }
    
    /**
     * Same test as isFavorite, but returns the stored row with its favorite id and sync fields
     * instead of a boolean; null covers a null input, no match, a deleted row and a query error.
     */
    public static Poi isFavoritePoi(Context ctx, Poi poi) {
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, "poi=" + poi);
        }
        if (null == poi) {
            return null;
        }
        Poi favoritePoi = null;
        boolean result = false;
        try {
            favoritePoi = FavoriteProviderUtil.queryFavoriteByUniqueness(ctx, poi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != favoritePoi && 3 != favoritePoi.getLocalStatus()) {
            result = true;
        } else {
            result = false;
        }
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, "savedPoi=" + favoritePoi + ",result=" + result);
        }
        if(result){
        	return favoritePoi;
        }else{
        	return null;
        }
    }

    private static Vector<Poi> queryFavoritesByUniqueness(Context ctx, Poi poi) {
        return queryDatasByUniquenessAndCategory(ctx, poi, 1);
    }

    /**
     * Only the first of possibly several matching favorites is used; the query has no sort order,
     * so which row comes first is left to the provider.
     */
    public static Poi queryFavoriteByUniqueness(Context ctx, Poi poi) {
        Vector<Poi> collections = queryFavoritesByUniqueness(ctx, poi);
        return collections.size() > 0 ? collections.get(0) : null;
    }
    /**
     * The where clause and its selection arguments come from Poi.uniquenessWhere, then the
     * category test is appended with AND. No localstatus filter is applied, which lets callers see
     * rows marked deleted and revive them.
     */
    private static Vector<Poi> queryDatasByUniquenessAndCategory(Context ctx, Poi poi, int categoryFlag){
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, " -->> ");
        }
        Vector<Poi> list = new Vector<Poi>();
        StringBuilder whereSB = new StringBuilder();
        ArrayList<String> arrayList = new ArrayList<String>();
        Poi.uniquenessWhere(poi, whereSB, arrayList);
        whereSB.append(" AND ");
        whereSB.append("poiflag");
        whereSB.append(" = ");
        whereSB.append(categoryFlag);
        String where = whereSB.toString();
        String[] strings = toStrings(arrayList);
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            String stringsInfo = Arrays.toString(strings);
            Log.i(LogTag.USER_CENTER, " -->> , where = " + where + ", strings = " + stringsInfo );
        }
        Cursor c = null;
        try {
            c = ctx.getContentResolver().query(FavoriteProviderConfigs.Favorite.CONTENT_URI, FavoriteProviderConfigs.Favorite.project,
                    where, strings, null);
            if (null != c && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    Poi tmp = new Poi();
                    data2PoiObj(tmp, c);
                    list.add(tmp);
                } while (c.moveToNext());
            }
        } finally {
            if (null != c) {
                c.close();
            }
        }
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            String listInfo = String.valueOf(list);
            int listSize = list.size();
            Log.i(LogTag.USER_CENTER, " -->> , list = " + listInfo + ", list.size() = " + listSize);
        }
        return list;
    }

    /**
     * Returns 2 for a null poi or a query error and 0 once the update call returns; a poi with no
     * stored favorite throws RuntimeException instead of returning a code. The key is taken before
     * setCategory and setCustomName change the poi, so listeners can find the entry under its old
     * key.
     */
    public static int renameFavorite(Context ctx, Poi oldPoi, String cusName) {
        int result = 2;
        Poi.Key oldKey = null;
        if (null == oldPoi) {
            return result;
        }
        oldKey = oldPoi.generateKey();
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, "oldPoi=" + oldPoi);
        }
        oldPoi.setCategory(1);
        // An empty custom name falls back to the poi's own name, so clearing the name restores the
        // plain poi name.
        if (StringUtil.isNull(cusName)) {
            cusName = oldPoi.getName();
        }
        Poi originPoi = null;
        try {
            originPoi = queryFavoriteByUniqueness(ctx, oldPoi);
        } catch (Exception e1) {
            e1.printStackTrace();
            return result;
        }
        if (null == originPoi) {
            throw new RuntimeException("no record match");
        }
        ContentValues values = new ContentValues();
        values.put("oftenaddressname", cusName);
        // A poi without a server id keeps sync state "add"; one that has a server id is marked
        // "modify".
        if (StringUtil.isNull(oldPoi.getServerId())) {
            values.put("synchrostate", "add");
        } else {
            values.put("synchrostate", "modify");
        }
        try {
            // The row is addressed by appending the stored favorite id to the content URI, so only
            // that one record is touched.
            ctx.getContentResolver().update(
                    Uri.withAppendedPath(FavoriteProviderConfigs.Favorite.CONTENT_URI, "" + originPoi.getFavID()), values, null, null);
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        oldPoi.generateKey();
        oldPoi.setCustomName(cusName);

        // Only a successful update notifies listeners, with the renamed poi and the old key, as an
        // UPDATE on the favorite overlay.
        if (result == 0) {
            FavoriteEvent event = new FavoriteEvent();
            event.setNewPoi(oldPoi);
            event.setOldKey(oldKey);
            event.setEventMode(FavoriteEvent.EventMode.UPDATE);
            event.setCategoryFlag(OVERLAY_FAVORITE);
            favoriteListeners.conveyEvent(event);
        }

        return result;
    }

    /**
     * Return codes: 0 inserted or revived, 1 a live match already exists, 2 null poi, full list or
     * failure. The count includes deleted and unavailable rows, so rows marked deleted still use
     * up the 200 places.
     */
    public static int addFavorite(Context ctx, Poi poi) {
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, "poi=" + poi);
        }
        int favoriteNum = 0;

        if (null == poi) {
            return 2;
        }
        try {
        	// queryDatasByCategory(ctx, 1, false) resolves to where "poiflag = 1" only. A count
        	// error is printed and ignored, so the add goes on without the limit check.
        	Vector<Poi> collections = queryDatasByCategory(ctx, 1, false);
            if (null != collections) {
                favoriteNum = collections.size();
                if (favoriteNum >= FavoriteMaxNum) {
                	ToastHelper.show(R.string.fdnavi_fd_favorite_add_full);
                    return 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        poi.setCategory(1);
        if (StringUtil.isNull(poi.getCustomName())) {
            poi.setCustomName(poi.getName());
        }
        Poi favoritePoi = null;
        try {
            favoritePoi = queryFavoriteByUniqueness(ctx, poi);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        int result = 2;
        if (null != favoritePoi) {
            // A match is kept as is (code 1) when its hash is 0 or it is not marked deleted; only
            // a deleted row with a non-zero hash is revived in place, by copying its favorite id
            // into the poi so revertFavortite updates that row.
            if (0 == favoritePoi.getHash() || 3 != favoritePoi.getLocalStatus()) {
                result = 1;
            } else {
                poi.setFavID(favoritePoi.getFavID());
                result = revertFavortite(ctx, poi);
            }
        } else {
             result = insertFavorite(ctx, poi);
        }
        // The toast appears only for code 0, but the FAVORITE tag and the ADD event below follow
        // every path that reaches here, including code 1 and a failed write.
        if (result == 0) {
            ToastHelper.show(R.string.fdnavi_fd_favorite_add_suc);
        }
        poi.addPOITag(POIType.FAVORITE);
        noticeDataChange(poi, FavoriteEvent.EventMode.ADD, OVERLAY_FAVORITE);
        return result;
    }

    /**
     * Same flow as addFavorite without toasts or events. Its limit counts only live, available
     * favorites, and a match is revived only when it has a server id and its sync state is
     * "delete"; every other match returns 1.
     */
    public static int addFavoriteNoToast(Context ctx, Poi poi){
        if (Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, "poi=" + poi);
        }
        int favoriteNum = 0;

        if (null == poi) {
            return 2;
        }
        try {
        	Vector<Poi> collections = queryDatasByCategory(ctx, 1);
            if (null != collections) {
                favoriteNum = collections.size();
                if (favoriteNum >= FavoriteMaxNum) {
                	return 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        poi.setCategory(1);
        if (StringUtil.isNull(poi.getCustomName())) {
            poi.setCustomName(poi.getName());
        }
        Poi favoritePoi = null;
        try {
            favoritePoi = queryFavoriteByUniqueness(ctx, poi);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        int result = 2;
        if (null != favoritePoi) {
            if (StringUtil.isNull(favoritePoi.getServerId()) || !"delete".equals(favoritePoi.getSynchroState())) {
                result = 1;
            } else {
                poi.setFavID(favoritePoi.getFavID());
                result = revertFavortite(ctx, poi);
            }
        } else {
             result = insertFavorite(ctx, poi);
        }
        poi.addPOITag(POIType.FAVORITE);
        return result;
    }
    
    /**
     * Inserts a row under poiflag num with the poi's trench in state; type is not read. Returns 0
     * once the insert call returns and 2 for a null poi or an exception.
     */
    public static int insertPoiData(Context ctx, Poi poi, int num, int type) {
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, " -->> ");
        }
        int result = 2;
        if (null == poi) {
            return result;
        }
        
        try {
            ContentValues values = new ContentValues();
            convertUniquenessData(values, poi);
            convertGeneralData(values, poi);
            values.put("poiflag", num);
            values.put("state", poi.getOftenAddressTrench());
            ctx.getContentResolver().insert(FavoriteProviderConfigs.Favorite.CONTENT_URI, values);
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * Writes a new favorite row with poiflag 1; a provider exception is printed and gives 2.
     */
    private static int insertFavorite(Context ctx, Poi poi) {
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, " -->> ");
        }
        int result = 2;
        ContentValues values = new ContentValues();
        convertUniquenessData(values, poi);
        convertGeneralData(values, poi);
        values.put("poiflag", 1);

        try {
            ctx.getContentResolver().insert(FavoriteProviderConfigs.Favorite.CONTENT_URI, values);
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Overwrites the row named by poi.getFavID() with the poi's current fields and sets
     * localstatus to 1, taking it out of the deleted state that the localstatus != 3 filters hide.
     * The caller must have copied the stored favorite id into the poi first. Returns 0 unless the
     * update throws.
     */
    public static int revertFavortite(Context ctx, Poi poi) {
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, " -->> ");
        }
        int result = 0;
        ContentValues values = new ContentValues();
        convertUniquenessData(values, poi);
        convertGeneralData(values, poi);
        // Put after convertGeneralData so it overrides the localstatus copied from the poi.
        values.put("localstatus", 1);

        try {
            ctx.getContentResolver().update(
                    Uri.withAppendedPath(FavoriteProviderConfigs.Favorite.CONTENT_URI, "" + poi.getFavID()), values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            result = 2;
        }
        return result;
    }
    
    /**
     * Stores the poi in the slot named by extSaveType, after setting the poi's category to 3 and
     * its trench. The slot row must already exist, as seeded by initOftenAddresses; if it is
     * missing or the lookup fails the method returns 2 and writes nothing. The slot's stored
     * custom name is copied into the poi, so the slot keeps its label while its location changes.
     */
    public static int setupOftenAddress(Context ctx, Poi poi, int extSaveType) {
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, "poi=" + poi);
        }
        poi.setCategory(3);
        poi.setOftenAddressTrench(extSaveType);
        int result = 2;
        Poi oftenAddressPoi = null;
        
        try {
            // The lookup passes false, so a slot row marked deleted still counts as present.
            oftenAddressPoi = queryOftenAddressByTrench(ctx, extSaveType, false);
        } catch (Exception e1) {
            e1.printStackTrace();
            return result;
        }
        if (null == oftenAddressPoi) {
            return result;
        }
        
        // The update targets every row with poiflag 3 and this state, so several rows for one slot
        // would all be overwritten.
        StringBuilder whereSB = new StringBuilder();
        whereSB.append("poiflag");
        whereSB.append(" = ");
        whereSB.append(3);
        whereSB.append(" AND ");
        whereSB.append("state");
        whereSB.append(" = ");
        whereSB.append(extSaveType);
        
        poi.setCustomName(oftenAddressPoi.getCustomName());
        ContentValues values = new ContentValues();
        convertUniquenessData(values, poi);
        convertGeneralData(values, poi);
        try {
            ctx.getContentResolver().update(FavoriteProviderConfigs.Favorite.CONTENT_URI, values, whereSB.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        
        result = 0;
        // Only trenches 1 and 2 raise events, as HOME and COMPANY overlay adds; other slots update
        // without notice.
        setPoiCategory(poi, extSaveType);
        if (extSaveType == 1) {
            noticeDataChange(poi, FavoriteEvent.EventMode.ADD, OVERLAY_HOME);
        } else if (extSaveType == 2){
            noticeDataChange(poi, FavoriteEvent.EventMode.ADD, OVERLAY_COMPANY);
        }
        return result;
    }
    /**
     * Seeds five often-address rows under poiflag 3 when none exist at all, deleted ones included.
     * Name i gets trench i+1 and hash i+1, so the first row is trench 1 and the second trench 2,
     * the values that raise home and company events elsewhere. Calling it again after seeding does
     * nothing.
     */
    public static void initOftenAddresses(Context ctx) {
        new Vector<Poi>();
        Poi tempPoi = null;
        int favoriteNum = queryOfenAddresses(ctx, false).size();
        if(favoriteNum < 1){
            String[] carrier_names = {"家", "公司", "地址1", "地址2", "地址3"};
            for (int i = 0; i < carrier_names.length; i++) {
                tempPoi = new Poi();
                tempPoi.setCustomName(carrier_names[i]);
                tempPoi.setOftenAddressTrench(i+1);
                tempPoi.setHash(i+1);
                insertPoiData(ctx, tempPoi, 3, -1);
            }
        }        
    }
    
    /**
     * Clears a slot by writing a blank poi over it; poiflag is not in the values, so it stays 3,
     * and the trench is kept. Trenches 1 and 2 get hashes 1 and 2 so updateFavoriteByHash can
     * still address them. If no slot row is found, generateKey on null throws inside the try and
     * the method returns 2. The DELETE event uses refreshPoi, so a null refreshPoi sends nothing.
     */
    public static int erasureOftenAddress(Context ctx, int type, Poi refreshPoi) {
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, " -->> ");
        }
        int result = 2;
        Poi tempPoi = new Poi();
        tempPoi.setOftenAddressTrench(type);
        if (type == 1) {
            tempPoi.setHash(1);
        } else if (type == 2){
            tempPoi.setHash(2);
        }
        
        Poi oftenAddressPoi = null;
        try {
            oftenAddressPoi = queryOftenAddressByTrench(ctx, type, false);
            oftenAddressPoi.generateKey();
        } catch (Exception e1) {
            e1.printStackTrace();
            return result;
        }
        
        StringBuilder whereSB = new StringBuilder();
        whereSB.append("poiflag");
        whereSB.append(" = ");
        whereSB.append(3);
        whereSB.append(" AND ");
        whereSB.append("state");
        whereSB.append(" = ");
        whereSB.append(type);
        
        tempPoi.revertCustomName();
        ContentValues values = new ContentValues();
        convertUniquenessData(values, tempPoi);
        convertGeneralData(values, tempPoi);
        try {
            ctx.getContentResolver().update(FavoriteProviderConfigs.Favorite.CONTENT_URI, values, whereSB.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        
        result = 0;
        
        setPoiCategory(tempPoi, type);
        
        if (type == 1) {
            noticeDataChange(refreshPoi, FavoriteEvent.EventMode.DELETE, OVERLAY_HOME);
        } else if (type == 2){
            noticeDataChange(refreshPoi, FavoriteEvent.EventMode.DELETE, OVERLAY_COMPANY); 
        }
        
        return result;
    }

    /**
     * Handles only the first matching row; any others with the same uniqueness fields stay. A
     * lookup error ends the method silently, and provider errors from the write are printed only.
     */
    public static void deleteDataByUniquenessAndCategory(Context ctx, Poi poi, int categoryFlag) {
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            String poiInfo = String.valueOf(poi);
            Log.i(LogTag.USER_CENTER, " -->> , poi = " + poiInfo + ", categoryFlag = " + categoryFlag);
        }
        Vector<Poi> favoritePois = null;
        try {
            favoritePois = queryDatasByUniquenessAndCategory(ctx, poi, categoryFlag);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        Poi favoritePoi = null;
        if (favoritePois != null && favoritePois.size() > 0) {
            favoritePoi = favoritePois.get(0);
            favoritePoi.generateKey();
        } else {
            favoritePoi = null;
        }
        if (null != favoritePoi) {
            // Unsynced records are removed; synced ones are only marked for deletion
            if (StringUtil.isNull(favoritePoi.getServerId())) {
                try {
                    ctx.getContentResolver().delete(
                            Uri.withAppendedPath(FavoriteProviderConfigs.Favorite.CONTENT_URI, "" + favoritePoi.getFavID()), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ContentValues values = new ContentValues();
                values.put("synchrostate", "delete");
                favoritePoi.setSynchroState("delete");
                try {
                    ctx.getContentResolver().update(
                            Uri.withAppendedPath(FavoriteProviderConfigs.Favorite.CONTENT_URI, "" + favoritePoi.getFavID()), values, null,
                            null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Only favorites (category 1) produce an event; it carries the stored row, whose key was
        // regenerated above, as a DELETE on the favorite overlay.
        if (null != favoritePoi && categoryFlag == 1) {
            poi.addPOITag(POIType.FAVORITE);
            noticeDataChange(favoritePoi, FavoriteEvent.EventMode.DELETE, OVERLAY_FAVORITE);
        }
    }

    /**
     * With isComparedWithName false the delete filter is skipped too, so a slot marked deleted is
     * still returned. Null means no row for that trench.
     */
    public static Poi queryOftenAddressByTrench(Context ctx, int trench, boolean isComparedWithName) {
        Vector<Poi> collections = queryOftenAddressesByTrench(ctx, trench, isComparedWithName, !isComparedWithName);
        return collections.size() > 0 ? collections.get(0) : null;
    }

    /**
     * Same cursor walk as queryDatasByCategory, keyed on poiflag 3 and the state column with no
     * sort order; here the caller sets the two flags independently.
     */
    public static Vector<Poi> queryOftenAddressesByTrench(Context ctx, int trench, boolean isComparedWithName, boolean isAppointDeleteStatus) {
        if(Log.isLoggable(LogTag.USER_CENTER, Log.INFO)) {
            Log.i(LogTag.USER_CENTER, " -->> ");
        }
        Vector<Poi> list = new Vector<Poi>();
        StringBuilder whereSB = new StringBuilder();
        whereSB.append("poiflag");
        whereSB.append(" = ");
        whereSB.append(3);
        whereSB.append(" AND ");
        whereSB.append("state");
        whereSB.append(" = ");
        whereSB.append(trench);
        
        if(!isAppointDeleteStatus) {
            whereSB.append(" AND ");
            whereSB.append("localstatus");
            whereSB.append(" != ");
            whereSB.append(3);
        }
        
        Cursor c = null;
        try {
            c = ctx.getContentResolver().query(FavoriteProviderConfigs.Favorite.CONTENT_URI, FavoriteProviderConfigs.Favorite.project,
                    whereSB.toString(), null, null);
            if (null != c && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    Poi tmp = new Poi();
                    data2PoiObj(tmp, c);
                    if (isComparedWithName) {
                        if (tmp.isAvailable()) {
                            list.add(tmp);
                        }
                    } else {
                        list.add(tmp);
                    }
                } while (c.moveToNext());
            }
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Copies the non-identifying fields into the values. Navigation coordinates go through
     * Tool.getEncryptNum and are read back with Tool.getLocationNum in data2PoiObj, so the two
     * sides must stay paired. Text fields that may be null go through emptyIfNull, while custom
     * name and server id are put as they are.
     */
    private static void convertGeneralData(ContentValues values, Poi poi) {
        String encryptNumNaviLat = Tool.getEncryptNum(poi.getNaviLat());
        String encryptNumNaviLon = Tool.getEncryptNum(poi.getNaviLon());

        values.put("navilatitude", encryptNumNaviLat);
        values.put("navilonitude", encryptNumNaviLon);
        values.put("poiaddress", SystemInfoUtil.emptyIfNull(poi.getAddress()));
        values.put("poiphone", SystemInfoUtil.emptyIfNull(poi.getPhone()));
        values.put("poidetail", SystemInfoUtil.emptyIfNull(poi.getDiscription()));
        values.put("poicity", SystemInfoUtil.emptyIfNull(poi.getCity()));
        values.put("poilink", SystemInfoUtil.emptyIfNull(poi.getLink()));
        values.put("poitype", SystemInfoUtil.emptyIfNull(poi.getTypeName()));
        values.put("oftenaddressname", poi.getCustomName());
        values.put("isstation", poi.isStation() ? 1 : 0);
        values.put("serverid", poi.getServerId());
        values.put("state", poi.getOftenAddressTrench());
        values.put("hash", poi.getHash());
        values.put("localstatus", poi.getLocalStatus());
        values.put("fd_type", poi.getFdType());
        values.put("updatetime", poi.getUpdateTime());
    }

    /**
     * Writes the fields that identify a poi: converted latitude and longitude, name and nid. Each
     * write that stores a whole poi calls this before convertGeneralData.
     */
    private static void convertUniquenessData(ContentValues values, Poi poi) {
        String encryptNumLat = Tool.getEncryptNum(poi.getLat());
        String encryptNumLon = Tool.getEncryptNum(poi.getLon());
        if (Log.isLoggable(LogTag.USER_CENTER, Log.DEBUG)) {
            Log.d(LogTag.USER_CENTER, " -->> encryptNumLat=" + encryptNumLat + ", encryptNumLon=" + encryptNumLon);
        }
        values.put("latitude", encryptNumLat);
        values.put("longitude", encryptNumLon);
        values.put("poiname", poi.getName());
        values.put("nid", poi.getNid());
    }

    /**
     * Fills the poi from the cursor's current row by column name; the caller positions the cursor.
     * Navigation coordinates default to -1 and sync fields to empty strings and 0 when the cursor
     * has too few columns, so narrower rows still map. Category comes from poiflag and the
     * favorite id from _id.
     */
    public static void data2PoiObj(Poi poi, Cursor c) {
        int encryptNumNaviLat = -1;
        int encryptNumNaviLon = -1;
        // Older table versions lack the navigation and sync columns
        if(c.getColumnCount() > 22){
            encryptNumNaviLat = Tool.getLocationNum(c.getString(c.getColumnIndex("navilatitude")));
            encryptNumNaviLon = Tool.getLocationNum(c.getString(c.getColumnIndex("navilonitude")));
        }
        String synchroState = "";
        String serverId = "";
        int hash = 0;
        int localStatus = 0;
        int fdType = 0;
        // More than 27 columns means synchrostate, serverid, hash, localstatus and fd_type are all
        // present.
        if(c.getColumnCount() > 27){
            synchroState = c.getString(c.getColumnIndex("synchrostate"));
            serverId = c.getString(c.getColumnIndex("serverid"));
            hash = c.getInt(c.getColumnIndex("hash"));
            localStatus = c.getInt(c.getColumnIndex("localstatus"));
            fdType = c.getInt(c.getColumnIndex("fd_type"));
        }
        poi.setNid(c.getString(c.getColumnIndex("nid")));
        poi.setName(c.getString(c.getColumnIndex("poiname")));
        poi.setLat(Tool.getLocationNum(c.getString(c.getColumnIndex("latitude"))));
        poi.setLon(Tool.getLocationNum(c.getString(c.getColumnIndex("longitude"))));

        poi.setNaviLat(encryptNumNaviLat);
        poi.setNaviLon(encryptNumNaviLon);

        poi.setAddress(c.getString(c.getColumnIndex("poiaddress")));
        poi.setPhone(c.getString(c.getColumnIndex("poiphone")));
        poi.setDiscription(c.getString(c.getColumnIndex("poidetail")));
        poi.setCity(c.getString(c.getColumnIndex("poicity")));
        poi.setLink(c.getString(c.getColumnIndex("poilink")));
        poi.setTypeName(c.getString(c.getColumnIndex("poitype")));
        poi.setCustomName(c.getString(c.getColumnIndex("oftenaddressname")));
        poi.setStation(c.getInt(c.getColumnIndex("isstation")) == 1 ? true : false);
        poi.setFavID(c.getInt(c.getColumnIndex("_id")));
        poi.setOftenAddressTrench(c.getInt(c.getColumnIndex("state")));
        poi.setSynchroState(synchroState);
        poi.setServerId(serverId);
        poi.setUpdateTime(c.getLong(c.getColumnIndex("updatetime")));
        poi.setCategory(c.getInt(c.getColumnIndex("poiflag")));
        poi.setHash(hash);
        poi.setLocalStatus(localStatus);
        poi.setFdType(fdType);
    }

    /**
     * Copies the list into an array of the same length, in order; an empty list gives an empty
     * array.
     */
    public static String[] toStrings(ArrayList<String> arrayList) {
        String[] strings = new String[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            strings[i] = arrayList.get(i);
        }
        return strings;
    }

    /**
     * Adds a receiver for every FavoriteEvent that the methods here send.
     */
    public static void addFavoriteListeners(Listener.GenericListener<FavoriteEvent> listener) {
        favoriteListeners.add(listener);
    }

    /**
     * Counts only live, available favorites, unlike addFavorite's count; a query error is printed
     * and reported as not full.
     */
    public static boolean favoriteIsFull(Context ctx) {
        int favoriteNum = 0;
        try {
        	Vector<Poi> collections = queryDatasByCategory(ctx, 1);
            if (null != collections) {
                favoriteNum = collections.size();
                if (favoriteNum >= FavoriteMaxNum) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Returns rows with this hash from every category, newest update first. Exceptions are
     * swallowed, so an error yields whatever rows were read before it, possibly none.
     */
    public static ArrayList<Poi> queryHash(Context context, int hash) {
        ArrayList<Poi> list = new ArrayList<Poi>();
        StringBuilder whereSB = new StringBuilder();
        whereSB.append("hash");
        whereSB.append(" = ");
        whereSB.append(hash);
        Cursor c = null;
        try {
            c = context.getContentResolver().query(FavoriteProviderConfigs.Favorite.CONTENT_URI, FavoriteProviderConfigs.Favorite.project,
                    whereSB.toString(), null, "updatetime desc");

            if (null != c && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    Poi tmp = new Poi();
                    data2PoiObj(tmp, c);
                    list.add(tmp);
                } while (c.moveToNext());
            } 
        } catch (Exception e){
            e.getMessage();
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return list;
    }
    
    /**
     * Overwrites every row whose hash equals the poi's hash, in any category, and returns the
     * provider's count of changed rows, or -1 if the update throws. When the written poi has
     * localstatus 3, a DELETE event goes out on the overlay chosen by its trench: 1 home, 2
     * company, anything else favorite.
     */
    public static int updateFavoriteByHash(Context ctx, Poi poi){
        int result;
        StringBuilder whereSB = new StringBuilder();
        whereSB.append("hash");
        whereSB.append(" = ");
        whereSB.append(poi.getHash());
        ContentValues values = new ContentValues();
        convertUniquenessData(values, poi);
        convertGeneralData(values, poi);
        
        try {
            result = ctx.getContentResolver().update(FavoriteProviderConfigs.Favorite.CONTENT_URI, values, whereSB.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        
        if (poi.getLocalStatus() == 3) {
            int overlayFlag = poi.getOftenAddressTrench();
            if(overlayFlag == 1) {
                noticeDataChange(poi, FavoriteEvent.EventMode.DELETE, OVERLAY_HOME);
            } else if (overlayFlag == 2) {
                noticeDataChange(poi, FavoriteEvent.EventMode.DELETE, OVERLAY_COMPANY);
            } else {
                noticeDataChange(poi, FavoriteEvent.EventMode.DELETE, OVERLAY_FAVORITE);
            }
        }
        
        return result;
    }
    
    /**
     * Reads a user's table through CONTENT_TABLE_URI with the user id appended, skipping deleted
     * rows; oftenAddr -1 drops the poiflag test, and oftenAddr 3 gives "poiflag = 3 AND
     * localstatus != 3". An empty result seeds the default slots through initOftenAddresses, which
     * writes to CONTENT_URI, and the returned list stays empty.
     */
    public static ArrayList<Poi> querySetTableName(Context context, int userid, int oftenAddr) {
        ArrayList<Poi> list = new ArrayList<Poi>();
        StringBuilder whereSB = new StringBuilder();
        if(oftenAddr != -1) {
            whereSB.append("poiflag");
            whereSB.append(" = ");
            whereSB.append(oftenAddr);
            whereSB.append(" AND ");
        }
        whereSB.append("localstatus");
        whereSB.append(" != ");
        whereSB.append(3);
        Cursor c = null;
        try {
            Uri uri = Uri.withAppendedPath(FavoriteProviderConfigs.Favorite.CONTENT_TABLE_URI, "" + userid);
            c = context.getContentResolver().query(uri, FavoriteProviderConfigs.Favorite.project,
                    whereSB.toString(), null, "updatetime desc");

            if (null != c && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    Poi tmp = new Poi();
                    data2PoiObj(tmp, c);
                    list.add(tmp);
                } while (c.moveToNext());
            } 
        } catch (Exception e){
            e.getMessage();
        } finally {
            if (null != c) {
                c.close();
            }
        }
        if(list.size() < 1){
            initOftenAddresses(context);
        }
        return list;
    }
    
    /**
     * Like querySetTableName but on CONTENT_TABLE_USER_URI, with deleted rows optional. With
     * oftenAddr -1 and isDeleted true the where clause is empty, so every row of that table is
     * returned. An empty result also triggers initOftenAddresses.
     */
    public static ArrayList<Poi> queryOtherTable(Context context, int userid, int oftenAddr, boolean isDeleted) {
        ArrayList<Poi> list = new ArrayList<Poi>();
        StringBuilder whereSB = new StringBuilder();
        if(oftenAddr != -1) {
            whereSB.append("poiflag");
            whereSB.append(" = ");
            whereSB.append(oftenAddr);
        }
        
        if(!isDeleted) {
            // The AND is added only when a poiflag test precedes it, so the clause never starts
            // with AND.
            if (whereSB.length() > 0) {
                whereSB.append(" AND ");
            }
            whereSB.append("localstatus");
            whereSB.append(" != ");
            whereSB.append(3);
        }

        Cursor c = null;
        try {
            Uri uri = Uri.withAppendedPath(FavoriteProviderConfigs.Favorite.CONTENT_TABLE_USER_URI, "" + userid);
            c = context.getContentResolver().query(uri, FavoriteProviderConfigs.Favorite.project,
                    whereSB.toString(), null, "updatetime desc");

            if (null != c && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    Poi tmp = new Poi();
                    data2PoiObj(tmp, c);
                    list.add(tmp);
                } while (c.moveToNext());
            } 
        } catch (Exception e){
            e.getMessage();
        } finally {
            if (null != c) {
                c.close();
            }
        }
        if(list.size() < 1){
            initOftenAddresses(context);
        }
        return list;
    }

    /**
     * Deletes every row under the user's table URI; errors are printed and ignored.
     */
    public static void deleteAllDataByUserid(Context context, int userid) {
        try {
            Uri uri = Uri.withAppendedPath(FavoriteProviderConfigs.Favorite.CONTENT_TABLE_USER_URI, "" + userid);
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the main table, then reseeds the five default slots, since initOftenAddresses then
     * finds no poiflag 3 rows. The reseed runs even if the delete failed, and in that case the
     * existing slots make it do nothing.
     */
    public static void deleteAllFavorite(Context context) {
        try {
            context.getContentResolver().delete(FavoriteProviderConfigs.Favorite.CONTENT_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FavoriteProviderUtil.initOftenAddresses(context);
    }

}
