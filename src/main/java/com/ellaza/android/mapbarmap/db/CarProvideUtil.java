/*
 * Stores and reads vehicle records through a content provider at
 * CarProviderConfigs.Car.CONTENT_URI, with per-user table URIs for bulk reads and deletes. Every
 * write converts an Information object to ContentValues with convertData, and every read maps the
 * current cursor row back with data2Car, so the two must cover the same columns. Selections are
 * raw SQL strings, and several reads skip rows whose localstatus is 3. The int-returning writes
 * use 0 for success and 2 for failure or refusal. insertCar calls queryCarCount to cap the active
 * rows per vehicle type before it inserts.
 */
package com.ellaza.android.mapbarmap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.ellaza.android.NaviApplication;
import com.ellaza.android.bean.truck.Information;

import java.util.ArrayList;

/**
 * @Description车辆信息数据库操作类
 */
public class CarProvideUtil {

    /**
     * Inserts or updates a car keyed on its hash column. Returns 0 when rows were updated or a row
     * was inserted. Returns 2 when vehicle type 0 or 1 already has three or more rows whose
     * localstatus is not 3, or when any exception is thrown, including one from a null cursor.
     */
    public static int insertCar(Context context, Information car) {
        StringBuilder selection = new StringBuilder();
        // The hash is an int and is appended unquoted, giving a clause such as "hash = 12345".
        selection.append("hash").append(" = ").append(car.hash);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CarProviderConfigs.Car.CONTENT_URI, CarProviderConfigs.Car.project, selection.toString(), null,
                    "updatetime" + " asc");
            ContentValues cv = new ContentValues();
            convertData(cv, car);
            // Any existing row with this hash is overwritten by the update. This path bypasses the
            // per-type limit, so editing a car always succeeds even when its type already has
            // three rows.
            if (cursor.getCount() > 0) {
                context.getContentResolver().update(CarProviderConfigs.Car.CONTENT_URI, cv, selection.toString(), null);
                return 0;
            } else {
                // Worked case: with three active type-0 rows, queryCarCount(0) returns 3, the
                // first branch matches, and the method returns 2 without inserting. For a type
                // other than 0 or 1, queryCarCount applies no filter, and neither branch limits
                // the insert.
                int count = queryCarCount(car.vechileType);
                if ((car.vechileType == 0) && count >= 3) {
                    return 2;
                } else if ((car.vechileType == 1) && count >= 3) {
                    return 2;
                } else {
                    context.getContentResolver().insert(CarProviderConfigs.Car.CONTENT_URI, cv);
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after an exception was caught above, so failures share code 2 with the
        // limit refusal.
        return 2;
    }

    /**  
     * @Description：按照车牌号和城市来判断是否重复
     */  
    public static int insertCarByLicence(Context context, Information car) {
        // Updates the row matching both licence and city, or inserts a new one. Unlike insertCar,
        // no per-type limit is checked. Returns 0 on either path and 2 on any exception.
        StringBuilder selection = new StringBuilder();
        // sqlEscapeString wraps each value in single quotes and escapes embedded quotes.
        // String.valueOf turns a null licence or city into the text null, so such a car is matched
        // against the literal 'null'.
        selection.append("licence").append(" == ").append(DatabaseUtils.sqlEscapeString(String.valueOf(car.licence))).append(" AND ").append("city").append(" == ")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(car.city)));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CarProviderConfigs.Car.CONTENT_URI, CarProviderConfigs.Car.project, selection.toString(), null,
                    "updatetime" + " asc");
            ContentValues cv = new ContentValues();
            convertData(cv, car);
            if (cursor.getCount() > 0) {

                context.getContentResolver().update(CarProviderConfigs.Car.CONTENT_URI, cv, selection.toString(), null);
            } else {
                context.getContentResolver().insert(CarProviderConfigs.Car.CONTENT_URI, cv);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 2;
    }

    /**
     * Returns every car ordered by addTime ascending, or an empty list when nothing matches or the
     * cursor is null. Exceptions are not caught here, so they propagate to the caller after the
     * cursor is closed.
     */
    public static ArrayList<Information> queryCar(boolean isAccountExist) {
        StringBuilder selection = new StringBuilder();
        // When isAccountExist is true the selection stays empty and rows with localstatus 3 are
        // included. Otherwise those rows are filtered out.
        if (!isAccountExist) {
            selection.append("localstatus").append(" != ").append(3);
        }
        ArrayList<Information> carLists = new ArrayList<Information>();
        Cursor cursor = null;
        try {
            Context context = NaviApplication.getAppContext();
            cursor = context.getContentResolver().query(CarProviderConfigs.Car.CONTENT_URI, CarProviderConfigs.Car.project, selection.toString(), null,
                    "addTime" + " asc");
            // The do-while relies on moveToFirst succeeding, which the getCount check above
            // guarantees.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Information car = data2Car(cursor);
                    if (car != null) {
                        carLists.add(car);
                    }
                } while (cursor.moveToNext());
            }
            // 返回车辆列表
            return carLists;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up a car by city and licence, ignoring rows with localstatus 3. Returns null when
     * there is no match.
     */
    public static Information queryCarByLicence(String city, String licence) {
        StringBuilder selection = new StringBuilder();
        selection.append("licence").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(licence))).append(" AND ").append("city")
                .append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(city))).append(" AND ").append("localstatus").append(" != ").append(3);
        Information car = null;
        Cursor cursor = null;
        try {
            Context context = NaviApplication.getAppContext();
            cursor = context.getContentResolver().query(CarProviderConfigs.Car.CONTENT_URI, CarProviderConfigs.Car.project, selection.toString(), null,
                    "updatetime" + " asc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Each row overwrites car, so with updatetime ascending the result is the last
                // row, the one with the greatest updatetime. For example, rows updated at 100 and
                // 200 yield the one at 200.
                do {
                    Information carInfo = data2Car(cursor);
                    if (carInfo != null) {
                        car = carInfo;
                    }
                } while (cursor.moveToNext());
            }
            // 返回车辆对象
            return car;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts rows of vehicle type 0 or 1 whose localstatus is not 3. For any other type no
     * selection is built, so every row in the table is counted, whatever its status.
     */
    public static int queryCarCount(int vechileType) {
        int count = 0;
        StringBuilder selection = new StringBuilder();
        if (vechileType == 0) {
            selection.append("vechileType").append(" == ").append(0).append(" AND ").append("localstatus")
                    .append(" != ").append(3);
        } else if (vechileType == 1) {
            selection.append("vechileType").append(" == ").append(1).append(" AND ").append("localstatus")
                    .append(" != ").append(3);
        }
        Cursor cursor = null;
        try {
            Context context = NaviApplication.getAppContext();
            cursor = context.getContentResolver().query(CarProviderConfigs.Car.CONTENT_URI, CarProviderConfigs.Car.project, selection.toString(), null,
                    "updatetime" + " asc");
            if (cursor != null) {
                count = cursor.getCount();
            }
            // 返回记录条数
            return count;
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Selects rows whose hash column equals the argument and whose localstatus is not 3. As in
     * queryCarByLicence, the loop keeps the row with the latest updatetime, or returns null if
     * none match. Exceptions propagate.
     */
    public static Information queryDefaultCar(int vechileType) {
        StringBuilder selection = new StringBuilder();
        selection.append("hash").append(" == ").append(vechileType).append(" AND ").append("localstatus")
                .append(" != ").append(3);
        Information car = null;
        Cursor cursor = null;
        try {
            Context context = NaviApplication.getAppContext();
            cursor = context.getContentResolver().query(CarProviderConfigs.Car.CONTENT_URI, CarProviderConfigs.Car.project, selection.toString(), null,
                    "updatetime" + " asc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Information carInfo = data2Car(cursor);
                    if (carInfo != null) {
                        car = carInfo;
                    }
                } while (cursor.moveToNext());
            }
            // 返回车辆对象
            return car;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes one row by appending car.id to CONTENT_URI. The provider then addresses that row
     * directly, without a selection.
     */
    public static int deleteCar(Information car) {
        int status = -1;
        try {
            Context context = NaviApplication.getAppContext();
            // The return value is the provider's deleted-row count, or -1 if the call threw. A
            // count of 0 means no row had that id.
            status = context.getContentResolver().delete(Uri.withAppendedPath(CarProviderConfigs.Car.CONTENT_URI, "" + car.id), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**  
     * @Description：删除所有数据
     */  
    public static int deleteAllCar(Context context) {
        // Passing null selection and arguments targets the whole CONTENT_URI. The result is the
        // provider's count, or -1 on an exception.
        int status = -1;
        try {
            status = context.getContentResolver().delete(CarProviderConfigs.Car.CONTENT_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Overwrites every row whose hash matches with all of the car's fields. Returns 0 even when no
     * row matched, since the update count is ignored; only an exception yields 2.
     */
    public static int updateCarByHash(Information car){
        String where = "hash" + " = " + car.hash;
        try {
            ContentValues cv = new ContentValues();
            convertData(cv, car);
            Context context = NaviApplication.getAppContext();
            context.getContentResolver().update(CarProviderConfigs.Car.CONTENT_URI, cv, where, null);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

        return 0;
    }
    /**
     * Same as updateCarByHash but keyed on _id. Because convertData never writes _id, the row
     * keeps its id while every other column is replaced.
     */
    public static int updateCarById(Information car) {
        String where = "_id" + " = " + car.id;
        try {
            ContentValues cv = new ContentValues();
            convertData(cv, car);
            Context context = NaviApplication.getAppContext();
            context.getContentResolver().update(CarProviderConfigs.Car.CONTENT_URI, cv, where, null);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

        return 0;
    }

    /**
     * Reads all rows from the table addressed by CONTENT_TABLE_URI plus userId, ordered by
     * updatetime. The selection is left empty, so localstatus is not filtered.
     */
    public static ArrayList<Information> querySetTableName(Context context, int userId) {
        ArrayList<Information> itemList = new ArrayList<Information>();
        StringBuilder selection = new StringBuilder();

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.withAppendedPath(CarProviderConfigs.Car.CONTENT_TABLE_URI, "" + userId), CarProviderConfigs.Car.project, selection.toString(),
                    null, "updatetime" + " asc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Unlike queryCar, nothing is checked here before adding. If an exception is
                    // thrown midway, the catch below swallows it and the list is returned with the
                    // rows read so far.
                    itemList.add(data2Car(cursor));
                } while (cursor.moveToNext());
            }
            // 返回车辆列表
            return itemList;
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }

    /**
     * Same read as querySetTableName but against CONTENT_TABLE_USER_URI and the application
     * context. It returns an empty or partial list rather than throwing.
     */
    public static ArrayList<Information> queryOtherTable(int userId) {
        ArrayList<Information> itemList = new ArrayList<Information>();
        StringBuilder selection = new StringBuilder();

        Cursor cursor = null;
        try {
            Context context = NaviApplication.getAppContext();
            cursor = context.getContentResolver().query(Uri.withAppendedPath(CarProviderConfigs.Car.CONTENT_TABLE_USER_URI, "" + userId),
                    CarProviderConfigs.Car.project, selection.toString(), null, "updatetime" + " asc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    itemList.add(data2Car(cursor));
                } while (cursor.moveToNext());
            }
            // 返回车辆列表
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }

    // 删除指定用户的所有数据
    public static void deleteAllDataByUserid(Context context, int userId) {
        // Deletes through the per-user URI with no selection. The provider decides which rows that
        // covers; exceptions are printed and swallowed, so the caller gets no result.
        try {
            context.getContentResolver().delete(Uri.withAppendedPath(CarProviderConfigs.Car.CONTENT_TABLE_USER_URI, userId + ""), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an Information from the cursor's current row. Every column named here must be in
     * CarProviderConfigs.Car.project, because getColumnIndex returns -1 for an absent column and
     * the getter then fails.
     */
    public static Information data2Car(Cursor cursor) {
        Information car = new Information();
        car.id = cursor.getInt(cursor.getColumnIndex("_id"));
        car.vechileType = cursor.getInt(cursor.getColumnIndex("vechileType"));
        car.city = cursor.getString(cursor.getColumnIndex("city"));
        car.licence = cursor.getString(cursor.getColumnIndex("licence"));
        car.typeWeight = cursor.getString(cursor.getColumnIndex("typeWeight"));
        car.brandModelTxt = cursor.getString(cursor.getColumnIndex("brandModelTxt"));
        car.brandModelImg = cursor.getInt(cursor.getColumnIndex("brandModelImg"));
        car.icon = cursor.getString(cursor.getColumnIndex("icon"));
        car.vehicleStatus = cursor.getString(cursor.getColumnIndex("vehicleStatus"));

        car.length = cursor.getString(cursor.getColumnIndex("length"));
        car.trainLength = cursor.getString(cursor.getColumnIndex("trainLength"));
        car.width = cursor.getString(cursor.getColumnIndex("width"));
        car.trainWidth = cursor.getString(cursor.getColumnIndex("trainWidth"));
        car.height = cursor.getString(cursor.getColumnIndex("height"));
        car.trainHeight = cursor.getString(cursor.getColumnIndex("trainHeight"));
        car.emptyWeight = cursor.getString(cursor.getColumnIndex("emptyWeight"));
        car.trainEmptyWeight = cursor.getString(cursor.getColumnIndex("trainEmptyWeight"));
        car.loadWeight = cursor.getString(cursor.getColumnIndex("loadWeight"));
        car.trainLoadWeight = cursor.getString(cursor.getColumnIndex("trainLoadWeight"));
        car.weight = cursor.getString(cursor.getColumnIndex("weight"));
        car.trainWeight = cursor.getString(cursor.getColumnIndex("trainWeight"));
        car.currentWeight = cursor.getString(cursor.getColumnIndex("currentWeight"));
        car.trainCurrentWeight = cursor.getString(cursor.getColumnIndex("trainCurrentWeight"));

        car.axleNumber = cursor.getString(cursor.getColumnIndex("axleNumber"));
        car.trainAxleNumber = cursor.getString(cursor.getColumnIndex("trainAxleNumber"));
        car.axleWeight = cursor.getString(cursor.getColumnIndex("axleWeight"));
        car.trainAxleWeight = cursor.getString(cursor.getColumnIndex("trainAxleWeight"));
        car.nationalStandard = cursor.getString(cursor.getColumnIndex("nationalStandard"));

        car.commonTyre = cursor.getString(cursor.getColumnIndex("commonTyre"));
        car.commonOil = cursor.getString(cursor.getColumnIndex("commonOil"));

        car.addTime = cursor.getLong(cursor.getColumnIndex("addTime"));
        // The column is spelled updatetime in lower case, matching the names used in the sort
        // orders and in convertData.
        car.updateTime = cursor.getLong(cursor.getColumnIndex("updatetime"));
        car.hash = cursor.getInt(cursor.getColumnIndex("hash"));

        car.localStatus = cursor.getInt(cursor.getColumnIndex("localstatus"));

        return car;
    }

    /**
     * Copies every persisted field of car into cv under its column name, overwriting any value
     * already there. _id is the only column read by data2Car that is not written, so updates never
     * change a row's id.
     */
    public static void convertData(ContentValues cv, Information car) {
        cv.put("vechileType", car.vechileType);
        cv.put("city", car.city);
        cv.put("licence", car.licence);
        cv.put("typeWeight", car.typeWeight);
        cv.put("brandModelTxt", car.brandModelTxt);
        cv.put("brandModelImg", car.brandModelImg);
        cv.put("icon", car.icon);
        cv.put("vehicleStatus", car.vehicleStatus);
        cv.put("length", car.length);
        
        cv.put("trainLength", car.trainLength);
        cv.put("width", car.width);
        cv.put("trainWidth", car.trainWidth);
        cv.put("height", car.height);
        cv.put("trainHeight", car.trainHeight);
        cv.put("emptyWeight", car.emptyWeight);
        cv.put("trainEmptyWeight", car.trainEmptyWeight);
        cv.put("loadWeight", car.loadWeight);
        cv.put("trainLoadWeight", car.trainLoadWeight);
        cv.put("weight", car.weight);
        cv.put("trainWeight", car.trainWeight);
        cv.put("currentWeight", car.currentWeight);
        cv.put("trainCurrentWeight", car.trainCurrentWeight);
        
        cv.put("axleNumber", car.axleNumber);
        cv.put("trainAxleNumber", car.trainAxleNumber);
        cv.put("axleWeight", car.axleWeight);
        cv.put("trainAxleWeight", car.trainAxleWeight);
        cv.put("nationalStandard", car.nationalStandard);
        cv.put("commonTyre", car.commonTyre);
        cv.put("commonOil", car.commonOil);
        
        // The timestamps, hash and localstatus are copied exactly as the caller set them. None are
        // generated here, so callers must set updateTime and addTime themselves for the sort
        // orders to be meaningful.
        cv.put("addTime", car.addTime);
        cv.put("updatetime", car.updateTime);
        cv.put("hash", car.hash);
        cv.put("localstatus", car.localStatus);
    }
}
