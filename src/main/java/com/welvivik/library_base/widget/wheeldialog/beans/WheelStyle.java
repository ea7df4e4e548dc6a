/*
 * Plain style holder for a wheel picker dialog, with public fields that are read and written
 * directly: every int size or color starts at -1, and the button and title texts start as Chinese
 * labels.
 */
package com.welvivik.library_base.widget.wheeldialog.beans;

public class WheelStyle {
    //滚轮选中文字大小
    public int selectedTextSize=-1;

    //滚轮选中文字颜色
    public int selectedTextColor=-1;

    //滚轮非选中文字大小
    public int textSize=-1;

    //滚轮非选中文字颜色
    public int textColor=-1;

    //背景颜色
    public int backgroundColor=-1;

    //分割线颜色
    public int holoBorderColor=-1;

    //完成按钮颜色
    public int sureButtonColor=-1;

    //取消按钮颜色
    public int cancelButtonColor=-1;

    //标题颜色
    public int titleButtonColor=-1;

    //完成按钮文字
    public String sureButtonText="确定";

    //取消按钮文字
    public String cancelButtonText="取消";

    //标题文字
    public String titleButtonText="请选择";
}
