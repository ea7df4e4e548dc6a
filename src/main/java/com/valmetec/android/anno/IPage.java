/*
 * Empty marker interface; it declares no methods at all.
 */
package com.valmetec.android.anno;

public interface IPage {
}
