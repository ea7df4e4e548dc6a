/*
 * Base for HTTP query requests whose response class is the type argument T, captured by reflection
 * in the constructor. Subclasses mark fields with QueryRequestParam; getQueryParams reads those
 * fields and getServiceUrl appends them to baseUrl/serviceName as a query string. execute sends
 * that URL through a QueryHttpHandler, parses a 200 response with JsonParser into the captured
 * class, and passes the result to the QueryListener. Caller parameters are a separate key/value
 * store that plays no part in building the request.
 */
package com.ellaza.android.query.bean.request;

import android.content.Context;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.network.HttpHandler;
import com.ellaza.android.query.QueryListener;
import com.ellaza.android.query.bean.JsonParser;
import com.ellaza.android.query.bean.response.QueryResponse;
import com.ellaza.android.query.net.QueryHttpHandler;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询请求基类
 * 
 * 
 * @param <T>
 *            所属的QueryResponse对象
 */
public abstract class QueryRequest<T extends QueryResponse> {
	/** 调用方参数 */
	private HashMap<String, Object> callerParam = new HashMap<String, Object>();
	/** 访问的服务名称 */
	private String serviceName;
	/** 访问Request方式 GET或POST */
	private HttpHandler.HttpRequestType httpRequestType;
	protected Context context;

	/** 所对应的请求参数列表 */
	private Map<String, Object> queryParams;

	private Map<String, Object> applayParams;

	/** 回调操作 */
	private QueryListener queryListener;

	/** httpHandle的group字段 */
	private String httpGroupName = null;

    /**
     * Taken from the system property server.search, with a built-in default when the property is
     * unset.
     */
    private String baseUrl = System.getProperty("server.search", "http://api.example/search2015");

	public QueryRequest(Context context) {
		this.context = context;
		// The direct superclass must be parameterized, as in SuggestRequest extends
		// QueryRequest<SuggestQueryResponse>. A subclass of SuggestRequest would return a plain
		// Class here, and the cast would throw ClassCastException.
		Type type = getClass().getGenericSuperclass();
		ParameterizedType pt = (ParameterizedType) type;
		clazz = (Class<T>) pt.getActualTypeArguments()[0];
	}


	public void setHttpRequestType(HttpHandler.HttpRequestType httpRequestType) {
		this.httpRequestType = httpRequestType;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public QueryListener getQueryListener() {
		return queryListener;
	}

	public void setQueryListener(QueryListener queryListener) {
		this.queryListener = queryListener;
	}

	protected Context getContext() {
		return context;
	}

	/**
	 * 获取服务地址
	 * 
	 * @return
	 */
	public String getServiceUrl() {

		// Builds base/service and, if parameters exist, adds "?key=value&..." with the trailing
		// '&' removed. For example, keywords=a and page_size=10 give
		// base/search/suggest?keywords=a&page_size=10, in HashMap order. Values are appended as
		// stored, already encoded by getQueryParams.
		StringBuilder result = new StringBuilder(MessageFormat.format("{0}/{1}", baseUrl, getServiceName()));
        Map<String, Object> queryParams = getQueryParams();
        if (queryParams != null && queryParams.size() != 0) {
            result.append("?");
            for (java.util.Map.Entry<String, Object> entry : queryParams.entrySet()) {
                result.append(entry.getKey());
				result.append("=");
                result.append(entry.getValue());
				result.append("&");
			}
            result.deleteCharAt(result.length() - 1);
            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
                Log.d(LogTag.QUERY, " -->> ");
            }
		}

        return result.toString();
	}

	/**
	 * Rebuilds and returns the same map instance on every call. It clears the map, copies
	 * applayParams, then adds the annotated fields, which override applied entries with the same
	 * key. getDeclaredFields sees only fields declared by the runtime class, not inherited ones. A
	 * null value is skipped when allowed, otherwise an exception is thrown.
	 */
	public Map<String, Object> getQueryParams() {
		if (queryParams == null) {
			queryParams = new HashMap<String, Object>();
		}
		queryParams.clear();
		if (applayParams != null && applayParams.size() != 0) {
			queryParams.putAll(applayParams);
		}
		Field[] fields = getClass().getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				QueryRequestParam param = field
						.getAnnotation(QueryRequestParam.class);
				if (param != null) {
					try {
						field.setAccessible(true);
						Object value = field.get(this);
						if (value == null) {
							if (param != null && !param.allowNull()) {
								// Thrown inside the try, so the catch below wraps it in a second
								// RuntimeException.
								throw new RuntimeException("请求参数" + field.getName()
										+ "不可以为空");
							}
							continue;
						}
						String str = MessageFormat.format(param.paramFormat(),
								value);
						// Parameters marked isMd5 are never URL-encoded, even if needEncode is
						// set; other values are encoded as UTF-8 only when needEncode is true.
						if (!param.isMd5()) {
							if (param.needEncode()) {
								str = URLEncoder.encode(str, "utf-8");
							}
						}

						queryParams.put(param.value(), str);
					} catch (Exception e) {
						if (Log.isLoggable(LogTag.QUERY, Log.INFO)) {
							Log.i(LogTag.QUERY, "参数解析异常");
						}
						throw new RuntimeException(e);
					}
				}
			}
		}
		return queryParams;
	}

	/**
	 * 执行方法，由HttpHandler实现
	 */
	public void execute() {
	    // POST is the default when no request type was set; gzip is always enabled, and the group
	    // is applied only when a name was given.
	    HttpHandler handler = new QueryHttpHandler(getContext());
	    HttpHandler.HttpRequestType httpRequestType = this.httpRequestType;
	    if (httpRequestType == null) {
	        httpRequestType = HttpHandler.HttpRequestType.POST;
	    }
	    handler.setRequest(getServiceUrl(), httpRequestType);
	    handler.setGzip(true);
	    String str = this.httpGroupName;
	    if (str != null) {
	        handler.setGroup(str);
	    }
        HttpHandler.HttpHandlerListener parserLitenter = new HttpHandler.HttpHandlerListener() {
            @Override
            public void onResponse(int status, String response, byte[] responceData) {
                // Only status 200 with a non-null body reaches the parser; any other status or a
                // null body produces no callback at all.
                if (status == 200) {
					if (responceData != null) {
				        try {
				            // The body is decoded as UTF-8 and parsed into the class captured in
				            // the constructor, with this request passed along to the parser.
				            QueryResponse queryResp = JsonParser.Parse(new String(responceData, "utf-8"), clazz, QueryRequest.this);
				            if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
				                Log.d(LogTag.QUERY, " -->> 获取专题数据 ");
				            }
				            QueryRequest.this.queryListener.onResult(queryResp);
                        } catch (UnsupportedEncodingException e) {
                            if (Log.isLoggable(LogTag.QUERY, Log.INFO)) {
                                Log.i(LogTag.QUERY, "result字符串转换异常");
                            }
				            e.printStackTrace();
				        }
				    }
				}
			}
		};
		handler.setHttpHandlerListener(parserLitenter);
        handler.execute();
	}

	private Class<T> clazz;

	/**
	 * 设置调用方参数
	 * 
	 * @param key
	 * @param value
	 */
	public void putCallerParam(String key, Object value) {
		// Stored values overwrite earlier values with the same key; nothing in this class sends
		// them with the request.
		callerParam.put(key, value);
	}

	/**
	 * 设置调用方参数
	 * 
	 * @param hashMap
	 */
	public void putCallerParam(HashMap<String, Object> hashMap) {
		callerParam.putAll(hashMap);
	}

	/**
	 * 获取调用方参数
	 * 
	 * @param key
	 * @return Object
	 */
	public Object getCallerParam(String key) {
		return callerParam.get(key);
	}

	public void setHttpGroupName(String name) {
		httpGroupName = name;
	}
}
