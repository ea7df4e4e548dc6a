package com.ellaza.android.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模板解析：把模板中的${变量}换成{@link ValueResolver}给出的值；取不到值的变量原样保留。
 */
public class TemplateResolver {

	private static final Pattern SCRIPT = Pattern.compile("\\$\\{([^}]*)\\}");

	private final String template;

	private ValueResolver fallback;

	public TemplateResolver(String template) {
		this.template = template;
	}

	public void setFallback(ValueResolver fallback) {
		this.fallback = fallback;
	}

	public String replaceScripts() {
		if (template == null) {
			return null;
		}
		Matcher matcher = SCRIPT.matcher(template);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String value = fallback == null ? null : fallback.resolve(matcher.group(1));
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
