/*
 * Animates an x value and a y angle in degrees frame by frame, and reports each step to an
 * AnimationListener. Callers pass AnimationStates to animateX or animateY, then call start, which
 * runs the first frame at once. Each frame then reposts itself on the handler every FRAME_INTERVAL
 * ms until both states stop running. getInstance lazily creates one shared instance.
 */
package com.ellaza.android.intermediate.map;

import android.os.Handler;

public class MapAnimator {

	static MapAnimator instance;
	/**
	 * 更新帧间隔, 单位: ms
	 */
	public static final int FRAME_INTERVAL = 20;
	public static final float EPSILON = 0.000001F;
    private AnimationState xState;
    private AnimationState yState;
    private AnimationListener listener;
    private int xElapsed = 0;
    private int yElapsed = 0;
    private float xValue = 0;
    private float yValue = 0;
	/**
	 * Handler() binds to the looper of the thread that constructs the animator, so frames run on
	 * that thread.
	 */
	private Handler handler = new Handler();
	private boolean xRunning=false;
    private boolean yRunning=false;

    public static MapAnimator getInstance() {
		if (instance == null) {
			instance = new MapAnimator();
		}
		return instance;
	}

	public void animateX(AnimationState s) {
	    // A request for the same target, within EPSILON, while that state is running is ignored,
	    // so an animation in flight is not restarted.
	    if(xState != null && Math.abs(xState.target - s.target) < EPSILON && xState.running) {
            return;
        }
		if(s.target < 0) return;
		xState = s;
		xRunning=true;
	}

    public void animateY(AnimationState s) {
        if(yState != null && Math.abs(yState.target - s.target) < EPSILON && yState.running) {
            return;
        }
        yState = s;
        yRunning=true;
    }

	public void start() {
		// Does nothing without a listener, or when no axis was requested since the last start.
		if(xState == null && yState == null||listener == null || (!xRunning&&!yRunning)) return;
		handler.removeCallbacks(frameRunnable);
		// Only requested axes whose state the caller already marked running restart from current,
		// with zero elapsed time.
		if (xState != null && xState.running&&xRunning) {
		    xValue = xState.current;
            xElapsed = 0;
        }
        if (yState != null && yState.running&&yRunning) {
            yValue = yState.current;
            yElapsed = 0;
        }
        xRunning=false;
        yRunning=false;
        listener.onXFinished();
		frameRunnable.run();
	}
	
	public void stop(){
	    if (xState != null) {
	        xState.reset();
        }
        if (yState != null) {
            yState.reset();
        }
	    handler.removeCallbacks(frameRunnable);
	}
	
	public void setListener(AnimationListener listener) {
	    this.listener = listener;
    }

	private Runnable frameRunnable = new Runnable() {
		@Override
		public void run() {
			if ((xState == null && yState == null) || listener == null) {
				return;
			}
			if (xState != null && xState.running) {
                xElapsed += FRAME_INTERVAL;
                if (xElapsed >= xState.duration) {
                    listener.onXUpdated(xState.target);
                    xState.reset();
                } else {
                    // Fixed linear step: current 0, target 100 and duration 1200 give 60 frames of
                    // about 1.67 each.
                    xValue += (xState.target - xState.current) / (xState.duration / FRAME_INTERVAL);
                    listener.onXUpdated(xValue);
                }
            }
            if (yState != null && yState.running) {
                yElapsed += FRAME_INTERVAL;
                if (yElapsed >= yState.duration) {
                    listener.onYUpdated(yState.target);
                    yState.reset();
                } else {
				    // A gap under 180 is walked directly; a move from above 270 to below 90 goes
				    // forward through 360, so 350 to 10 covers 20 degrees; otherwise y jumps
				    // straight to the target.
				    if (Math.abs(yState.target - yState.current) < 180) {
                        yValue += (yState.target - yState.current) / (yState.duration / FRAME_INTERVAL);
                    } else if (yState.target >= 0 && yState.target < 90 && yState.current > 270 && yState.current <= 360) {
				        yValue += (yState.target + 360 - yState.current) / (yState.duration / FRAME_INTERVAL);
                    } else {
                        yValue = yState.target;
                    }
                    if (yValue > 360) {
                        yValue = -360;
                    } else if (yValue < 0) {
				        yValue = 0;
                    }
                    listener.onYUpdated(yValue);
                }
            }
			// onYFinished fires once, when neither axis is still running.
			if ((xState != null && xState.running) || (yState != null && yState.running)) {
                handler.postDelayed(this, FRAME_INTERVAL);
            } else {
                listener.onYFinished();
            }
		}
	};

	public static class AnimationState {
        public float current;
        public float target;
        public int duration = 1200;
        public boolean running = false;
        /**
         * Zeroes current and target and stops the state, so later frames skip this axis.
         */
        public void reset() {
            current = 0;
            target = 0;
            running = false;
        }
	}

	public interface AnimationListener {
        void onXUpdated(float x);
        void onYUpdated(float y);
        void onXFinished();
        void onYFinished();

	}
}
