package com.ellaza.trail;

/**
 * 用户足迹服务
 * @hide
 */
public class TrailServer{
}
