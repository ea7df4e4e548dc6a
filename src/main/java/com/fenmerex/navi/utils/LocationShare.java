/*
 * Handles shared map locations. showShareLocationDialog reads the clipboard and looks for
 * shared-location text. It decrypts the coordinates found between ￥ marks, takes the place name
 * from between 【】 marks, empties the clipboard, and then asks in a dialog whether to show the
 * place. Confirming puts the point on the current map viewer, or first returns to the browse map
 * page and applies it after a delay. encrypt and decrypt are a matching Base64 DES/CBC pair, and
 * both return their input unchanged on any failure. openPoiInMap opens a bottom share dialog.
 */
package com.fenmerex.navi.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.Gravity;

import com.fenmerex.navi.page.map.BrowseMapPage;
import com.fenmerex.navi.util.ShareDialog;
import com.fenmerex.navi.util.TextDialog;
import com.fenmerex.navi.viewer.map.BrowseMapViewer;
import com.fenmerex.navi.viewer.map.GuideMapViewer;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.trail.TrailInfo;
import com.umeng.social.UMengAnalysis;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 地图分享使用
 *
 */
public class LocationShare {

    // DES key for the shared coordinates (8 bytes)
    final static String DES_KEY = "CHANGEME";
    /**
     * CBC initialisation vector used by both encrypt and decrypt. DES needs exactly 8 bytes here,
     * and both sides must use the same value for a round trip to work.
     */
    final static String DES_IV = "12345678";

    /**
     * The whole body sits in one try that catches every exception. An empty clipboard, non-text
     * content, missing markers or non-numeric fields therefore just end the method without a
     * dialog.
     */
    public static void showShareLocationDialog() {
        try {
            String lonlat = "";
            // Starts as three nulls. If no ￥ section is found it stays that way, and
            // Integer.valueOf below throws, which ends the method silently.
            String[] lonlats = new String[3];
            ClipboardManager cmb = (ClipboardManager) MainActivity.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            // getPrimaryClip returns null when the clipboard is empty, and getText can be null for
            // non-text items. Either case leads to an exception caught at the end.
            String clipContent = cmb.getPrimaryClip().getItemAt(0).getText()
                    .toString();
            // Only clipboard text that contains this fixed marker string is treated as a shared
            // location. All other text is left alone, and the clipboard is not cleared.
            if (clipContent.contains("\uD83D\uDC49 \u8D27\u8F66\u901A \uD83D\uDC48")) {
                Pattern pattern = Pattern
                        .compile("\\￥(.*?)\\￥");
                Matcher matcher = pattern.matcher(clipContent);
                // When several ￥…￥ sections exist, the last one wins. Each is passed through
                // decrypt and split on commas; for example, plaintext "3990000,11640000" gives two
                // fields. If decryption fails, decrypt returns the ciphertext itself, which is
                // then split as it is.
                while (matcher.find()) {
                    lonlat = matcher.group(1);
                    lonlat = decrypt(lonlat);
                    lonlats = lonlat.split(",");
                }

                Pattern name = Pattern
                        .compile("\\【(.*?)\\】");
                Matcher matchername = name.matcher(clipContent);
                String shareName = "";
                // The last 【…】 section becomes the place name. If there is none, the name stays
                // empty and the dialog message is blank.
                while (matchername.find()) {
                    shareName = matchername.group(1);
                }

                final Poi poi = new Poi();
                poi.setName(shareName);
                // The first decrypted field is used as latitude and the second as longitude, both
                // parsed as int. A missing or non-numeric field throws and ends the method before
                // the clipboard is cleared.
                poi.setLat(Integer.valueOf(lonlats[0]));
                poi.setLon(Integer.valueOf(lonlats[1]));

                // The clipboard is replaced with empty text, so the same share text no longer
                // contains the marker on the next check.
                String text = "";
                ClipData clip = ClipData.newPlainText("text", text);
                cmb.setPrimaryClip(clip);

                TextDialog.Builder builder = new TextDialog.Builder(
                        GlobalUtil.getMainActivity());
                // The positive button carries the cancel text and only dismisses the dialog. The
                // negative button carries the confirm text and does the map work.
                builder.setTitle(
                        GlobalUtil.getContext().getResources()
                                .getString(R.string.fdnavi_fd_share_location_title))
                        .setPositiveText(
                                ResourceUtils
                                        .getStringSafe(R.string.fdnavi_fd_share_btn_cancel))
                        .setNegativeText(
                                ResourceUtils
                                        .getStringSafe(R.string.fdnavi_fd_share_btn_ok))
                        .setMessage(shareName)
                        .setTitleGravity(Gravity.LEFT)
                        .setIconResource(R.drawable.fdnavi_ic_map_limit_bule)
                        .setPositiveListener(
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();

                                    }
                                })
                        .setNegativeListener(
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // 判断当前是哪个界面。
                                        BaseViewer baseViewer = BackStackManager
                                                .getInstance().getCurrent()
                                                .getViewer();
                                        // Records an analytics event tagged with the class name of
                                        // the current viewer before acting.
                                        UMengAnalysis.sendEvent(
                                                "FD_EVENT_ID_SHARE_PAGE",
                                                baseViewer.getClass().getName());
                                        if (baseViewer instanceof BrowseMapViewer) {
                                            AnnotationPanelController
                                                    .InstanceHolder.instance.setPoiObject(
                                                    poi);
                                            MapController2.InstanceHolder.INSTANCE
                                                    .setMapCenter(poi.getPoint());
                                        } else if (baseViewer instanceof GuideMapViewer) {
                                            // In guidance, the route is highlighted and the
                                            // annotation is set. Event 100098 is then sent through
                                            // the event manager's cycle before the map is centred
                                            // on the point.
                                            MapController2.InstanceHolder.INSTANCE
                                                    .highlightRoute();
                                            AnnotationPanelController
                                                    .InstanceHolder.instance.setPoiObject(
                                                    poi);
                                            EventManager
                                                    .getInstance()
                                                    .sendToCycle(
                                                            100098);
                                            MapController2.InstanceHolder.INSTANCE
                                                    .setMapCenter(poi.getPoint());
                                        } else {
                                            // Any other page first goes back to the browse map
                                            // page. The annotation and centring are applied 500 ms
                                            // later through the global handler, not immediately.
                                            PageManager.back2Page(new BrowseMapPage());
                                            GlobalUtil.getHandler()
                                                    .postDelayed(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AnnotationPanelController
                                                                            .InstanceHolder.instance
                                                                            .setPoiObject(
                                                                                    poi);
                                                                    MapController2.InstanceHolder.INSTANCE
                                                                            .setMapCenter(
                                                                                    poi.getPoint());
                                                                }
                                                            }, 500);
                                        }
                                    }
                                });
                TextDialog dialog = builder.create();
                dialog.show();
            }
        } catch (Exception e) {
            // Any failure in the steps above ends here: no dialog is shown and nothing is
            // reported.
            e.getMessage();
        }
    }

    /**
     * 地图分享功能
     */
    public static void openPoiInMap(Poi poi) {
        // Does nothing for a null POI or for one whose isAvailable check fails. Otherwise it shows
        // the share dialog sliding up from the bottom.
        if (poi != null && poi.isAvailable()) {
            ShareDialog shareDialog = new ShareDialog.Builder(poi).create();
            shareDialog.showFromBottom();

        }
    }

    public static void shareTrail(TrailInfo trailInfo, String url) {

    }

    public static void onPoiSelected(Poi poi) {

    }

    public static void onPoiLongPress(Poi poi) {

    }

    /**
     * Encrypts the text's bytes in the platform default charset. The output is Base64 with no line
     * breaks, which is the form decrypt expects. On any failure the plain text comes back
     * unchanged, so a caller cannot tell from the result type whether encryption happened.
     */
    public static String encrypt(String text) {
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(DES_IV.getBytes());
            SecretKeySpec key = new SecretKeySpec(DES_KEY.getBytes(), "DES");

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);

            byte cipherText[] = cipher.doFinal(text.getBytes());

            return Base64.encodeToString(cipherText, Base64.NO_WRAP);

        } catch (Exception e) {

            return text;
        }
    }

    /**
     * Reverses encrypt. Invalid Base64, a cipher setup error or a bad padding check all return the
     * original message. showShareLocationDialog then splits that raw text as if it were decrypted
     * coordinates.
     */
    public static String decrypt(String message) {
        try {

            byte[] cipherText = Base64.decode(message, Base64.NO_WRAP);

            IvParameterSpec zeroIv = new IvParameterSpec(DES_IV.getBytes());
            SecretKeySpec key = new SecretKeySpec(DES_KEY.getBytes(), "DES");

            Cipher decryptor = Cipher.getInstance("DES/CBC/PKCS5Padding");
            decryptor.init(Cipher.DECRYPT_MODE, key, zeroIv);

            byte decryptedData[] = decryptor.doFinal(cipherText);

            // The plaintext bytes are decoded with the platform default charset, matching the
            // charset encrypt uses.
            String Data = new String(decryptedData);

            return Data;

        } catch (Exception e) {

            return message;
        }
    }
}
