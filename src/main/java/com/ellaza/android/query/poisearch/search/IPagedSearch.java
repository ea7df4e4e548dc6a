package com.ellaza.android.query.poisearch.search;

/**
 * 说明:可以进行翻页动作的接口
 */
public interface IPagedSearch {

    /**
     * 说明:进行搜索
     */
    void search();
    
    /**
     * 说明:销毁的时候调用，一般在一个页面只调用一次
     */
    void cleanup();

    /**
     * 说明:实现下一页
     * 
     * @throws IllegalAccessException
     *             表示无法获得下一页数据或者其他异常情况
     */
    void nextPage() throws IllegalAccessException;

    /**
     * 说明:实现前一页
     * 
     * @throws IllegalAccessException
     *             表示无法获得前一页数据
     */
    void previousPage() throws IllegalAccessException;

    /**
     * 说明:取消搜索请求
     */
    void cancel();
}
