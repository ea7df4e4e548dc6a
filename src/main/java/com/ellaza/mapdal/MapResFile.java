package com.ellaza.mapdal;

/**
 * 引擎资源在安装包中的位置：文件名、起始偏移与长度
 */
class MapResFile {
	String fileName;
	long offset;
	long length;
}
