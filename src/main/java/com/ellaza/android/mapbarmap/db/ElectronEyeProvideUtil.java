/*
 * Wraps ContentResolver calls on the ElectronEye content URIs to store, find, update and delete
 * DBUserCameraData records. Reads build a selection string, query with ElectronEye.project sorted
 * by hash ascending, and turn each cursor row into a record through data2UserCameraData. Writes
 * fill ContentValues through convertData, so these two methods hold the shared column mapping.
 * Coordinates are stored as Tool.getEncryptNum strings and read back through Tool.getLocationNum.
 * Insert and update report 0 for success and 2 for failure.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.ellaza.android.mapbarmap.db.ElectronEyeProviderConfigs.ElectronEye;
import com.ellaza.android.query.util.Tool;
import com.ellaza.navi.UserCameraData;

import java.util.ArrayList;
import java.util.Vector;

public class ElectronEyeProvideUtil {

	/**
	 * Upserts by hash. If a row already has elcameraData.hash, it is overwritten. Otherwise a row
	 * is inserted only when queryElectronEyeByPoint finds nothing at the same position; if
	 * something is there, 2 is returned. Any exception, including a null cursor failing on
	 * getCount, also yields 2.
	 */
	public static int insertElectronEye(Context context, DBUserCameraData elcameraData) {
		StringBuilder builder = new StringBuilder();
		builder.append("hash");
		builder.append(" == ");
		builder.append(elcameraData.hash);
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ElectronEye.CONTENT_URI,
					ElectronEye.project, builder.toString(), null, "hash asc");
			ContentValues values = new ContentValues();
			// The values are built before branching, so the update and the insert both get the
			// same set.
			convertData(values, elcameraData);
			if (cursor.getCount() > 0) {
				// The update reuses the hash selection, so every row with that hash receives the
				// new values.
				context.getContentResolver().update(ElectronEye.CONTENT_URI, values, builder.toString(), null);
			} else if (null == queryElectronEyeByPoint(context, elcameraData.position.x, elcameraData.position.y)) {
				context.getContentResolver().insert(ElectronEye.CONTENT_URI, values);
			} else {
				return 2;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return 0;
	}
	
	/**
	 * 获取所有的电子眼数据
	 * @param context
	 * @param isGetAll 是否包含已经删除的数据
	 * @return
	 */
	public static Vector<DBUserCameraData> queryElectronEye(Context context, boolean isGetAll) {
		// Rows with localstatus 3 are left out unless isGetAll is true. Query exceptions are not
		// caught here and reach the caller.
		StringBuilder selection = new StringBuilder();
		if (!isGetAll) {
			selection.append("localstatus");
			selection.append(" != ");
			selection.append(3);
		}
		Vector<DBUserCameraData> elList = new Vector<DBUserCameraData>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ElectronEye.CONTENT_URI,
					ElectronEye.project, selection.toString(), null, "hash asc");
			// Both checks are required because the do-while reads a row before it tests
			// moveToNext.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					DBUserCameraData userCameraData = data2UserCameraData(cursor);
					if (userCameraData != null) {
						elList.add(userCameraData);
					}

				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return elList;
	}
	
	/**
	 * 通过id查询电子眼
	 * @param context
	 * @param id
	 * @return
	 */
	public static DBUserCameraData queryElectronEyeById(Context context,
			int id) {
		// This matches the id column, not the _id key that updateElectronEye and deleteElectronEye
		// use.
		StringBuilder selection = new StringBuilder();
		selection.append("id");
		selection.append(" == ");
		selection.append(id);
		DBUserCameraData elcamera = null;
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ElectronEye.CONTENT_URI,
					ElectronEye.project, selection.toString(), null, "hash asc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Each matching row replaces elcamera, so with several matches the last in
				// ascending hash order is returned. With no match the result is null.
				do {
					DBUserCameraData temp = data2UserCameraData(cursor);
					if (temp != null) {
						elcamera = temp;
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return elcamera;
	}
	
	/**
	 * 通过坐标点获取电子眼信息
	 * @param context
	 * @param lati
	 * @param longi
	 * @return
	 */
	public static DBUserCameraData queryElectronEyeByPoint(Context context,
			int lati, int longi) {
		// Both coordinates are encoded with Tool.getEncryptNum and quoted, because convertData
		// stores these columns as encoded strings. An exact string match is therefore needed.
		StringBuilder selection = new StringBuilder();
		selection.append("lon");//特殊处理
		selection.append(" == ");
		selection.append("'" + Tool.getEncryptNum(lati) + "'");
		selection.append(" AND ");
		selection.append("lat");
		selection.append(" == ");
		selection.append("'" + Tool.getEncryptNum(longi) + "'");
		DBUserCameraData elcamera = null;
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ElectronEye.CONTENT_URI,
					ElectronEye.project, selection.toString(), null, "hash asc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					DBUserCameraData temp = data2UserCameraData(cursor);
					if (temp != null) {
						elcamera = temp;
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return elcamera;
	}
	
	/**
	 * 根据hash查询电子眼数据
	 * @param context
	 * @param retUserCamera 引擎返回的数据
	 * @return
	 */
	public static DBUserCameraData queryElectronEyeByHash(Context context,UserCameraData retUserCamera) {
		DBUserCameraData elcamera = null;
		// A null engine result or empty userData returns null without querying.
		if(retUserCamera == null || TextUtils.isEmpty(retUserCamera.userData)){
			return elcamera;
		}
		// userData is comma-separated text whose first field is the hash. For example, "1234,abc"
		// selects hash 1234, while text with no comma returns null.
		String array[] = retUserCamera.userData.split(",");
		if(array == null || array.length < 2){
			return null;
		}
		String hashStr = array[0]; 
		StringBuilder selection = new StringBuilder();
		selection.append("hash");
		selection.append(" == ");
		selection.append(hashStr);
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ElectronEye.CONTENT_URI,
					ElectronEye.project, selection.toString(), null, "hash asc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					DBUserCameraData temp = data2UserCameraData(cursor);
					if (temp != null) {
						elcamera = temp;
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return elcamera;
	}
	
	/**
	 * 根据hash查询电子眼数据
	 * @param context
	 * @param hash
	 * @return
	 */
	public static DBUserCameraData queryElectronEyeByHash(Context context,int hash) {
		// This is the same lookup with a numeric hash, so no parsing is needed. As in the other
		// lookups, the last matching row wins.
		StringBuilder selection = new StringBuilder();
		selection.append("hash");
		selection.append(" == ");
		selection.append(hash);
		DBUserCameraData elcamera = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ElectronEye.CONTENT_URI,
					ElectronEye.project, selection.toString(), null, "hash asc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					DBUserCameraData temp = data2UserCameraData(cursor);
					if (temp != null) {
						elcamera = temp;
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return elcamera;
	}

	/**
	 * 获取此表中电子眼的条数
	 * @param context
	 * @param isGetAll
	 * @return
	 */
	public static int queryElectronEyeCount(Context context,boolean isGetAll) {
		// Counts rows by running the full projection query and reading getCount. If anything
		// throws, the count stays 0.
		int count = 0;
		Cursor cursor = null;
		StringBuilder selection = new StringBuilder();
		if (!isGetAll) {
			selection.append("localstatus");
			selection.append(" != ");
			selection.append(3);
		}
		try {
			cursor = context.getContentResolver().query(ElectronEye.CONTENT_URI,
					ElectronEye.project, selection.toString(), null, "hash asc");
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.getMessage();
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		return count;
	}
	
	/**
	 * 删除 电子眼
	 * @param context
	 * @param elcamera
	 */
	public static int deleteElectronEye(Context context,DBUserCameraData elcamera){
		// The row is addressed by appending its _id to CONTENT_URI instead of using a selection.
		// The result is the provider's deleted-row count, or -1 if the call throws, including when
		// elcamera is null.
		int nRet = -1;
		try {
			Uri eluri = Uri.withAppendedPath(ElectronEye.CONTENT_URI, "" + elcamera._id);
			nRet = context.getContentResolver().delete(eluri, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nRet;
	}
	
	/**
	 * 删除表中全部数据
	 * @param context
	 * @return
	 */
	public static int deleteAllElectronEye(Context context){
		int nRet = -1;
		try {
			// With a null selection there is no filter, so every row behind CONTENT_URI is
			// deleted.
			nRet = context.getContentResolver().delete(ElectronEye.CONTENT_URI, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nRet;
	}
	
	/**
	 * 更新电子眼信息
	 * @param context
	 * @param data
	 * @return
	 */
	public static int updateElectronEye(Context context,DBUserCameraData data){
		// Targets the row by _id. It returns 0 even when no row matched, because the update count
		// is not checked.
		String where = BaseColumns._ID+ " = " + data._id;
		try {
			ContentValues values = new ContentValues();
			convertData(values, data);
			context.getContentResolver().update(ElectronEye.CONTENT_URI, values, where, null);
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		} 
		return 0;
	}
	
	/**
	 * 更新电子眼信息
	 * @param context
	 * @param data
	 * @return
	 */
	public static int updateElectronEyeByHash(Context context,DBUserCameraData data){
		// Every row sharing data.hash is overwritten, and the affected-row count is ignored.
		String where = "hash"+ " = " + data.hash;
		try {
			ContentValues values = new ContentValues();
			convertData(values, data);
			context.getContentResolver().update(ElectronEye.CONTENT_URI, values, where, null);
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		} 
		return 0;
	}
	
	/**
	 * 获得本地电子眼
	 * @param context
	 * @param userId
	 * @return
	 */
	public static ArrayList<DBUserCameraData> querySetTableName(Context context,int userId,boolean isGetAll) {
		// Queries CONTENT_TABLE_URI with userId appended as a path segment, using the same
		// localstatus filter as queryElectronEye. Exceptions are swallowed, so a failure partway
		// through returns the rows read so far.
		ArrayList<DBUserCameraData> eLlist = new ArrayList<DBUserCameraData>();
		Cursor cursor = null;
		StringBuilder selection = new StringBuilder();
		if (!isGetAll) {
			selection.append("localstatus");
			selection.append(" != ");
			selection.append(3);
		}
		try {
			Uri uri =  Uri.withAppendedPath(ElectronEye.CONTENT_TABLE_URI,""+userId);
			cursor = context.getContentResolver().query(uri,
					ElectronEye.project,selection.toString(), null, "hash asc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					DBUserCameraData elEnData = data2UserCameraData(cursor);
					eLlist.add(elEnData);
				} while (cursor.moveToNext());
			}
		} catch(Exception e){
			e.getMessage();
		} 
		finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return  eLlist;
	}
	
	/**
	 * 获得非本地电子眼
	 * @param context
	 * @param userId
	 * @param isGetAll 是否包含已经删除的数据
	 * @return
	 */
	public static ArrayList<DBUserCameraData> queryOtherTable(Context context,int userId,boolean isGetAll) {
		// Same as querySetTableName, but against CONTENT_TABLE_USER_URI, the path that
		// deleteAllDataByUserid clears.
		ArrayList<DBUserCameraData> eLlist = new ArrayList<DBUserCameraData>();
		StringBuilder selection = new StringBuilder();
		if (!isGetAll) {
			selection.append("localstatus");
			selection.append(" != ");
			selection.append(3);
		}
		Cursor cursor = null;
		try {
			Uri uri =  Uri.withAppendedPath(ElectronEye.CONTENT_TABLE_USER_URI,""+userId);
			cursor = context.getContentResolver().query(uri,
					ElectronEye.project,selection.toString(), null, "hash asc");
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					DBUserCameraData elEnData = data2UserCameraData(cursor);
					eLlist.add(elEnData);
				} while (cursor.moveToNext());
			}
		} catch(Exception e){
			e.getMessage();
		} 
		finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return  eLlist;
	}
	
	/**
	 * Deletes with no selection on CONTENT_TABLE_USER_URI plus userId, so the provider decides
	 * what that path removes. Failures are only printed.
	 */
	public static void deleteAllDataByUserid(Context context,int userId){
		try {
			Uri uri =  Uri.withAppendedPath(ElectronEye.CONTENT_TABLE_USER_URI,""+userId);
			context.getContentResolver().delete(uri,null , null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the cursor's current row, so the caller must position it first. Every column looked up
	 * must be in ElectronEye.project, or getColumnIndex gives -1 and the read fails.
	 */
	public static DBUserCameraData data2UserCameraData(Cursor cursor) {
		// Tool.getLocationNum decodes the stored strings. lat becomes the Point's x and lon its y,
		// mirroring convertData.
		int lati = Tool.getLocationNum(cursor.getString(cursor.getColumnIndex("lat")));//特殊处理
		int longi = Tool.getLocationNum(cursor.getString(cursor.getColumnIndex("lon")));//特殊处理
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		short speedLimit = cursor.getShort(cursor.getColumnIndex("speedLimit"));
		// The name column is passed as the constructor's last argument.
		String dir = cursor.getString(cursor.getColumnIndex("name"));
		
		DBUserCameraData userCameraData = new DBUserCameraData(
				new Point(lati, longi), type, speedLimit, dir);
		userCameraData._id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
		userCameraData.absDistance = cursor.getInt(cursor.getColumnIndex("absDistance"));
		userCameraData.angle = cursor.getShort(cursor.getColumnIndex("angle"));
		userCameraData.updateTime = cursor.getInt(cursor.getColumnIndex("updatetime"));
		userCameraData.distance = cursor.getShort(cursor.getColumnIndex("distance"));
		userCameraData.reportDistance = cursor.getInt(cursor.getColumnIndex("reportDistance"));
		// Only a stored 1 gives true; 0 or any other value gives false.
		userCameraData.isUserCamera = cursor.getInt(cursor.getColumnIndex("isUserCamera")) == 1 ? true : false;
		userCameraData.id = cursor.getInt(cursor.getColumnIndex("id"));
		userCameraData.userData = cursor.getString(cursor.getColumnIndex("userData"));
		userCameraData.hash = cursor.getInt(cursor.getColumnIndex("hash"));
		userCameraData.localStatus = cursor.getInt(cursor.getColumnIndex("localstatus"));
		
		return userCameraData;
	}
	
	/**
	 * Writes every persisted field except _id, so an update leaves the row key alone. The same
	 * values serve the insert and both update paths. position.x goes to lat and position.y to lon,
	 * each as a Tool.getEncryptNum string.
	 */
	public static void convertData(ContentValues values, DBUserCameraData data) {
		values.put("id", data.id);
		values.put("lat", Tool.getEncryptNum(data.position.x));//特殊处理
		values.put("lon", Tool.getEncryptNum(data.position.y));//特殊处理
		values.put("type", data.type);
		values.put("absDistance", data.absDistance);
		values.put("angle", data.angle);
		values.put("updatetime", Long.valueOf(data.updateTime));
		values.put("speedLimit", data.speedLimit);
		values.put("distance", data.distance);
		values.put("reportDistance", data.reportDistance);
		values.put("isUserCamera", data.isUserCamera ? 1 : 0);
		values.put("name", data.name);
		values.put("userData", data.userData);
		values.put("hash", data.hash);
		values.put("localstatus", data.localStatus);
		
	}
}
