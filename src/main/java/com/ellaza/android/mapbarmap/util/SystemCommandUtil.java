/*
 * Runs a command through Runtime.exec and reports its output to a listener as events. execute
 * wraps the Process in an Executor and submits three tasks to GlobalThreadManager: one reader for
 * stderr, one for stdout, and an EndRunnable. Each reader sends every line as an ERR or IN event.
 * EndRunnable waits for the process to exit and for both readers to report done, then sends one
 * EXIT event carrying the exit value. The Executor counts finished readers under its own monitor,
 * and listener callbacks come from these tasks rather than from execute.
 */
package com.ellaza.android.mapbarmap.util;

import androidx.annotation.Nullable;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 专门用来执行系统命令，例如cp/rm/kill...
 *
 */
public class SystemCommandUtil {
	private Runtime runtime;
	/**
	 * Private, so the only instance is the one held by SystemCommandHolder.
	 */
	private SystemCommandUtil(){
		runtime = Runtime.getRuntime();
	}
	
	public static SystemCommandUtil getInstance(){
		return SystemCommandHolder.INSTANCE;
	}
	
	/**
	 * 执行系统命令
	 * @param command 要执行的命令
	 * @param listener 在执行命令后得到回调结果
	 * @return 返回executor便于对其操作，例如杀死
	 */
    @Nullable
	public Executor execute(String command, Listener.GenericListener<SystemCommandEventInfo> listener) {
        // Runtime.exec(String) splits the command on whitespace and starts it without a shell, so
        // pipes, redirects and quotes are not interpreted. If exec throws IOException, null is
        // returned and no events follow.
        Executor executor;
		try {
			Process p = runtime.exec(command);
            executor = new Executor(p, listener);
            GlobalThreadManager taskManager = GlobalThreadManager.getInstance();
            // 收集错误流
            taskManager.execute(new InputRunnable(executor, p.getErrorStream(),
                    SystemCommandEventType.ERR));
            // 收集输入流
            taskManager.execute(new InputRunnable(executor, p.getInputStream(),
                    SystemCommandEventType.IN));
            // 收集结束结果
            taskManager.execute(new EndRunnable(executor, p));
		} catch (IOException e) {
			e.printStackTrace();
            executor = null;
		}
        return executor;
	}
	
	public static class Executor{
		private final Process p;
		private final Listener.GenericListener<SystemCommandEventInfo> listener;
		/**
		 * Matches the two InputRunnable tasks started in execute, one for each output stream.
		 */
		private static final int INPUT_COUNT = 2;
		private int inputFinishNum = 0;
		
		public Executor(Process p, Listener.GenericListener<SystemCommandEventInfo> listener) {
			this.p = p;
			this.listener = listener;
		}
		
		public void destroy(){
            // After the process is killed, waitFor returns, and the EXIT event reports whatever
            // exit value the process ended with.
            p.destroy();
        }
		
		private Listener.GenericListener<SystemCommandEventInfo> getListener(){
			return listener;
		}
		
		/**
		 * Called once by each reader, from a finally block. The second call wakes EndRunnable.
		 */
		private synchronized void inputFinish(){
			inputFinishNum++;
			if(inputFinishNum >= INPUT_COUNT){
				notifyAll();
			}
		}
		
		private synchronized void waitAllInputted(){
			// Checks the count before waiting, so readers that finished before EndRunnable got
			// here do not leave it blocked. An interrupt is printed and the method returns without
			// waiting further.
			if(inputFinishNum < INPUT_COUNT){
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static enum SystemCommandEventType{
		/** 标准流 */
		IN, 
		/** 错误流 */
		ERR, 
		/** 结束 */
		EXIT
	}
	
	public static class SystemCommandEventInfo extends BaseEventInfo<SystemCommandEventType>{
		private String line;
		/**
		 * Stays 0 on IN and ERR events, so isComplete and isDestroy carry meaning only on EXIT
		 * events.
		 */
		private int exitValue = 0;
		
		private final static int COMPLETE = 0;
		private final static int DESTROY = 143;

		public SystemCommandEventInfo(SystemCommandEventType event) {
			setEvent(event);
		}
		
		public void setLine(String line) {
			this.line = line;
		}
		
		public String getLine() {
			return line;
		}
		
		public void setExitValue(int exitValue) {
			this.exitValue = exitValue;
		}
		
		public int getExitValue() {
			return exitValue;
		}
		
		public boolean isComplete(){
			return getExitValue() == COMPLETE;
		}
		
		public boolean isDestroy(){
			return getExitValue() == DESTROY;
		}

		@Override
		public String toString() {
			return "SystemCommandEventInfo{" +
					"line='" + line + '\'' +
					", exitValue=" + exitValue +
					", getEvent()=" + getEvent() +
					'}';
		}
	}
	
	private static class InputRunnable implements Runnable{
		private final Executor executor;
		private final InputStream inputStream;
		private final SystemCommandEventType sourceType;
	
		
		public InputRunnable(Executor executor, InputStream inputStream,
				SystemCommandEventType sourceType) {
			this.executor = executor;
			this.inputStream = inputStream;
			this.sourceType = sourceType;
		}

		@Override
		public void run() {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(inputStream), 1024);
				// One event object is reused for every line of this stream. A listener that keeps
				// the line must read getLine() before returning, because the next line overwrites
				// it.
				SystemCommandEventInfo eventInfo = new SystemCommandEventInfo(sourceType);
				String line;
				while((line = br.readLine()) != null){
					eventInfo.setLine(line);
					if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
						Log.d(LogTag.SYSTEM_ANDROID, " -->> , eventInfo = " + eventInfo);
					}
					// The listener runs on this reader's task, so a slow listener delays reading
					// of this stream.
					executor.getListener().onEvent(eventInfo);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				// Counted in finally, so a reader that stops on an IOException still lets
				// EndRunnable proceed.
				executor.inputFinish();
				if(br != null){
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}
	
	private static class EndRunnable implements Runnable{
		private final Executor executor;
		private final Process p;
		
		public EndRunnable(Executor executor, Process p) {
			this.executor = executor;
			this.p = p;
		}
		
		@Override
		public void run() {
			try {
				// Waits for the process to exit first, then for the readers to drain the remaining
				// output. This lets the last lines reach the listener before EXIT.
				p.waitFor();
				//等待输入完毕
				executor.waitAllInputted();
				SystemCommandEventInfo eventInfo = new SystemCommandEventInfo(SystemCommandEventType.EXIT);
				int exitValue = p.exitValue();
				eventInfo.setExitValue(exitValue);
				if (Log.isLoggable(LogTag.SYSTEM_ANDROID, Log.DEBUG)) {
					Log.d(LogTag.SYSTEM_ANDROID, " -->> , eventInfo = " + eventInfo);
				}
				executor.getListener().onEvent(eventInfo);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	

	/** 静态内部类持有单例 */
	private static class SystemCommandHolder {
		/**
		 * Created on the first getInstance call, through class initialisation, which the JVM runs
		 * only once.
		 */
		private static final SystemCommandUtil INSTANCE = new SystemCommandUtil();
	}

	/**
	 * Both builders stay null until their stream delivers a line, so getIn and getErr return null,
	 * not "", when nothing was printed. IN and ERR events update separate builders.
	 */
	public static class SimpleListener implements Listener.GenericListener<SystemCommandEventInfo>{
		private StringBuilder inSb;
        private StringBuilder errSb;
		
		@Override
		public void onEvent(SystemCommandEventInfo eventInfo) {
			switch (eventInfo.getEvent()) {
			case IN:
				inSb = append(inSb, eventInfo.getLine());
				break;
				
			case ERR:
				errSb = append(errSb, eventInfo.getLine());
				break;
				
			default:
				break;
			}
		}
        @Nullable
		public String getIn(){
			return inSb != null ? inSb.toString() : null;
		}

        @Nullable
        public String getErr(){
			return errSb != null ? errSb.toString() : null;
		}
		
		/**
		 * Joins lines with '\n' and adds no trailing break, so lines "a" and "b" give "a\nb".
		 */
		private StringBuilder append(StringBuilder sb,String line){
			if (sb == null) {
				sb = new StringBuilder();
				sb.append(line);
			} else {
				sb.append('\n').append(line);
			}
			return sb;
		}
	}
}
