package com.ellaza.android.query.task;

/**
 * 按顺序执行的检索任务
 */
public interface ISynTask {
	void execute();
}
