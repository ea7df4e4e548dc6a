package com.umeng.socialize.shareboard;

/**
 * Stand-in for Umeng share's SnsPlatform: one entry of the share board.
 */
public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
}
