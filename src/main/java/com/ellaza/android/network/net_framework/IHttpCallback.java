/*
 * Callback that receives either a successful response or a failure code with a message.
 */
package com.ellaza.android.network.net_framework;

public  interface IHttpCallback  {

    void onResult(String msg, IHttpResponse response);
    
    void onFail(int code,String msg, IHttpResponse response);
    
}
