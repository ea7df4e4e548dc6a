/*
 * Contract for a no-argument callback run once through execute.
 */
package com.fenmerex.navi.util.callback2;

public interface Callback2  {
    /**
     * 执行
     */
    void execute();
}
