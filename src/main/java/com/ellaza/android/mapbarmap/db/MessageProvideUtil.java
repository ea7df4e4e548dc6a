/*
 * Reads and writes message rows through the ContentResolver at the MessageProviderConfigs.Message
 * URIs, with no state of its own. Writes go through convertData, which turns a MessageModel into
 * ContentValues; reads go through data2Message, which turns the current cursor row back into a
 * MessageModel. Most methods take their Context from GlobalUtil.getContext(), while three of the
 * delete methods and querySetTableName take it as a parameter. Selections are built by
 * concatenating int values into strings such as "type == 3", and every query sorts by "updatetime
 * desc". Failure is reported as 2 for insert and update, -1 for deletes, and 0 or an empty or
 * partial list for counts and the two table queries.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fenmerex.navi.model.MessageModel;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;

public class MessageProvideUtil {

	/**
	 * Because convertData never puts _id, the provider assigns the row id; the Uri returned by
	 * insert is discarded, so the caller does not learn that id. Returns 0 on success and 2 if any
	 * exception is thrown.
	 */
	public static int insertMessage(MessageModel entity) {
		try {
			ContentValues cv = new ContentValues();
			convertData(cv, entity);
			Context context = GlobalUtil.getContext();
			context.getContentResolver().insert(MessageProviderConfigs.Message.CONTENT_URI, cv);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	/**
	 * 查询所有消息
	 */
	public static ArrayList<MessageModel> queryMessage() {
		// The builder stays empty, so an empty selection string with no condition is passed.
		StringBuilder strBuilder = new StringBuilder();
		ArrayList<MessageModel> list = new ArrayList<MessageModel>();
		Context context = GlobalUtil.getContext();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MessageProviderConfigs.Message.CONTENT_URI,
					MessageProviderConfigs.Message.project, strBuilder.toString(), null,
					"updatetime desc");

			// The count check keeps moveToFirst off an empty cursor; a null or empty cursor yields
			// an empty list, while exceptions from query propagate because there is no catch.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MessageModel entity = data2Message(cursor);
					// As shown, data2Message always returns a new object, so this check never
					// skips a row.
					if (entity != null) {
						list.add(entity);
					}
				} while (cursor.moveToNext());
			}
			return list;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 根据 id 查询消息
	 */
	public static MessageModel queryMessageById(int _id) {
		StringBuilder strBuilder = new StringBuilder();
		// For _id 5 the selection is "_id == 5"; SQLite accepts == as equality.
		strBuilder.append("_id").append(" == ")
		.append(_id);
		MessageModel mMessageModel = null;
		Context context = GlobalUtil.getContext();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MessageProviderConfigs.Message.CONTENT_URI,
					MessageProviderConfigs.Message.project, strBuilder.toString(), null,
					"updatetime desc");

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Each pass overwrites the result, so if several rows matched, the last in
				// updatetime-desc order, the one with the oldest updatetime, would be returned;
				// null means no row matched.
				do {
					MessageModel entity = data2Message(cursor);
					if (entity != null) {
						mMessageModel = entity;
					}
				} while (cursor.moveToNext());
			}
			return mMessageModel;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 根据 tripKey 查询消息
	 */
	public static MessageModel queryMessageByKey(int tripKey) {
		StringBuilder strBuilder = new StringBuilder();
		// Several rows can share a tripKey; with updatetime values 300 and 100 the loop ends on
		// the 100 row, so the oldest match is returned.
		strBuilder.append("tripKey").append(" == ")
		.append(tripKey);
		MessageModel mMessageModel = null;
		Context context = GlobalUtil.getContext();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MessageProviderConfigs.Message.CONTENT_URI,
					MessageProviderConfigs.Message.project, strBuilder.toString(), null,
					"updatetime desc");

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MessageModel entity = data2Message(cursor);
					if (entity != null) {
						mMessageModel = entity;
					}
				} while (cursor.moveToNext());
			}
			return mMessageModel;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * Returns every message of the given type, newest updatetime first, or an empty list.
	 */
	public static ArrayList<MessageModel> queryMessageByType(int type) {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("type").append(" == ")
		.append(type);
		ArrayList<MessageModel> list = new ArrayList<MessageModel>();
		Context context = GlobalUtil.getContext();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MessageProviderConfigs.Message.CONTENT_URI,
					MessageProviderConfigs.Message.project, strBuilder.toString(), null,
					"updatetime desc");

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MessageModel entity = data2Message(cursor);
					if (entity != null) {
						list.add(entity);
					}
				} while (cursor.moveToNext());
			}
			return list;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Fetches the full projection only to read getCount; any exception is swallowed and 0 is
	 * returned, so 0 means either no rows or a failed query.
	 */
	public static int queryMessageCount() {
		StringBuilder strBuilder = new StringBuilder();
		Cursor cursor = null;
		try {
			Context context = GlobalUtil.getContext();
			cursor = context.getContentResolver().query(MessageProviderConfigs.Message.CONTENT_URI,
					MessageProviderConfigs.Message.project, strBuilder.toString(), null,
					"updatetime desc");
			int count = 0;
			if (cursor != null) {
				count = cursor.getCount();
			}
			return count;
		} catch (Exception e) {
			e.getMessage();
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static int queryUnreadMessageCount() {
		StringBuilder strBuilder = new StringBuilder();
		// Matches rows whose isRead was stored as 0, which convertData writes for an unread model
		// and the read-marking methods change to 1.
		strBuilder.append("isRead").append(" == 0");
		Cursor cursor = null;
		try {
			Context context = GlobalUtil.getContext();
			cursor = context.getContentResolver().query(MessageProviderConfigs.Message.CONTENT_URI,
					MessageProviderConfigs.Message.project, strBuilder.toString(), null,
					"updatetime desc");
			int count = 0;
			if (cursor != null) {
				count = cursor.getCount();
			}
			return count;
		} catch (Exception e) {
			e.getMessage();
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Counts rows with type == the argument, with the same swallow-and-return-0 behaviour as the
	 * other counts.
	 */
	public static int queryMessageCountByType(int type) {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("type").append(" == ").append(type);
		Cursor cursor = null;
		try {
			Context context = GlobalUtil.getContext();
			cursor = context.getContentResolver().query(MessageProviderConfigs.Message.CONTENT_URI,
					MessageProviderConfigs.Message.project, strBuilder.toString(), null,
					"updatetime desc");
			int count = 0;
			if (cursor != null) {
				count = cursor.getCount();
			}
			return count;
		} catch (Exception e) {
			e.getMessage();
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The row id is appended as a path segment, for example ".../5" for _id 5, with no selection;
	 * the result is the number of rows deleted, or -1 on any exception, including a null entity.
	 */
	public static int deleteMessage(MessageModel entity) {
		try {
			Context context = GlobalUtil.getContext();
			return context.getContentResolver().delete(
					Uri.withAppendedPath(MessageProviderConfigs.Message.CONTENT_URI, entity.get_id() + ""),
					null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * With a null selection, every row served by CONTENT_URI is deleted; the result is the deleted
	 * count, or -1 on failure.
	 */
	public static int deleteAllMessage(Context context) {
		try {
			return context.getContentResolver().delete(MessageProviderConfigs.Message.CONTENT_URI, 
					null,
					null);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Deletes all rows of one type and returns how many were removed, or -1 on failure.
	 */
	public static int deleteMessageByType(Context context, int type) {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("type").append(" == ").append(type);
		try {
			return context.getContentResolver().delete(MessageProviderConfigs.Message.CONTENT_URI, 
					strBuilder.toString(),
					null);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	/**
	 * Deletes every row sharing the tripKey, not just one, and returns the count, or -1 on
	 * failure.
	 */
	public static int deleteMessageByKey(Context context, int tripKey) {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("tripKey").append(" == ").append(tripKey);
		try {
			return context.getContentResolver().delete(MessageProviderConfigs.Message.CONTENT_URI, 
					strBuilder.toString(),
					null);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	

	/**
	 * A null selection updates every row, touching only isRead; the updated count is ignored, so 0
	 * is returned even when no row changed.
	 */
	public static int SetAllMessageRead() {
		try {
			ContentValues cv = new ContentValues();
			cv.put("isRead",1);
			Context context = GlobalUtil.getContext();

			context.getContentResolver().update(
					MessageProviderConfigs.Message.CONTENT_URI,
					cv, null,
					null);
			
			return 0;
		} catch (Exception e) {

			e.printStackTrace();
			return 2;
		}

	}
	
	public static int SetMessageRead(MessageModel entity) {
		// The id must come from a row read through data2Message, since insertMessage does not hand
		// back the assigned id.
		String selects = "_id" + " = "
				+ entity.get_id();

		try {
			ContentValues cv = new ContentValues();
			cv.put("isRead",1);
			Context context = GlobalUtil.getContext();
			
			context.getContentResolver().update(
					MessageProviderConfigs.Message.CONTENT_URI,
					cv,selects,
					null);
			return 0;
		} catch (Exception e) {

			e.printStackTrace();
			return 2;
		}

	}
		

	/**
	 * 更新一条信息
	 */
	public static int updateMessage(MessageModel entity) {
		// convertData writes every column except _id, so this overwrites all stored fields of the
		// row, isRead included, with the entity's current values.
		String selects = "_id" + " = "
				+ entity.get_id();

		try {
			ContentValues cv = new ContentValues();
			convertData(cv, entity);
			Context context = GlobalUtil.getContext();
			
			
			context.getContentResolver().update(
					MessageProviderConfigs.Message.CONTENT_URI, cv,
					selects, null);
			return 0;
		} catch (Exception e) {

			e.printStackTrace();
			return 2;
		}

	}
		
	/**
	 * 根据表名查询信息
	 */
	public static ArrayList<MessageModel> querySetTableName(Context context,int userId){
		// Queries CONTENT_TABLE_URI with userId appended as a path segment; unlike the other list
		// queries, it catches exceptions and returns whatever rows were collected before the
		// failure.
		ArrayList<MessageModel> mList = new ArrayList<MessageModel>();
		StringBuilder strBuilder = new StringBuilder();
		Cursor cursor =null;
		try {
			cursor = context.getContentResolver().query(
					Uri.withAppendedPath(MessageProviderConfigs.Message.CONTENT_TABLE_URI, userId+""),
					MessageProviderConfigs.Message.project,strBuilder.toString(),
					null,"updatetime desc");
			
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MessageModel entity = data2Message(cursor);					
					mList.add(entity);					
				}while(cursor.moveToNext());
			}
			return mList;
		} catch (Exception e) {
			e.getMessage();
			return mList;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 根据表名查询信息
	 */
	public static ArrayList<MessageModel> queryOtherTable(int userId){
		ArrayList<MessageModel> mList = new ArrayList<MessageModel>();
		StringBuilder strBuilder = new StringBuilder();
		Cursor cursor = null;
		try {
			// Same pattern as querySetTableName, but against CONTENT_TABLE_USER_URI and with the
			// context from GlobalUtil.
			cursor = GlobalUtil.getContext().getContentResolver().query(
					Uri.withAppendedPath(MessageProviderConfigs.Message.CONTENT_TABLE_USER_URI, userId+""),
					MessageProviderConfigs.Message.project,strBuilder.toString(),
					null, "updatetime desc");
			
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MessageModel entity = data2Message(cursor);					
					mList.add(entity);					
				}while(cursor.moveToNext());
			}
			return mList;
		} catch (Exception e) {
			e.getMessage();
			return mList;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Reads the row the cursor is already positioned on and does not move it, so callers must call
	 * moveToFirst or moveToNext first; every named column must be present in the cursor. read
	 * becomes true only when isRead holds exactly 1.
	 */
	public static MessageModel data2Message(final Cursor cursor) {
		MessageModel entity = new MessageModel();
		entity.set_id(cursor.getInt(cursor
				.getColumnIndex("_id")));
		
		entity.setContent(cursor.getString(cursor
				.getColumnIndex("content")));
		
		entity.setCreateTime(cursor.getLong(cursor
				.getColumnIndex("createTime")));

		entity.setUpdateTime(cursor.getLong(cursor
				.getColumnIndex("updatetime")));

		entity.setType(cursor.getInt(cursor
				.getColumnIndex("type")));
		
		entity.setRead(cursor.getInt(cursor
				.getColumnIndex("isRead")) == 1);
		
		entity.setTripKey(cursor.getInt(cursor
				.getColumnIndex("tripKey")));
		entity.setWeatherContent(cursor.getString(cursor
				.getColumnIndex("weatherContent")));

		return entity;
	}

	/**
	 * _id is left out so inserts get a provider-assigned id and updates never change it; the
	 * boolean read flag is stored as 1 or 0, matching the isRead == 0 filter and data2Message.
	 */
	public static void convertData(ContentValues cv, MessageModel entity) {
		cv.put("content", entity.getContent());
		cv.put("createTime",
				entity.getCreateTime());

		cv.put("updatetime",
				entity.getUpdateTime());
		
		cv.put("type", entity.getType());

		cv.put("isRead",
				entity.isRead() ? 1 : 0);
		cv.put("tripKey",
				entity.getTripKey());
		cv.put("weatherContent",
				entity.getWeatherContent());
		

	}

}
