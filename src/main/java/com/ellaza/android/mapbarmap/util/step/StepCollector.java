package com.ellaza.android.mapbarmap.util.step;

import java.util.ArrayList;
import java.util.List;

/**
 * 按顺序执行的一组步骤：每次{@link #nextStep()}执行下一个，步骤完成后由它再调用nextStep。
 */
public abstract class StepCollector<T> {

	private final List<Step> steps = new ArrayList<Step>();

	private int index;

	public void addStep(Step step) {
		steps.add(step);
	}

	/**
	 * 执行下一个步骤；全部执行过后什么也不做。
	 */
	public void nextStep() {
		Step step;
		synchronized (this) {
			if (index >= steps.size()) {
				return;
			}
			step = steps.get(index++);
		}
		step.todo(this);
	}

	/**
	 * 回到第一个步骤。
	 */
	public synchronized void reset() {
		index = 0;
	}
}
