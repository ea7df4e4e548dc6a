package com.ellaza.android.mapbarmap.core.config;

/**
 * 测试配置：由{@link ConfigProvider}提供，未设置或未配置的项取默认值。
 */
public class TestHelper {

	private static final TestHelper INSTANCE = new TestHelper();

	private ConfigProvider configProvider;

	public interface ConfigProvider {
		/**
		 * @return 配置项的值，未配置时为null
		 */
		String getValue(String key);
	}

	public static TestHelper getInstance() {
		return INSTANCE;
	}

	public void setConfigProvider(ConfigProvider configProvider) {
		this.configProvider = configProvider;
	}

	public String getTestValue(Enum<?> key, String defaultValue) {
		if (configProvider == null) {
			return defaultValue;
		}
		String value = configProvider.getValue(key.name());
		return value == null ? defaultValue : value;
	}
}
