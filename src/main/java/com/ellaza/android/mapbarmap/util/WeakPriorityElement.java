/*
 * Holds an element through a WeakReference, with an int priority and the nanoTime at creation.
 * Sorted collections put lower priority values first and, at equal priority, the older wrapper
 * first. Equality and hashCode follow the referent, so two wrappers whose referents were both
 * collected or cleared are equal.
 */
package com.ellaza.android.mapbarmap.util;

import java.lang.ref.WeakReference;

/**
 * 弱引用方式存储元素，带优先级
 */
public class WeakPriorityElement<T> implements Comparable<WeakPriorityElement<T>>{
	private int priority;
	/** 时间越小，表示越先存入 */
	private long time;
	private WeakReference<T> element;
	
	public WeakPriorityElement(T element, int priority) {
		super();
		this.priority = priority;
		// nanoTime values are only compared with each other within the same process, to break
		// priority ties.
		this.time = System.nanoTime();
		this.element = new WeakReference<T>(element);
	}
	
	@Override
	public int compareTo(WeakPriorityElement<T> other) {
		int compareResult = 0;
		// Wrappers with equal referents compare as 0 whatever their priority and time. The same
		// object wrapped with priorities 1 and 5 gives 0.
		if (!this.equals(other)) {
			// 优先比较优先级
			compareResult = this.priority - other.priority;
			if (compareResult == 0) {
				// 优先级相同比较加入的早晚，先加入的放在前面
				compareResult = Long.compare(this.time, other.time);
			}
		} 
		return compareResult;
	}

	public T getElement(){
		return element.get();
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o ){
            return true;
        }
		if (o == null || getClass() != o.getClass()){
            return false;
        }
		
		T element = this.element.get();
		T otherElement = ((WeakPriorityElement<T>)o).element.get();
		if(element == null){
            return otherElement == null;
        }
		
		return element.equals(otherElement);
	}
	
	public void clear(){
		// After clear, getElement returns null, and this wrapper equals any other cleared wrapper
		// of the same class.
		element.clear();
	}
	
	@Override
	public int hashCode() {
		T element = this.element.get();
		return  element != null? element.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "WeakPriorityElement{" +
				"priority=" + priority +
				", time=" + time +
				", element.get()=" + element.get() +
				'}';
	}
}
