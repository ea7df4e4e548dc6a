package com.valmetec.android.anno;

/**
 * The stage of a page's life that a PageMonitor listens for.
 */
public enum PageProcess {
	/**
	 * The page has started (is shown).
	 */
	START
}
