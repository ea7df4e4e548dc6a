/*
 * Detects a team-share text on the clipboard and reads the encrypted team id from between ￥ marks.
 * It decrypts the id, clears the clipboard and asks the user whether to join that team. encrypt
 * and decrypt form a matching pair: both use DES keyed from DES_KEY's UTF-8 bytes and carry the
 * ciphertext as unwrapped Base64. Each returns its input unchanged when any step throws.
 * showInvitation opens a bottom share sheet for a non-null invitation.
 */
package com.fenmerex.navi.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;

import com.fenmerex.navi.util.ShareDialog;
import com.fenmerex.navi.util.TextDialog;
import com.pelrevio.grouphelper.model.InvitationModel;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class TeamInviteUtil {

    /**
     * DES加密密钥
     */
    public static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    /**
     * 检测剪切板，是否有车队分享文本 如果有，则弹出对话框提示加入车队
     */
    public static void checkClipboardShare() {
        // Any failure is caught and ignored, such as no primary clip, an empty clip or an item
        // without text. So the check does nothing when there is nothing to read.
        try {
            ClipboardManager clipboard = (ClipboardManager) GlobalUtil.getContext().getSystemService(
                            Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            ClipData.Item item = clip.getItemAt(0);
            String str = item.getText().toString();
            // Only text containing the fixed marker string is handled; any other clipboard content
            // is left in place.
            if (str.contains("👉 货车通 👈")) {
                // 使用正则 获取加密的车队id
                Matcher matcher = Pattern.compile("\\￥(.*?)\\￥").matcher(str);
                String decodeStr = "";
                while (matcher.find()) {
                    //加密的车队id
                    decodeStr = matcher.group(1);
                    //解密车队id
                    decodeStr = decrypt(decodeStr);
                }
                // 把粘贴板内容清空
                ClipData clipDatas = ClipData.newPlainText("text", "");
                // The clipboard is emptied before the dialog is shown, so the same share text is
                // not picked up by the next check.
                clipboard.setPrimaryClip(clipDatas);

                // Effectively-final copy so the anonymous listener below can capture it.
                final String finalDecodeStr = decodeStr;
                TextDialog.Builder builder = new TextDialog.Builder(GlobalUtil.getMainActivity());
                // Labels are swapped on purpose: the positive button shows the cancel text and
                // only dismisses, while the negative button shows the OK text and joins.
                builder.setTitle(
                                GlobalUtil.getContext().getResources()
                                                .getString(R.string.fdnavi_fd_share_team_title))
                                .setPositiveText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_share_team_btn_cancel)).setNegativeText(
                                ResourceUtils.getStringSafe(R.string.fdnavi_fd_share_team_btn_ok)).setPositiveListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // If decryption failed, decrypt returned its input, so the still-encrypted
                        // text is what gets passed here.
                        TeamManager.getInstance().joinTeam(finalDecodeStr);
                    }
                });

                builder.create().show();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void showInvitation(InvitationModel invitationModel) {
        // A null invitation shows nothing.
        if (invitationModel != null) {
            new ShareDialog.Builder<InvitationModel>(invitationModel).create()
                            .showFromBottom();
        }
    }

    public static void handleInvitation(InvitationModel invitationModel) {
    }

    public static void handlePoi(Poi poi) {
    }

    /**
     * 把文本加密，失败时返回原文
     */
    public static String encrypt(String text) {
        // Starts as the plaintext so that any exception below returns the input unchanged.
        String encString = text;
        byte[] encryByte = null;
        try {
            // DESKeySpec takes the first 8 key bytes and throws if there are fewer. A bare "DES"
            // transformation uses the provider's default mode and padding.
            DESKeySpec dks = new DESKeySpec(DES_KEY.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encryByte = cipher.doFinal(text.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 output free of line breaks.
            encString = android.util.Base64.encodeToString(encryByte,
                            android.util.Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return encString;
    }

    /**
     * 把文本解密，失败时返回原文
     */
    public static String decrypt(String text) {
        String decString = text;
        byte[] encryByte = null;
        try {
            DESKeySpec dks = new DESKeySpec(DES_KEY.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            // Mirrors encrypt with the same key derivation and NO_WRAP Base64. Malformed Base64 or
            // bad padding throws, and the input is then returned as it was.
            encryByte = android.util.Base64.decode(text,
                            android.util.Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte decryptedData[] = cipher.doFinal(encryByte);
            // The bytes are decoded with the platform default charset; on Android that default is
            // UTF-8, matching the encoding used in encrypt.
            decString = new String(decryptedData);
        } catch (Exception e) {
        }
        return decString;
    }
}
