/*
 * Carries a router error code, whose values are listed in Type, together with an optional message
 * that is included in toString. errCode starts at 0, which is Type.None. The constructor is
 * private, so the shown code offers no way to create instances from outside this class.
 */
package com.ellaza.navi;

public class RouterErrorInfo {
public class Type {
		public static final int None = 0;
		public static final int OriDestTooNear = 1;
		public static final int SetOriFailed = 2;
		public static final int SetDestFailed = 3;
		public static final int ComputeFailed = 4;
		public static final int MissingSubfiles = 5;
		public static final int NotEnoughMemory = 6;
		public static final int NetworkError = 7;
		public static final int oriNoData = 8;
		public static final int destNoData = 9;
		public static final int waypointNoData = 10;
		public static final int oriAuthError = 11;
		public static final int destAuthError = 12;
		public static final int waypointAuthError = 13;
		public static final int illegalCall = 14;
		public static final int oriGuidMismatch = 15;
		public static final int destGuidMismatch = 16;
		public static final int waypointGuidMismatch = 17;
		public static final int baseDataInvalidOrMissing = 18;
		public static final int ERouterError_resultTooShort = 19;
}

public int errCode = 0;
public String additionalMessage = null;

/**
 * Stores both values unchanged; additionalMessage may be null, and toString then prints it as
 * "null".
 */
private RouterErrorInfo(int errCode, String additionalMessage) {
	this.errCode = errCode;
	this.additionalMessage =  additionalMessage;
}

@Override
public String toString() {
	return "RouterErrorInfo [errCode=" + errCode + ", additionalMessage="
			+ additionalMessage + "]";
}

}
