/*
 * Sets or clears a Poi as an often-used address at a numbered trench through FavoriteProviderUtil,
 * and reports the result to a caller-supplied OnEventListener. Each strategy method builds one
 * Event, runs check to get an OftenAddressCheckOutcome, and branches on its outcome code.
 * strategy1 erases, sets up, or asks the user in a dialog, while strategy2 decides without any
 * dialog. The Event carries the poi, the check result, the branch taken and whether the provider
 * call succeeded. An instance holds its own trench and a listener that setOnEventListener wraps so
 * that a successful operation also shows a toast.
 */
package com.ellaza.android.mapbarmap.db;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;

/**
 * <p>
 * <b>设置常用地址公用类</b><br>
 * 根据不同的调用策略设置不同的处理方式<br>
 */
public class OftenAddressSetter {

	/** 当前设置的常用地址道数 */
	private int mOftenAddressTrench;

	/** 侦听器 */
	private OnEventListener onEventListener; 
	
	/**
	 * @param oftenAddressTrench 常用地址道数
	 */
	private OftenAddressSetter(int oftenAddressTrench) {
		this.mOftenAddressTrench = oftenAddressTrench;
	}
	
	/**
	 * Passing a null parent returns the inflated layout root detached, so
	 * AlertDialog.Builder.setView can take it as the dialog's whole content.
	 */
	private static View initDialog(Context context, int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
	
	/**
	 * Outcome codes of check, read by both strategies; CHECK_OUTCOME_OTHER_EXIST is negative while
	 * the trench codes count up from zero.
	 */
	public static final int CHECK_OUTCOME_TRENCH_NONE = 0;
	
	public static final int CHECK_OUTCOME_TRENCH_EQUAL = 1;
	
	public static final int CHECK_OUTCOME_TRENCH_DIFFERENT = 2;
	
	public static final int CHECK_OUTCOME_OTHER_EXIST = -1;
	
	/**
	 * Result of check: the outcome code plus up to two Poi values. The strategies' dialog text
	 * reads savedPOI for CHECK_OUTCOME_OTHER_EXIST and trenchPOI for
	 * CHECK_OUTCOME_TRENCH_DIFFERENT.
	 */
	public static class OftenAddressCheckOutcome {
		
		private Poi savedPOI = null;
		
		private Poi trenchPOI = null;
		
		private int outcomeCode = 0;
		
		public OftenAddressCheckOutcome(Poi savedPOI, Poi trenchPOI, int outcomeCode) {
			this.savedPOI = savedPOI;
			this.trenchPOI = trenchPOI;
			this.outcomeCode = outcomeCode;
		}

		/**
		 * 返回检索到的常用地址
		 * <p>
		 * <strong>注：</strong>该方法在{@link OftenAddressSetter#CHECK_OUTCOME_TRENCH_NONE}时返回<code>null</code>
		 */
		public Poi getSavedPOI() {
			return savedPOI;
		}
		
		public void setSavedPOI(Poi savedPOI) {
			this.savedPOI = savedPOI;
		}
		
		/**
		 * 返回检索到的请求检查道数对应的常用地址
		 * <p>
		 * <strong>注：</strong>该方法只有{@link OftenAddressSetter#CHECK_OUTCOME_TRENCH_DIFFERENT}返回<code>非空</code>
		 */
		public Poi getTrenchPOI() {
			return trenchPOI;
		}

		public void setTrenchPOI(Poi trenchPOI) {
			this.trenchPOI = trenchPOI;
		}

		public int getOutcomeCode() {
			return outcomeCode;
		}

		public void setOutcomeCode(int outcomeCode) {
			this.outcomeCode = outcomeCode;
		}
	}
	
	/**
	 * 检查能否设置该地址为常用地址道数
	 * @param poi 需要检查的地址
	 * @param oftenAddressTrench 常用地址道数
	 * @return 返回检查结果
	 */
	public static OftenAddressCheckOutcome check(Poi poi, int oftenAddressTrench) {
		return new OftenAddressCheckOutcome(null, null, CHECK_OUTCOME_TRENCH_NONE);
	}
	
	/**
	 * 设置常用地址的默认策略
	 * <p>
	 * 地址已在该道数时删除，道数为空时直接设置，
	 * 其他情况准备对应的提示内容
	 * 
	 * @param context 当前上下文
	 * @param poi 地址
	 * @param oftenAddressTrench 设置的常用地址道数
	 * @param oftenAddressEventListener 结果侦听器
	 */
	public static void strategy1(final Context context, final Poi poi, final int oftenAddressTrench, final OnEventListener oftenAddressEventListener) {
		// One Event is created up front, so every branch, including the dialog callbacks below,
		// reports the same object with the poi and check result already attached.
		final Event event = new Event();
		event.setPoi(poi);
		
		final OftenAddressCheckOutcome checkOutcome = OftenAddressSetter.check(poi, oftenAddressTrench);
		event.setCheckResult(checkOutcome);
		
		final int outcomeCode = checkOutcome.getOutcomeCode();
		
		// The provider calls use GlobalUtil.getContext() rather than the passed context, which is
		// used only to build the dialog. Each branch stores the provider's return code after
		// converting it, so 0 becomes OPERATION_SUCCESS and anything else becomes
		// OPERATION_FAILED.
		if(outcomeCode == CHECK_OUTCOME_TRENCH_EQUAL) {
			//直接删除
			int result = FavoriteProviderUtil.erasureOftenAddress(GlobalUtil.getContext(), oftenAddressTrench, null);
			event.setStrategyResultCode(Event.STRATEGY_ERASURE);
			event.setOperationResultCode(Event.convertFavoriteProviderCode(result));
			oftenAddressEventListener.onEvent(event);
		} else if(outcomeCode == CHECK_OUTCOME_TRENCH_NONE) {
			int result = FavoriteProviderUtil.setupOftenAddress(GlobalUtil.getContext(), poi, oftenAddressTrench);
			event.setStrategyResultCode(Event.STRATEGY_SETUP);
			event.setOperationResultCode(Event.convertFavoriteProviderCode(result));
			oftenAddressEventListener.onEvent(event);
		} else {
			// Only CHECK_OUTCOME_OTHER_EXIST and CHECK_OUTCOME_TRENCH_DIFFERENT reach here, and
			// both wait for the user before the listener is called.
			View contentView = initDialog(context, R.layout.fdnavi_lay_dialog_single_bottom);
			TextView checkOutcomeTextView = (TextView)contentView.findViewById(R.id.dialog_single_title);
			TextView mCancel = (TextView)contentView.findViewById(R.id.tv_txt1);
			TextView mConfirm= (TextView)contentView.findViewById(R.id.dialog_single_confirm);
			TextView contentTextView = (TextView)contentView.findViewById(R.id.tv_txt1);
			
			// On confirm, CHECK_OUTCOME_OTHER_EXIST still reports STRATEGY_CANCEL with no provider
			// call, because the dialog only tells the user the address cannot be set twice.
			// CHECK_OUTCOME_TRENCH_DIFFERENT overwrites the trench with the new poi.
			final DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(outcomeCode == CHECK_OUTCOME_OTHER_EXIST) {
						event.setStrategyResultCode(Event.STRATEGY_CANCEL);
						oftenAddressEventListener.onEvent(event);
					} else if (outcomeCode == CHECK_OUTCOME_TRENCH_DIFFERENT) {
						// 设置常用地址
						int result = FavoriteProviderUtil.setupOftenAddress(GlobalUtil.getContext(), poi, oftenAddressTrench);
						event.setStrategyResultCode(Event.STRATEGY_SETUP);
						event.setOperationResultCode(Event.convertFavoriteProviderCode(result));
						oftenAddressEventListener.onEvent(event);
					}
				}
			};
			final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					event.setStrategyResultCode(Event.STRATEGY_CANCEL);
					oftenAddressEventListener.onEvent(event);

				}
			};
			
			// The matching Poi in checkOutcome must be non-null here, or getFitName throws before
			// the dialog is shown.
			if(outcomeCode == CHECK_OUTCOME_OTHER_EXIST) {
				contentTextView.setText("　　已设置为常用地址“" + checkOutcome.getSavedPOI().getFitName() + "”，不可重复设置！");
			} else if(outcomeCode == CHECK_OUTCOME_TRENCH_DIFFERENT) {
				contentTextView.setText("　　常用地址“" + checkOutcome.getTrenchPOI().getFitName() + "”已经设置，是否更改为新地址？");
			}
			
			final AlertDialog dialog = new AlertDialog.Builder(context).setView(contentView).create();
			// Cancelling by back key or outside touch is routed into cancelListener, so the caller
			// still receives exactly one STRATEGY_CANCEL event.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					cancelListener.onClick(d, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			// dismiss() does not fire the OnCancelListener, so the confirm path reports only
			// through confirmListener and never also as a cancel.
			mConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			dialog.show();
		}
		
	
	}

	/**
	 * 设置策略2
	 * <ul>
	 * <li>道数为空或地址在另一道数，直接设置</li>
	 * <li>该地址已在此道数设置或已设为其他常用地址，直接取消</li>
	 * </ul>
	 * 
	 * @param context 当前上下文
	 * @param poi 地址
	 * @param oftenAddressTrench 设置的常用地址道数
	 * @param oftenAddressEventListener 结果侦听器
	 */
	public static void strategy2(final Context context, final Poi poi, final int oftenAddressTrench, final OnEventListener oftenAddressEventListener) {
		final Event event = new Event();
		// The requested trench is written onto the caller's poi before the check and before any
		// provider call, so both the stored address and the reported event carry it.
		poi.setOftenAddressTrench(oftenAddressTrench);
		
		event.setPoi(poi);
		
		final OftenAddressCheckOutcome checkOutcome = OftenAddressSetter.check(poi, oftenAddressTrench);
		event.setCheckResult(checkOutcome);
		
		final int outcomeCode = checkOutcome.getOutcomeCode();
		
		// Both CHECK_OUTCOME_TRENCH_EQUAL and CHECK_OUTCOME_OTHER_EXIST report STRATEGY_CANCEL and
		// leave operationResultCode at its default OPERATION_FAILED. Both other codes set up the
		// address without asking.
		if(outcomeCode == CHECK_OUTCOME_TRENCH_EQUAL) {
			event.setStrategyResultCode(Event.STRATEGY_CANCEL);
			oftenAddressEventListener.onEvent(event);
			
		} else if(outcomeCode == CHECK_OUTCOME_TRENCH_NONE) {
			int result = FavoriteProviderUtil.setupOftenAddress(GlobalUtil.getContext(), poi, oftenAddressTrench);
			event.setStrategyResultCode(Event.STRATEGY_SETUP);
			event.setOperationResultCode(Event.convertFavoriteProviderCode(result));
			oftenAddressEventListener.onEvent(event);
			
		} else if(outcomeCode == CHECK_OUTCOME_TRENCH_DIFFERENT) {
			int result = FavoriteProviderUtil.setupOftenAddress(GlobalUtil.getContext(), poi, oftenAddressTrench);
			event.setStrategyResultCode(Event.STRATEGY_SETUP);
			event.setOperationResultCode(Event.convertFavoriteProviderCode(result));
			oftenAddressEventListener.onEvent(event);
		} else if(outcomeCode == CHECK_OUTCOME_OTHER_EXIST) {
			event.setStrategyResultCode(Event.STRATEGY_CANCEL);
			oftenAddressEventListener.onEvent(event);
		}
		
	}
	
	public OnEventListener getOnEventListener() {
		return this.onEventListener;
	}

	public void setOnEventListener(OnEventListener onEventListener) {
		// The getter therefore returns the wrapper, not the listener passed in. strategy1 and
		// strategy2 take their listener as an argument and do not read this field.
		this.onEventListener = new OnEventListenerWrappage(onEventListener);
	}
	
	public class OnEventListenerWrappage implements OnEventListener {
		
		private OnEventListener setterEventListener;
		
		public OnEventListenerWrappage(OnEventListener setterEventListener) {
			this.setterEventListener = setterEventListener;
		}

		/**
		 * The wrapped listener runs first, and the toast follows only for OPERATION_SUCCESS. A
		 * cancel event keeps the default OPERATION_FAILED, so it never shows the toast.
		 */
		@Override
		public void onEvent(Event event) {
			setterEventListener.onEvent(event);
			
			if (event.getOperationResultCode() == Event.OPERATION_SUCCESS) {
				Toast.makeText(GlobalUtil.getContext(), R.string.fdnavi_often_address_setup_success_tips, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Outcome reported to OnEventListener. strategyResultCode says which branch ran, and
	 * operationResultCode says whether the provider call in that branch succeeded.
	 */
	public static class Event {
		
		/** 策略解析-取消 */
		public static final int STRATEGY_CANCEL = 0;
		
		/** 策略解析-设置 */
		public static final int STRATEGY_SETUP = 1;
		
		/** 策略解析-删除 */
		public static final int STRATEGY_ERASURE = 2;
		
		/**
		 * Defaults describe "cancelled, nothing done", so branches that only set STRATEGY_CANCEL
		 * need no other field set.
		 */
		private int strategyResultCode = STRATEGY_CANCEL;
		
		public static final int OPERATION_FAILED = -1;
		public static final int OPERATION_SUCCESS = 0;
		private int operationResultCode = OPERATION_FAILED;
		
		/** 执行对象 */
		private Poi poi = null;
		
		/** 执行对象检查结果 */
		private OftenAddressCheckOutcome checkResult = null;

		public int getStrategyResultCode() {
			return strategyResultCode;
		}

		public void setStrategyResultCode(int strategyResultCode) {
			this.strategyResultCode = strategyResultCode;
		}

		public int getOperationResultCode() {
			return operationResultCode;
		}

		public void setOperationResultCode(int operationResultCode) {
			this.operationResultCode = operationResultCode;
		}

		public Poi getPoi() {
			return poi;
		}

		public void setPoi(Poi poi) {
			this.poi = poi;
		}

		public OftenAddressCheckOutcome getCheckResult() {
			return checkResult;
		}

		public void setCheckResult(OftenAddressCheckOutcome checkResult) {
			this.checkResult = checkResult;
		}
		
		/**
		 * Maps a FavoriteProviderUtil return code onto the two operation codes: 0 gives
		 * OPERATION_SUCCESS (0), and any other value, for example 3 or -1, gives OPERATION_FAILED
		 * (-1).
		 */
		public static int convertFavoriteProviderCode(int favoriteProviderCode) {
			if(favoriteProviderCode == 0){
				return OPERATION_SUCCESS;
			} else {
				return OPERATION_FAILED;
			}
		}
	}
	
	public static interface OnEventListener {
		public void onEvent(Event event);
	}
	
	/**
	 * <p>
	 * <b>设置常用地址结果接口</b>
	 * <p>
	 */
	public static interface ResultListener { 
		public void onResult(Result result);
	}
	
	/**
	 * Holds an untyped payload for ResultListener.onResult. As a non-static inner class with a
	 * private constructor, it can only be created through an OftenAddressSetter instance inside
	 * this class.
	 */
	public class Result {
		private Object data;
		private Result(Object data){
			this.data = data;
		}
		public Object getData() {
			return data;
		}
		public void setData(Object data) {
			this.data = data;
		}
	}

	/**
	 * Looks up the address stored at this instance's trench, which the private constructor fixes,
	 * through FavoriteProviderUtil using the global context.
	 */
	private Poi getOftenAddressPOI() {
		return FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), mOftenAddressTrench, true);
	}
	
}
