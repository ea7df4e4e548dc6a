/*
 * Declares an empty dialog type that only inherits from BaseDialog.
 */
package com.fenmerex.navi.viewer.widget.dialog;

public class WeightTipDialog extends BaseDialog{
}
