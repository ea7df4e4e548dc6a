/*
 * Reads and writes car-logo rows through a ContentResolver, using the URIs from
 * CarLogoProviderConfigs.CarLogo and per-user URIs built by appending a user id as a path segment.
 * Rows are mapped to CarLogoBean by data2CarLogoBean, and beans are turned into ContentValues by
 * convertData, so the two must agree on column names. Some methods take a Context and the rest use
 * the context from GlobalUtil. Every query sorts by updatetime ascending and closes its cursor in
 * finally. Failure is reported as 2 for insert and update and as -1 for delete, while the list
 * queries swallow errors.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fenmerex.navi.viewer.widget.carlogowidget.CarLogoBean;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;

public class CarLogoEyeProvideUtil {

	
	/**
	 * Returns 0 when nothing throws and 2 otherwise. The Uri returned by insert is discarded, so 0
	 * only means that no exception occurred.
	 */
	public static int insertCarLogo(Context context, CarLogoBean bBean) {
		StringBuilder selection = new StringBuilder();
		Cursor cursor = null; 
		try {
			cursor = context.getContentResolver().query(
					CarLogoProviderConfigs.CarLogo.CONTENT_URI, CarLogoProviderConfigs.CarLogo.project,
					selection.toString(), null, "updatetime asc");
			ContentValues values = new ContentValues();
			// convertData does not include _id, so the provider assigns the row id.
			convertData(values, bBean);
			context.getContentResolver().insert(CarLogoProviderConfigs.CarLogo.CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}
	
	/**
	 * 查询车标
	 */
	public static ArrayList<CarLogoBean> queryCarLogo(boolean isHistory) {
		StringBuilder selection = new StringBuilder();
		// Without history, the selection becomes "localstatus != 3", which hides rows whose status
		// is 3. With history, no filter is added.
		if(!isHistory){
			selection.append("localstatus");
			selection.append(" != ");
			selection.append(3);
		}
		ArrayList<CarLogoBean> carLogoList = new ArrayList<CarLogoBean>();
		Cursor cursor = null;
		try {
			cursor = GlobalUtil.getContext().getContentResolver().query(
					CarLogoProviderConfigs.CarLogo.CONTENT_URI, CarLogoProviderConfigs.CarLogo.project,
					selection.toString(), null, "updatetime asc");
			// Checking getCount first lets the do-while read the first row directly. This method
			// has no catch, so query errors reach the caller.
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					CarLogoBean bean = data2CarLogoBean(cursor);
					if(null != bean){
						carLogoList.add(bean);
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return carLogoList;
	}
	
	public static CarLogoBean queryCarLogoById(int id) {
		StringBuilder selection = new StringBuilder();
		selection.append("_id");
		selection.append(" == ");
		// Builds a selection such as "_id == 5"; SQLite accepts == as equality.
		selection.append(id);
		CarLogoBean bean = null;
		Cursor cursor = null;
		try {
			cursor = GlobalUtil.getContext().getContentResolver().query(
					CarLogoProviderConfigs.CarLogo.CONTENT_URI, CarLogoProviderConfigs.CarLogo.project,
					selection.toString(), null, "updatetime asc");
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// If several rows match, each one overwrites bean, so the last row in updatetime
				// order wins. If none match, the method returns null.
				do {
					CarLogoBean beanTemp = data2CarLogoBean(cursor);
                    if(null != beanTemp){
                    	bean = beanTemp;
                    }
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bean;
	}
	
	public static CarLogoBean queryCarLogoByLogoId(int logoId) {
		StringBuilder selection = new StringBuilder();
		selection.append("logoId");
		selection.append(" == ");
		// Same pattern as queryCarLogoById, but filtering on the logoId column.
		selection.append(logoId);
		CarLogoBean bean = null;
		Cursor cursor = null;
		try {
			cursor = GlobalUtil.getContext().getContentResolver().query(
					CarLogoProviderConfigs.CarLogo.CONTENT_URI, CarLogoProviderConfigs.CarLogo.project,
					selection.toString(), null, "updatetime asc");
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					CarLogoBean beanTemp = data2CarLogoBean(cursor);
                    if(null != beanTemp){
                    	bean = beanTemp;
                    }
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bean;
	}
	
	public static int queryCarLogoCount(boolean isHistory) {
		// Uses the same filter as queryCarLogo. On an exception count stays 0, so a failure looks
		// the same as an empty table.
		int count = 0;
		StringBuilder selection = new StringBuilder();
		if(!isHistory){
			selection.append("localstatus");
			selection.append(" != ");
			selection.append(3);
		}
		Cursor cursor = null;
		try {
			cursor = GlobalUtil.getContext().getContentResolver().query(
					CarLogoProviderConfigs.CarLogo.CONTENT_URI, CarLogoProviderConfigs.CarLogo.project,
					selection.toString(), null, "updatetime asc");
			if(null != cursor){
				count = cursor.getCount();
			}
		} catch (Exception e) {
				e.getMessage();
		}finally{
			if(null != cursor){
				cursor.close();	
			}
		}
		return count;
	}
	
	/**
	 * 
	 * @param bean its _id is appended to the uri
	 * @return number of deleted rows, -1 on failure
	 */
	public static int deleteCarLogo(final CarLogoBean bean) {
		try {
			// The bean's _id becomes the last path segment, for example .../7. A null bean throws
			// inside the try and yields -1.
			int result = GlobalUtil.getContext().getContentResolver().delete(
					Uri.withAppendedPath(CarLogoProviderConfigs.CarLogo.CONTENT_URI,
							bean.get_id()+""), null, null);
			return result;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public static int deleteAllCarLogo(Context context) {
		try {
			// A null selection deletes every row. Returns the number of rows deleted, or -1 on
			// error.
			int result = context.getContentResolver().delete(
					CarLogoProviderConfigs.CarLogo.CONTENT_URI, null, null);
			return result;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	
	public static int updateCarLogo(CarLogoBean bean) {
		// For _id 12 the clause is "_id = 12". The row count returned by update is ignored, so 0
		// is returned even if no row matched.
		String where = "_id" + " = " + bean.get_id();
		try {
			ContentValues values = new ContentValues();
			convertData(values, bean);
			GlobalUtil.getContext().getContentResolver().update(CarLogoProviderConfigs.CarLogo.CONTENT_URI, values, where, null);
		} catch(Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 0;
	}
	
	
	public static ArrayList<CarLogoBean> querySetTableName(Context context,int userId) {
		ArrayList<CarLogoBean> carLogoList = new ArrayList<CarLogoBean>();
		Cursor cursor = null;
		StringBuilder selection = new StringBuilder();
		try {
			// userId is appended to CONTENT_TABLE_URI. Exceptions are swallowed, so the caller
			// gets whatever rows were added before the failure, or an empty list.
			cursor = context.getContentResolver().query(
					Uri.withAppendedPath(CarLogoProviderConfigs.CarLogo.CONTENT_TABLE_URI, userId+""),
					CarLogoProviderConfigs.CarLogo.project,
					selection.toString(), null, "updatetime asc");
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					carLogoList.add(data2CarLogoBean(cursor));
				} while (cursor.moveToNext());
			}
		}catch(Exception e) {
			e.getMessage();
		}finally {
			if(null != cursor){
				cursor.close();
			}
		}
		return carLogoList;
	}
	
	public static ArrayList<CarLogoBean> queryOtherTable(int useid) {
		ArrayList<CarLogoBean> carLogoList = new ArrayList<CarLogoBean>();
		Cursor cursor = null;
		StringBuilder selection = new StringBuilder();
		try {
			// Same as querySetTableName, but it queries CONTENT_TABLE_USER_URI using the
			// GlobalUtil context.
			cursor = GlobalUtil.getContext().getContentResolver().query(
					Uri.withAppendedPath(CarLogoProviderConfigs.CarLogo.CONTENT_TABLE_USER_URI, useid+""),
					CarLogoProviderConfigs.CarLogo.project,
					selection.toString(), null, "updatetime asc");
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					carLogoList.add(data2CarLogoBean(cursor));
				} while (cursor.moveToNext());
			}
		}catch(Exception e) {
			e.getMessage();
		}finally {
			if(null != cursor){
				cursor.close();
			}
		}
		return carLogoList;
	}
	
	
	public static void deleteAllDataByUserid(Context context,int useid) {
		try {
			// The number of deleted rows is discarded, and errors are only printed.
			context.getContentResolver().delete(
					Uri.withAppendedPath(CarLogoProviderConfigs.CarLogo.CONTENT_TABLE_USER_URI,
							useid+""), null, null);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static CarLogoBean data2CarLogoBean(Cursor cursor) {
		CarLogoBean bean = new CarLogoBean();
		// Each column is looked up by name, so the projection must include _id, logoId,
		// localFileName, serverFileName and updatetime. localstatus is not read, so returned beans
		// keep whatever localStatus CarLogoBean starts with.
		bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
		bean.setLogoID(cursor.getInt(cursor.getColumnIndex("logoId")));
		bean.setLocalFileName(cursor.getString(cursor.getColumnIndex("localFileName")));
		bean.setServerFileName(cursor.getString(cursor.getColumnIndex("serverFileName")));
		bean.setUpdateTime(cursor.getInt(cursor.getColumnIndex("updatetime")));
		return bean;
	}
	
	public static void convertData(ContentValues values, CarLogoBean bean){
		// Writes five columns but not _id: inserts let the provider choose the id, and updates
		// target the row through the where clause.
		values.put("logoId", bean.getLogoID());
		values.put("serverFileName", bean.getServerFileName());
		values.put("localFileName", bean.getLocalFileName());
		values.put("updatetime", bean.getUpdateTime());
		values.put("localstatus", bean.getLocalStatus());
	}
}
