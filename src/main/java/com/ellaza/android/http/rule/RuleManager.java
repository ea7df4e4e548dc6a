package com.ellaza.android.http.rule;

import com.ellaza.android.http.HttpRequest;
import com.ellaza.android.http.config.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * 按规则为请求选择设置：第一个给出设置的规则有效。
 */
public class RuleManager {

	private final List<Rule> rules = new ArrayList<Rule>();

	public synchronized void addRule(Rule rule) {
		rules.add(rule);
	}

	public synchronized Configuration getConfiguration(HttpRequest request) {
		for (Rule rule : rules) {
			Configuration configuration = rule.getConfiguration(request);
			if (configuration != null) {
				return configuration;
			}
		}
		return null;
	}
}
