/*
 * Task-style conversion of an S value into a T result.
 */
package com.ellaza.android.network.net_framework;

public interface IResponseConverterTask <S,T>{
	public T converter(S obj);
}
