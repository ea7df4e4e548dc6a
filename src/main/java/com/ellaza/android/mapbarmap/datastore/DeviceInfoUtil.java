/*
 * Keeps a small signed XML record of the device (MAC, IMEI list and an old-user flag) in
 * deviceinfo.xml under StoragePaths.getDirectory(). saveDeviceInfo(Context, …) reads the file with
 * readDeviceInfo, checks it with isValidate, merges in a new IMEI and flag, and rewrites the file
 * only when something changed. The signature is an MD5 over the flag text, MAC, IMEI and a fixed
 * salt, and the writer and isValidate build it the same way. A record that fails the check is
 * deleted on the spot and replaced, and isOldUser treats a missing or rejected record as an old
 * user.
 */
package com.ellaza.android.mapbarmap.datastore;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.ellaza.android.mapbarmap.util.Md5Encrypt;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.AppInfo2;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 设备信息本地存储（带签名校验）
 */
public class DeviceInfoUtil {

    /**
     * Element names of the XML layout; readDeviceInfo matches the same constants, so renaming one
     * makes existing files fall back to defaults and then fail validation.
     */
    public static final String DEVICEINFO = "deviceinfo";
    public static final String IMEI = "imei";
    public static final String MAC = "mac";
    public static final String ISOLDSUER = "isOldUser";
    public static final String MAPBARSIGN = "sign";
    private static final String KEYWORD_FILE = "deviceinfo.xml";

    /**
     * Returns the record now in effect, never null. The file is written when no record exists,
     * when the stored one fails validation, when a new IMEI is not yet listed, or when isUpdate is
     * set and the flag differs; otherwise it is left untouched.
     */
    public static DeviceInfo saveDeviceInfo(Context context, String imei, boolean isOldUser, boolean isUpdate) {
        boolean canSave = false;
        // Both literal IMEI values are turned into an empty string, so they never enter the stored
        // list.
        if (" - - ".equals(imei)
                || "000000-00-000000".equals(imei)) {
            imei = "";
        }
        String path = StoragePaths.getDirectory();
        DeviceInfo deviceInfo = readDeviceInfo(path);
        if (deviceInfo == null) {
            canSave = true;
            // A new record takes the current MAC, so it passes the MAC half of isValidate on this
            // device.
            deviceInfo = new DeviceInfo(isOldUser, AppInfo2.getMac(), imei);
        } else {
            // isValidate deletes the file itself when it fails, so the else branch always writes a
            // fresh record.
            if (isValidate(deviceInfo)) {
                // An empty IMEI never changes a valid record; the stored list is kept as is.
                if (!StringUtil.isNull(imei)) {
                    String retImei = getImeis(deviceInfo, imei);
                    if (!retImei.equals(deviceInfo.getImei())) {
                        canSave = true;
                        deviceInfo.setImei(retImei);
                    }
                }
                // Without isUpdate the stored flag wins over the passed one, so the first value
                // written persists across calls.
                if (isUpdate && deviceInfo.isOldUser() != isOldUser) {
                    deviceInfo.setbOldUser(isOldUser);
                    canSave = true;
                }
            } else {
                canSave = true;
                deviceInfo = new DeviceInfo(isOldUser, AppInfo2.getMac(), imei);
            }

        }
        if (canSave) {
            saveDeviceInfo(StoragePaths.getDirectory(), deviceInfo);
        }
        return deviceInfo;
    }

    /**
     * Appends imei to the comma-separated list unless the stored text already contains it as a
     * substring. Example: stored "111" plus "222" gives "111,222"; stored "111,222" plus "22"
     * stays unchanged. With nothing stored, imei is returned as given.
     */
    public static String getImeis(DeviceInfo deviceInfo, String imei) {
        String strDeviceInfoImei = deviceInfo.getImei();
        if (!StringUtil.isNull(strDeviceInfoImei)) {
            if (strDeviceInfoImei.contains(imei)) {
                imei = strDeviceInfoImei;
            } else {
                imei = strDeviceInfoImei + "," + imei;
            }
        }
        return imei;
    }

    /**
     * Overwrites deviceinfo.xml in path with the four elements and returns true; any exception is
     * logged and yields false, and the stream is closed either way.
     */
    public static boolean saveDeviceInfo(String path, DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            Log.e("SearchUtil", "tempKeywords==null");
            return false;
        }
        FileOutputStream fos = null;
        try {
            File file = new File(path, KEYWORD_FILE);
            fos = new FileOutputStream(file);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, DEVICEINFO);
            serializer.startTag(null, ISOLDSUER);
            serializer.text(deviceInfo.isOldUser() + "");
            serializer.endTag(null, ISOLDSUER);
            serializer.startTag(null, MAC);
            serializer.text(deviceInfo.getMac());
            serializer.endTag(null, MAC);
            serializer.startTag(null, IMEI);
            serializer.text(deviceInfo.getImei());
            serializer.endTag(null, IMEI);
            serializer.startTag(null, MAPBARSIGN);
            // This concatenation must match the one in isValidate exactly, order included, or
            // every stored record is rejected and deleted. The flag contributes its text "true" or
            // "false".
            serializer.text(Md5Encrypt.md5(deviceInfo.isOldUser() + deviceInfo.getMac()
                    + deviceInfo.getImei() + "SIGN_SALT_PLACEHOLDER"));
            serializer.endTag(null, MAPBARSIGN);
            serializer.endTag(null, DEVICEINFO);
            serializer.endDocument();
            fos.flush();
            return true;
        } catch (Exception e) {
            Log.e("SearchUtil", e.toString());
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("SearchUtil", e.toString());
                }
            }
        }
    }

    /**
     * Valid only when the stored MAC equals the device's current MAC and the stored sign equals
     * the recomputed one, so a record copied from another device fails on the MAC alone. On
     * failure the file in StoragePaths.getDirectory() is deleted, whichever path the record was
     * read from.
     */
    public static boolean isValidate(DeviceInfo deviceInfo) {
        boolean bValidate = false;
        String marparSign = Md5Encrypt.md5(deviceInfo.isOldUser() + deviceInfo.getMac()
                + deviceInfo.getImei() + "SIGN_SALT_PLACEHOLDER");
        bValidate = AppInfo2.getMac().equals(deviceInfo.getMac())
                && marparSign.equals(deviceInfo.getMarparSign());
        if (!bValidate) {
            File file = new File(StoragePaths.getDirectory(), KEYWORD_FILE);
            file.delete();
        }
        return bValidate;
    }

    /**
     * Returns null when the file is missing or has no deviceinfo element. Child tags count only
     * after deviceinfo has started; unknown tags are skipped and absent ones keep the DeviceInfo()
     * defaults, including a null sign that always fails isValidate. On an exception it logs and
     * returns whatever was built so far.
     */
    public static DeviceInfo readDeviceInfo(String path) {
        DeviceInfo deviceInfo = null;
        XmlPullParser parser = null;
        InputStream stream = null;
        try {
            parser = Xml.newPullParser();
            File file = new File(path, KEYWORD_FILE);
            if (!file.exists()) {
                return null;
            }
            stream = new FileInputStream(file);
            parser.setInput(stream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (DEVICEINFO.equals(parser.getName())) {
                            deviceInfo = new DeviceInfo();
                        } else if (deviceInfo != null) {
                            if (ISOLDSUER.equals(parser.getName())) {
                                // nextText consumes the element's text and its end tag, so the
                                // following next() moves past this element.
                                deviceInfo.setbOldUser(String2Boolean(parser.nextText()));
                            } else if (MAC.equals(parser.getName())) {
                                deviceInfo.setMac(parser.nextText());
                            } else if (IMEI.equals(parser.getName())) {
                                deviceInfo.setImei(parser.nextText());
                            } else if (MAPBARSIGN.equals(parser.getName())) {
                                deviceInfo.setMarparSign(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            Log.e("SearchUtil", e.toString());
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e("SearchUtil", e.toString());
                }
            }
        }
        return deviceInfo;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; null or any other text
     * gives false.
     */
    public static final boolean String2Boolean(String where) {
        boolean result = false;
        try {
            result = Boolean.parseBoolean(where);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return result;
    }

    /**
     * Returns true when there is no record or it fails validation; the failing case also deletes
     * the file as a side effect of isValidate.
     */
    public static final boolean isOldUser() {
        String path = StoragePaths.getDirectory();
        DeviceInfo deviceInfo = readDeviceInfo(path);
        if (deviceInfo == null) {
            return true;
        }
        if (!isValidate(deviceInfo)) {
            return true;
        }
        return deviceInfo.isOldUser();
    }

    /**
     * Holder for one record. marparSign is set only from a parsed file; records built in code
     * carry no sign, because saveDeviceInfo computes it while writing.
     */
    public static class DeviceInfo {
        private boolean bOldUser = true;
        private String mac;
        private String imei;
        private String marparSign;

        public DeviceInfo() {
            this(true, "", "");
        }

        public DeviceInfo(boolean isOldSuser, String mac, String imei) {
            this.bOldUser = isOldSuser;
            this.mac = mac;
            this.imei = imei;
        }

        public String getMarparSign() {
            return marparSign;
        }

        public void setMarparSign(String marparSign) {
            this.marparSign = marparSign;
        }

        public boolean isOldUser() {
            return bOldUser;
        }

        public void setbOldUser(boolean bOldUser) {
            this.bOldUser = bOldUser;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }
    }
}
