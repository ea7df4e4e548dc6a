package com.ellaza.android.mapbarmap.util.step;

/**
 * 一个步骤；data是执行它的{@link StepCollector}。
 */
public interface Step {

	void todo(Object data);
}
