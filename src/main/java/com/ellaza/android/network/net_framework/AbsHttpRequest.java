/*
 * Base request that handles headers, parameters, group registration and retries, leaving init and
 * start to subclasses. execute registers the request with RequestGroupManager, runs init, makes
 * the first attempt and always calls destory. Subclasses report each attempt through onCompletion,
 * which either starts another attempt or delivers the response to the IHttpCallback.
 */
package com.ellaza.android.network.net_framework;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.log.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbsHttpRequest<T> implements IHttpRequest {
	public static final int NET_CODE_FAIL = -1;
	private static final int DEFAULT_RETRY_COUNT = 3;//默认请求尝试次数
	private static final int DEFAULT_TIME_OUT = 30;
	private String URL;
	private String groupName;
	private Map<String, String> headerMap = new HashMap<String, String>();
	private Map<String, String> hmPostParam = new HashMap<String, String>();
	private int retryCount = DEFAULT_RETRY_COUNT;//请求尝试次数
	private long timeOut = DEFAULT_TIME_OUT;
	private HttpType httpType = HttpType.GET;
    /**
     * Counts the attempts made so far; each retryRequest increments it before calling start.
     */
    private int currRetryCount = 0;
    private RequestGroupManager requestGroupManager = RequestGroupManager
            .getInstance();
    private IHttpCallback callback;
    protected long getTimeOut() {
        return timeOut;
    }
    /**
     * This only sets the value that getTimeOut returns; setConnectTimeOut from IHttpRequest is
     * left to subclasses.
     */
    public void setTimeOut(long timeOut){
        this.timeOut = timeOut;
    }
    protected String getURL() {
        return URL;
    }
    protected HttpType getHttpType() {
        return httpType;
    }
    @Override
	public void setCallback(IHttpCallback callback) {
		this.callback = callback;
	}
    
	@Override
    public final void execute() {
		//注册组
		requestGroupManager.regiestGroup(this);
        try {
            init();
            retryRequest();
        } finally {
            destory();
        }
    }
    private void retryRequest(){
        currRetryCount++;
        if (Log.isLoggable(LogTag.HTTP_NET, Log.DEBUG)) {
            String msg = " -->> 开始发起第" + currRetryCount + "次请求";
            Log.d(LogTag.HTTP_NET, msg);
            LogUtil.printConsole(msg);
        }
        start();
    }
    
    /**
     * With retryCount 3, a failing request is tried at attempts 1, 2 and 3 and then reaches
     * onFail. With NO_RETRY (-1), 0 or 1, the first failure goes straight to onFail. Once the
     * group is disabled, no callback is made at all.
     */
    protected final void onCompletion(int errorCode, String message, IHttpResponse response) {
        boolean enable = requestGroupManager.isRequestEnable(this);
        
        if (enable) {
            int retryCount = getRetryCount();
            if (errorCode != 200 && currRetryCount < retryCount) {
                retryRequest();
            } else if (callback != null) {
                
                // Success needs both a 200 code and a non-null response; a 200 with no response
                // goes to onFail.
                if (response != null && errorCode == 200) {
                    callback.onResult(message, response);
                } else {
                    callback.onFail(errorCode, message,response);
                }
                // Returning skips the close below, which leaves the response stream to the
                // callback.
                return;
            }
        }
        // A response that reaches no callback (retried, group disabled, no callback) is closed,
        // so its body and connection are released.
        if (response != null) {
            try {
                response.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    protected Set<String> getParamsKeys(){
    	return hmPostParam.keySet();
    }
    protected String getParams(String key) {
        return hmPostParam.get(key);
    }
    
    @Override
	public void setHttpType(HttpType httpType) {
		this.httpType = httpType;
	}
    @Override
	public void setRequest(String url) {
		// Trims the ends and strips CR and LF anywhere in the URL; a null url throws here, the
		// stack trace is printed, and URL becomes null.
		try {
			// 去除换行
			url = url.trim().replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		URL = url;
	}
	@Override
	public void addHeader(String key, String value) {
		// Null keys or values are ignored; a repeated key replaces the earlier value.
		if(key == null || value== null){
			return;
		} 
		headerMap.put(key, value);
	}
	protected Set<String> getHeaderKeys(){
    	return headerMap.keySet();
    }
	protected String getHeader(String key) {
        return headerMap.get(key);
    }
	@Override
	public void addParamete(String key, String value) {
		if(hmPostParam==null){
            hmPostParam=new HashMap<String, String>();
        }
		// Unlike addHeader, this stores nulls as given; a repeated key replaces the earlier value.
		hmPostParam.put(key, value);
	}
	@Override
	public String getRequestGroup() {
		return groupName;
	}
	@Override
	public void setRequestGroup(String groupName) {
		this.groupName = groupName;
	}
    
	@Override
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	protected int getRetryCount(){
		return retryCount;
	}
	
    
    protected abstract void init();
	protected abstract void start();
	protected void destory(){}
	
	
	
}
