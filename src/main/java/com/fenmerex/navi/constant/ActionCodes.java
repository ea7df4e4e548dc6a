/*
 * Integer constants, each named after its own value, gathered in one holder class. The values lie
 * between 100000 and 100404 and are listed in loose groups rather than in numeric order. As public
 * static final int fields set from literals they are compile-time constants, so the compiler
 * copies them into every class that uses them and they can serve as switch case labels.
 */
package com.fenmerex.navi.constant;

/**
 * Has no methods; every member is a static final int field.
 */
public class ActionCodes {
	/**
	 * Because values are inlined at compile time, changing one here takes effect in other classes
	 * only after they are recompiled.
	 */
	public static final int CODE_100000 = 100000;
	/**
	 * Names and values must stay in step: for example CODE_100070 holds 100070, so a reader can
	 * take the value from the name.
	 */
	public static final int CODE_100070 = 100070;
	public static final int CODE_100080 = 100080;
	public static final int CODE_100090 = 100090;
	public static final int CODE_100091 = 100091;
	public static final int CODE_100092 = 100092;
	public static final int CODE_100093 = 100093;
	public static final int CODE_100094 = 100094;
	public static final int CODE_100095 = 100095;
	public static final int CODE_100096 = 100096;
	public static final int CODE_100097 = 100097;
	public static final int CODE_100098 = 100098;
	public static final int CODE_100099 = 100099;
	public static final int CODE_100100 = 100100;
	public static final int CODE_100101 = 100101;
	public static final int CODE_100102 = 100102;
	public static final int CODE_100110 = 100110;
	public static final int CODE_100111 = 100111;
	public static final int CODE_100112 = 100112;
	public static final int CODE_100113 = 100113;
	public static final int CODE_100120 = 100120;
	public static final int CODE_100121 = 100121;
	public static final int CODE_100122 = 100122;
	public static final int CODE_100130 = 100130;
	public static final int CODE_100150 = 100150;
	public static final int CODE_100151 = 100151;
	public static final int CODE_100152 = 100152;
	public static final int CODE_100214 = 100214;
	public static final int CODE_100215 = 100215;
	public static final int CODE_100220 = 100220;
	public static final int CODE_100221 = 100221;

	/**
	 * This group, 100060 to 100062, sits after the 1002xx codes although it is lower in value;
	 * placement carries no meaning for the compiler.
	 */
	public static final int CODE_100060 = 100060;
	public static final int CODE_100061 = 100061;
	public static final int CODE_100062 = 100062;

  	/**
  	 * 100050 and 100051 form the next group; each value must stay distinct when these codes share
  	 * one switch, since duplicate case labels do not compile.
  	 */
  	public static final int CODE_100050 = 100050;
	public static final int CODE_100051 = 100051;


	
	/**
	 * The run resumes at 100222, continuing the group that stopped at 100221 before the inserted
	 * 10005x and 10006x blocks.
	 */
	public static final int CODE_100222 = 100222;
	public static final int CODE_100230 = 100230;
	public static final int CODE_100231 = 100231;
	public static final int CODE_100240 = 100240;
	public static final int CODE_100241 = 100241;
	public static final int CODE_100242 = 100242;
	public static final int CODE_100243 = 100243;
	public static final int CODE_100244 = 100244;
	public static final int CODE_100245 = 100245;
	public static final int CODE_100246 = 100246;
	public static final int CODE_100250 = 100250;
	public static final int CODE_100260 = 100260;
	public static final int CODE_100261 = 100261;
	public static final int CODE_100262 = 100262;
	public static final int CODE_100263 = 100263;
	public static final int CODE_100270 = 100270;
	public static final int CODE_100271 = 100271;
	public static final int CODE_100272 = 100272;
	public static final int CODE_100273 = 100273;
	public static final int CODE_100274 = 100274;
	public static final int CODE_100275 = 100275;
	public static final int CODE_100276 = 100276;
	/**
	 * 100153 and 100154 extend the 10015x codes listed earlier, so a search by value has to cover
	 * the whole file.
	 */
	public static final int CODE_100153 = 100153;
	public static final int CODE_100154 = 100154;
	public static final int CODE_100160 = 100160;
	public static final int CODE_100161 = 100161;
	public static final int CODE_100162 = 100162;
	public static final int CODE_100170 = 100170;
	public static final int CODE_100171 = 100171;
	public static final int CODE_100172 = 100172;
	public static final int CODE_100173 = 100173;
	public static final int CODE_100174 = 100174;
	public static final int CODE_100175 = 100175;
	public static final int CODE_100176 = 100176;
	public static final int CODE_100177 = 100177;
	public static final int CODE_100178 = 100178;
	public static final int CODE_100179 = 100179;
	public static final int CODE_100180 = 100180;
	public static final int CODE_100190 = 100190;
	public static final int CODE_100200 = 100200;
	public static final int CODE_100201 = 100201;
	public static final int CODE_100202 = 100202;
	public static final int CODE_100203 = 100203;
	public static final int CODE_100204 = 100204;
	public static final int CODE_100210 = 100210;
	public static final int CODE_100211 = 100211;
	public static final int CODE_100212 = 100212;
	public static final int CODE_100213 = 100213;

	/**
	 * 100001 opens a group that otherwise runs from 100330 to 100404 and ends with 100277, which
	 * belongs numerically to the 10027x run above.
	 */
	public static final int CODE_100001 = 100001;
	public static final int CODE_100330 = 100330;
	public static final int CODE_100331 = 100331;
	public static final int CODE_100332 = 100332;
	public static final int CODE_100333 = 100333;
	public static final int CODE_100334 = 100334;
	public static final int CODE_100340 = 100340;
	public static final int CODE_100341 = 100341;
	public static final int CODE_100350 = 100350;
	public static final int CODE_100360 = 100360;
	public static final int CODE_100361 = 100361;
	public static final int CODE_100370 = 100370;
	public static final int CODE_100380 = 100380;
	public static final int CODE_100390 = 100390;
	public static final int CODE_100400 = 100400;
	public static final int CODE_100401 = 100401;
	public static final int CODE_100402 = 100402;
	public static final int CODE_100403 = 100403;
	public static final int CODE_100404 = 100404;
	public static final int CODE_100277 = 100277;

	/**
	 * Codes 100280 to 100285; spacing around the equals sign differs but values still match names.
	 */
	public static final int CODE_100280 = 100280;
	public static final int CODE_100281  =100281;
	public static final int CODE_100282  =100282;
	public static final int CODE_100283  =100283;
	public static final int CODE_100284  =100284;
	public static final int CODE_100285  =100285;

	/**
	 * 100286 to 100293 continue the 10028x and 10029x range without gaps.
	 */
	public static final int CODE_100286 = 100286;
	public static final int CODE_100287 = 100287;
	public static final int CODE_100288 = 100288;
	public static final int CODE_100289 = 100289;
	public static final int CODE_100290 = 100290;
	public static final int CODE_100291 = 100291;
	public static final int CODE_100292 = 100292;
	public static final int CODE_100293 = 100293;

      	/**
      	 * The groups from 100300 to 100323 each use a separate decade, with gaps between them such
      	 * as 100304 to 100309.
      	 */
      	public static final int CODE_100300 = 100300;
	public static final int CODE_100301 = 100301;
	public static final int CODE_100302 = 100302;
	public static final int CODE_100303 = 100303;

	public static final int CODE_100310 = 100310;
	public static final int CODE_100311 = 100311;
	public static final int CODE_100312 = 100312;

	public static final int CODE_100320 = 100320;
	public static final int CODE_100321 = 100321;
	public static final int CODE_100322 = 100322;
	public static final int CODE_100323 = 100323;

	/**
	 * The last block covers 100002 and 100010 to 100041, with no codes from 100003 to 100009
	 * defined.
	 */
	public static final int CODE_100002 = 100002;
	public static final int CODE_100010 = 100010;
	public static final int CODE_100011 = 100011;
	public static final int CODE_100020 = 100020;
	public static final int CODE_100021 = 100021;
	public static final int CODE_100022 = 100022;
	public static final int CODE_100023 = 100023;
	public static final int CODE_100024 = 100024;
	public static final int CODE_100025 = 100025;
	public static final int CODE_100026 = 100026;
	public static final int CODE_100027 = 100027;
	public static final int CODE_100028 = 100028;
	public static final int CODE_100029 = 100029;
	public static final int CODE_100030 = 100030;
	public static final int CODE_100031 = 100031;
	public static final int CODE_100032 = 100032;
	public static final int CODE_100033 = 100033;
	public static final int CODE_100040 = 100040;
	public static final int CODE_100041 = 100041;


}
