/*
 * Plays a float animation between two values and reports each step, plus its start, end and
 * cancel, to one AnimationEventHandler. An Android ValueAnimator does the timing, and this class
 * registers its own update and lifecycle listeners on it. A swappable TypeEvaluator picks the
 * curve: linear, or one of three curves computed by native code. Callers set the range, duration,
 * delay and curve through chained setters, then call start; the handler receives each animated
 * value together with the userData object passed at construction.
 */
package com.ellaza.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.animation.Animation;

/**
 * 动画效果控制器
 * 
 */
@SuppressLint("NewApi")
public class AnimationController {
	private static final String TAG = "[AnimationController]";

	/**
	 * 事件处理器
	 */
	public interface AnimationEventHandler {
		void onAnimationStart();

		/**
		 * Receives each value produced by the current evaluator, along with the userData given to
		 * the constructor, which is null when the one-argument constructor is used.
		 */
		void onAnimationUpdated(float value, Object userData);

		void onAnimationEnd();

		void onAnimationCancel();
	}

	/**
	 * 曲线类型
	 */
	public class Curvature {
		/**
		 * Codes accepted by setCurvature; any other int leaves the current evaluator unchanged.
		 */
		public static final int linear = 0; // 线性的
		public static final int natural = 1; // 自然的
		public static final int easeIn = 3; // 渐入的
		public static final int easeOut = 4; // 渐出的
	}

	/**
	 * Field initializers run before this constructor body, so the listener and evaluator fields
	 * are already non-null when they are registered here; the linear curve is the default.
	 */
	public AnimationController(AnimationEventHandler eventHandler, Object userData) {
		mEventHandler = eventHandler;
		mUserData = userData;
		mValueAnimator = new ValueAnimator();
		mValueAnimator.addUpdateListener(mAnimatorUpdateListener);
		mValueAnimator.addListener(mAnimatorListener);
		mValueAnimator.setEvaluator(mLinearEvaluator);
	}

	public AnimationController(AnimationEventHandler eventHandler) {
		this(eventHandler, null);
	}

	/**
	 * Sets float values on the animator; the update listener casts getAnimatedValue to Float, so
	 * the range should be set through this method before start.
	 */
	public AnimationController setFromTo(float from, float to) {
		mValueAnimator.setFloatValues(from, to);
		return this;
	}

	public AnimationController setDuration(long durationMillis) {
		if (mValueAnimator != null) {
			mValueAnimator.setDuration(durationMillis);
		}
		return this;
	}

	public long getDuration() {
		return mValueAnimator != null ? mValueAnimator.getDuration() : -1;
	}

	public AnimationController setDelay(long delayMillis) {
		if (mValueAnimator != null) {
			mValueAnimator.setStartDelay(delayMillis);
		}
		return this;
	}

	public long getDelay() {
		return mValueAnimator != null ? mValueAnimator.getStartDelay() : -1;
	}

	/**
	 * Swaps the evaluator in place, so the change takes effect on the animator's next frame; for
	 * example, setCurvature(Curvature.easeOut) installs mEaseOutEvaluator, while an unknown code
	 * such as 2 changes nothing.
	 */
	public AnimationController setCurvature(int curvature) {
		switch (curvature) {
		case Curvature.linear:
			mValueAnimator.setEvaluator(mLinearEvaluator);
			break;

		case Curvature.natural:
			mValueAnimator.setEvaluator(mNaturalEvaluator);
			break;

		case Curvature.easeIn:
			mValueAnimator.setEvaluator(mEaseInEvaluator);
			break;

		case Curvature.easeOut:
			mValueAnimator.setEvaluator(mEaseOutEvaluator);
			break;
		}
		return this;
	}

	public void start() {
		if (mValueAnimator != null) {
			mValueAnimator.start();
		}
	}

	public void cancel() {
		if (mValueAnimator != null) {
			mValueAnimator.cancel();
		}
	}

	public long getCurrentPlayTime() {
		if (mValueAnimator != null) {
			return mValueAnimator.getCurrentPlayTime();
		}
		return 0;
	}

	/**
	 * 自然曲线在给定时刻的斜率
	 */
	public static float naturalCurveSlope(float from, float to, float duration, float time) {
		// Normalizes time to t = time / duration, divides top by the square of bottom = t^p + k^p,
		// and scales the result by (to - from); at time 0, t is 0, so top is 0 and the slope is 0.
		double p = 2.950341f;
		double k = 0.3673883f;
		double t = time / duration;
		float bottom = (float) (Math.pow(t, p) + Math.pow(k, p));
		double top = Math.pow(k, p) * -1.052116f * -p * Math.pow(t, 1.950341f);
		return (float) (top / (bottom * bottom)) * (to - from);
	}

	public static float naturalCurve(float from, float to, float duration, float time) {
		return nativeNaturalCurve(from, to, duration, time);
	}

	private static native float nativeNaturalCurve(float from, float to, float duration, float time);

	private static native float nativeEaseInCurve(float from, float to, float duration, float time);

	public class LinearEvaluator implements TypeEvaluator<Float> {

		@Override
		public Float evaluate(float fraction, Float startValue, Float endValue) {
			// Plain interpolation: from 0 to 10 at fraction 0.3 gives 0 + 0.3 * 10 = 3.
			return (Float) (startValue + fraction * (endValue - startValue));
		}
	}

	public class NaturalEvaluator implements TypeEvaluator<Float> {

		@Override
		public Float evaluate(float fraction, Float startValue, Float endValue) {
			// Passes real milliseconds to the native curve: with a 500 ms duration and fraction
			// 0.4, it asks for the value at time 200 of 500.
			return (Float) nativeNaturalCurve(startValue, endValue, getDuration(), getDuration() * fraction);
		}
	}

	public class EaseInEvaluator implements TypeEvaluator<Float> {

		@Override
		public Float evaluate(float fraction, Float startValue, Float endValue) {
			return (Float) nativeEaseInCurve(startValue, endValue, getDuration(), getDuration() * fraction);
		}
	}

	public class EaseOutEvaluator implements TypeEvaluator<Float> {

		@Override
		public Float evaluate(float fraction, Float startValue, Float endValue) {
			// Mirrors the ease-in curve in both time and value: it samples ease-in at the
			// remaining time and reflects the result through start + end. From 0 to 10 at fraction
			// 0.25, ease-in is read at 0.75 of the duration, and if that returns v, the result is
			// 10 - v.
			return (Float) (startValue + endValue - nativeEaseInCurve(startValue, endValue, getDuration(), getDuration()
					* (1 - fraction)));
		}
	}

	private AnimationEventHandler mEventHandler = null;
	private Object mUserData = null;
	private ValueAnimator mValueAnimator = null;
	/**
	 * Forwards each frame's value to the handler; a null handler silently drops updates.
	 */
	private final ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			if (mEventHandler != null) {
				mEventHandler.onAnimationUpdated((Float) animation.getAnimatedValue(), mUserData);
			}
		}
	};
	private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			if (mEventHandler != null) {
				mEventHandler.onAnimationStart();
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (mEventHandler != null) {
				mEventHandler.onAnimationEnd();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	};
	/**
	 * ValueAnimator.cancel reports onAnimationCancel and then onAnimationEnd, so a cancelled run
	 * reaches the handler as a cancel followed by an end.
	 */
	private final Animator.AnimatorListener mAnimatorListener = new AnimatorListenerAdapter() {

		@Override
		public void onAnimationStart(Animator animation) {
			if (mEventHandler != null) {
				mEventHandler.onAnimationStart();
			}
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (mEventHandler != null) {
				mEventHandler.onAnimationEnd();
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			if (mEventHandler != null) {
				mEventHandler.onAnimationCancel();
			}
		}
	};
	/**
	 * Each evaluator is created once per controller and reused, and setCurvature only switches
	 * between these instances.
	 */
	private final LinearEvaluator mLinearEvaluator = new LinearEvaluator();
	private final NaturalEvaluator mNaturalEvaluator = new NaturalEvaluator();
	private final EaseInEvaluator mEaseInEvaluator = new EaseInEvaluator();
	private final EaseOutEvaluator mEaseOutEvaluator = new EaseOutEvaluator();

}
