package com.ellaza.android.listener;

import com.ellaza.android.mapbarmap.core.config.TestHelper;
import com.ellaza.android.util.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 测试配置：数据根目录下的test.properties（键为UriType的名字），首次取值时读入。
 */
public class TestConfigProvider implements TestHelper.ConfigProvider {

	private static final String FILE_NAME = "test.properties";

	private Properties properties;

	@Override
	public synchronized String getValue(String key) {
		if (properties == null) {
			properties = new Properties();
			File file = new File(StoragePaths.getRootPath(), FILE_NAME);
			if (file.isFile()) {
				InputStream in = null;
				try {
					in = new FileInputStream(file);
					properties.load(in);
				} catch (IOException e) {
					// 配置不可读时全部取默认值
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return properties.getProperty(key);
	}
}
