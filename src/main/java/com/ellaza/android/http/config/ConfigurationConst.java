/*
 * Creates the shared default and URL-rule configurations and exposes them as static fields.
 */
package com.ellaza.android.http.config;

import java.util.HashMap;

public class ConfigurationConst {

	 private static HashMap<String, Configuration> configurationHashMap = new HashMap<>();
	 static {
	 	configurationHashMap.put("default", new DefaultConfiguration());
	 	configurationHashMap.put("urlRule", new UrlRuleConfiguration());

	 }
	 /**
	  * Declared after the static block, so the map is already filled when these lookups run.
	  */
	 public static Configuration DEFAULT_CONFIGURATION = configurationHashMap.get("default");
	 public static Configuration ULR_RULE_CONFIGURATION = configurationHashMap.get("urlRule");

}
