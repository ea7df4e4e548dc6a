/*
 * Converts one value of type S into a value of type T.
 */
package com.ellaza.android.network.net_framework;

public interface IResponseConverter <S,T>{
	public T converter(S obj);
}
