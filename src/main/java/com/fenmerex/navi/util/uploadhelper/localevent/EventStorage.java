/*
 * Stores any Serializable object as a Base64 string in the app's private SharedPreferences. save
 * serializes it with Java object streams, encodes the bytes, and commits the string under a
 * preferences file and key. load reads the string back and reverses both steps. Failures in either
 * direction are printed and become null. So load returns null both when the key is absent and when
 * the stored data can't be read back.
 */
package com.fenmerex.navi.util.uploadhelper.localevent;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class EventStorage {

    private static String serialize(Object obj) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // The Base64 flag 0 is Base64.DEFAULT, and deserialize decodes with the same flag, so
            // the two stay symmetric.
            String data = new String(Base64.encode(baos.toByteArray(), 0));
            oos.close();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Object deserialize(String data) {
        byte[] bytes = Base64.decode(data.getBytes(), 0);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void save(String spName, String key, Object obj) {
        Context context = GlobalUtil.getContext();
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, serialize(obj));
        // commit writes before returning, so a load made right after sees the new value.
        editor.commit();
    }

    public static Object load(String spName, String key) {
        Object obj = null;
        Context context = GlobalUtil.getContext();
        SharedPreferences sp = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        // A null default marks a missing key, so deserialize only runs on data that was actually
        // stored.
        String data = sp.getString(key, null);
        if (data != null) {
            obj = deserialize(data);
        }

        return obj;
    }
}
