/*
 * Response body, exposed both as a byte array and as a stream.
 */
package com.ellaza.android.network.net_framework;

import java.io.InputStream;

public interface IHttpResponse{
		public byte[] getByte();
		public InputStream getInputStream();
		
}
