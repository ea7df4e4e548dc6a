package com.ellaza.android.mapbarmap.util.reducer;

import java.util.Hashtable;

/**
 * 由synchronizedObject控制相同的操作会在同一个对<br>
 * 象之间相互以某个延迟执行。将延迟期间重复的runnable关闭,只执行最后一个runn<br>
 * able。<br><br>
 * <h4>使用范例：</h4>
 * <pre>
 * public static void main(String[] args) {
 * 		MutexLastFrequencyReducer call = new MutexLastFrequencyReducer(100);
 * 
 * 		for (int i = 0; i < 3; i++) {
 * 			final int num = i;
 * 			call.runDelayed(1, new Runnable() {
 * 				public void run() {
 * 					System.out.println(1 + " num : " + num);
 * 				}
 * 			});
 * 		}
 * 		for (int i = 3; i < 6; i++) {
 * 			final int num = i;
 * 			try {
 * 				Thread.sleep(50);
 * 			} catch (InterruptedException e) {
 * 				e.printStackTrace();
 * 			}
 * 			call.runDelayed(1, new Runnable() {
 * 				public void run() {
 * 					System.out.println(1 + " num : " + num);
 * 				}
 * 			});
 * 		}
 * 		for (int i = 0; i < 3; i++) {
 * 			final int num = i;
 * 			call.runDelayed(2, new Runnable() {
 * 				public void run() {
 * 					System.out.println(2 + " num : " + num);
 * 				}
 * 			});
 * 		}
 * 	}
 * </pre>
 * <p>第一个参数传入的同步对象相同时（上例中的1），会将延迟期间重复的runnable关闭,<br>
 * 只执行最后一个runnable。</p>
 * @category MM
 */
public class MutexLastFrequencyReducer {
	private final Hashtable<Object, MyReducer> tokens = new Hashtable<Object, MyReducer>();
	/**
	 * 延迟运行低频的时间（毫秒）<br>
	 */
	public int delayTime;

	public MutexLastFrequencyReducer(int delayTime) {
		super();
		this.delayTime = delayTime;
	}

	/**
	 * 对需要延迟执行的runnable进行调用<br>
	 * 
	 * @param synchronizedObject 同步对象，需要同步的相同对象
	 * @param temporalReducibleRunnable 需要延迟执行的可缩减的runnable
	 */
	public void runDelayed(final Object synchronizedObject,
			final Runnable temporalReducibleRunnable) {
		MyReducer lastFrequencyReducer;
		// The key is also the lock of its MyReducer, so a call here and that reducer's timer check
		// never interleave. A null key throws NullPointerException.
		synchronized (synchronizedObject) {
			lastFrequencyReducer = tokens.get(synchronizedObject);

			if (lastFrequencyReducer == null) {
				lastFrequencyReducer = new MyReducer(synchronizedObject);
				tokens.put(synchronizedObject, lastFrequencyReducer);
			}
			lastFrequencyReducer.highFrequency();
			// The last runnable set before the interval ends is the one run. Example from above: key 1
			// called at 0, 50, 100 and 150 ms with delayTime 100 runs only num 5, near 250 ms.
			lastFrequencyReducer.setRunnable(temporalReducibleRunnable);
		}
	}

	private class MyReducer extends LastFrequencyReducer {
		private Runnable runnable = null;
		private Runnable safeRunnable = null;
		private final Object mutexToken;

		public MyReducer(Object synchronizedObject) {
			super(delayTime, synchronizedObject);
			this.mutexToken = synchronizedObject;
		}

		@Override
		protected void safeBeforeLowFrequency() {
			super.safeBeforeLowFrequency();
			this.safeRunnable = this.runnable;
			// Dropping the entry means the next call with this key makes a new MyReducer, which
			// reads delayTime again.
			tokens.remove(mutexToken);
		}

		@Override
		protected void lowFrequency() {
			Runnable safeRunnable = this.safeRunnable;
			if (safeRunnable != null) {
				safeRunnable.run();
			}
		}

		public void setRunnable(Runnable runnable) {
			this.runnable = runnable;
		}
	}
}
