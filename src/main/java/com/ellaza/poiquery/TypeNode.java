package com.ellaza.poiquery;

/**
 * POI 分类树的节点，由引擎填充
 */
public class TypeNode {
	public int id;
	public String name;
	public TypeNode[] children;
}
