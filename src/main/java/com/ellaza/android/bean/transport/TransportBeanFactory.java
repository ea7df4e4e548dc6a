package com.ellaza.android.bean.transport;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 传输服务的请求对象。
 */
public class TransportBeanFactory {

	/**
	 * @return 底层没有给出会话时使用的无效请求，由处理链按无效请求应答
	 */
	public static IRequest getPoisonSource() {
		return new IRequest() {
			@Override
			public boolean isValid() {
				return false;
			}

			@Override
			public Map<String, String> getHeaders() {
				return Collections.emptyMap();
			}

			@Override
			public InputStream getInputStream() {
				return new ByteArrayInputStream(new byte[0]);
			}

			@Override
			public Method getMethod() {
				return null;
			}

			@Override
			public Map<String, List<String>> getParameters() {
				return Collections.emptyMap();
			}

			@Override
			public Map<String, String> getParams() {
				return Collections.emptyMap();
			}

			@Override
			public String getParamValue(String key) {
				return null;
			}

			@Override
			public List<String> getParamValues(String key) {
				return Collections.emptyList();
			}

			@Override
			public String getUri() {
				return "";
			}
		};
	}
}
