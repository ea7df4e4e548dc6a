/*
 * Single-method listener that receives an UploadResult through onParsed.
 */
package com.fenmerex.navi.util.uploadhelper.callback;

public interface ParseCallback {
    void onParsed(UploadResult uploadResult);
}
