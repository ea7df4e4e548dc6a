package com.ellaza.android.report;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in, under Robolectric, for the navigation engine's native report store behind
 * ReportManage: reports are kept in memory with an id, their type and the time they were added
 * (the real clock: Robolectric's own, which instrumented code reads, starts at 1970),
 * marked new on this device (EReportSqlType.emLocalNew); lists, details and deletes read that
 * store. The engine's upload has no channel here, so each add or sync is answered on the main
 * thread, as the engine's network reply, with EReultType.RESULT_FAIL and the report kept local;
 * a download of the server's reports (nativeSynchronizeManual) is answered the same way.
 */
@Implements(ReportManage.class)
public class ShadowReportManage {
	private static final List<ReportInfoBase> reports = new ArrayList<>();
	private static int nextId = 1;

	@Resetter
	public static void reset() {
		reports.clear();
		nextId = 1;
	}

	private static void add(ReportInfoBase info, int type) {
		info.setId(nextId++);
		info.setType(type);
		info.setUpset(EReportSqlType.emLocalNew);
		info.setUpdatetime((int) java.time.Instant.now().getEpochSecond());
		reports.add(info);
		reply(type, info.getId());
	}

	private static void reply(final int type, final int id) {
		new Handler(Looper.getMainLooper()).post(() -> ReportManage.NetResultCallback(type, EReultType.RESULT_FAIL,
				new ReportDelegateBack(0, type, id, EReultType.RESULT_FAIL)));
	}

	@SuppressWarnings("unchecked")
	private static <T extends ReportInfoBase> T find(Class<T> kind, int id) {
		for (ReportInfoBase r : reports) if (kind.isInstance(r) && r.getId() == id) return (T) r;
		return null;
	}

	@Implementation
	protected static void nativeAddReportDataViolationPoint(ReportInfoViolationPoint info) {
		add(info, EReportInfoType.emViolationPoint);
	}

	@Implementation
	protected static void nativeAddReportDataTollGate(ReportInfoTollGate info) {
		add(info, EReportInfoType.emTollGate);
	}

	@Implementation
	protected static void nativeAddReportDataRepairPoint(ReportInfoRepairPoint info) {
		add(info, EReportInfoType.emRepairPoint);
	}

	@Implementation
	protected static void nativeAddReportDataLimitRegion(ReportInfoLimitRegion info) {
		add(info, EReportInfoType.emLimitRegion);
	}

	@Implementation
	protected static void nativeAddReportDataLimitInfo(ReportInfoLimitInfo info) {
		add(info, EReportInfoType.emLimitInfo);
	}

	@Implementation
	protected static void nativeAddReportDataErrorMessage(ReportInfoErrorMessage info) {
		add(info, EReportInfoType.emErrorMessage);
	}

	@Implementation
	protected static void nativeAddReportDataCarCheckPoint(ReportInfoCarCheckPoint info) {
		add(info, EReportInfoType.emCarCheckPoint);
	}

	@Implementation
	protected static void nativeAddReportDataAccident(ReportInfoAccident info) {
		add(info, EReportInfoType.emAccident);
	}

	@Implementation
	protected static void nativeAddReportDataJam(ReportInfoJam info) {
		add(info, EReportInfoType.emjam);
	}

	@Implementation
	protected static void nativeAddReportDataConstruct(ReportInfoConstruct info) {
		add(info, EReportInfoType.emConstruction);
	}

	@Implementation
	protected static void nativeAddReportDataDanger(ReportInfoDanger info) {
		add(info, EReportInfoType.emdanger);
	}

	@Implementation
	protected static void nativeAddFeedback(String title, String content) {
		reply(EReportInfoType.emFeedback, 0);
	}

	@Implementation
	protected static void nativeSynchronizeManual(int type) {
		reply(type, 0);
	}

	@Implementation
	protected static void nativeDeleteDataByid(int type, int id) {
		reports.removeIf(r -> r.getType() == type && r.getId() == id);
	}

	@Implementation
	protected static ArrayList<ReportInfoBase> nativeGetTotalData() {
		return new ArrayList<>(reports);
	}

	@Implementation
	protected static ArrayList<ReportInfoLimitRegion> nativeGetTotalLimitRegionData() {
		ArrayList<ReportInfoLimitRegion> list = new ArrayList<>();
		for (ReportInfoBase r : reports) if (r instanceof ReportInfoLimitRegion) list.add((ReportInfoLimitRegion) r);
		return list;
	}

	@Implementation
	protected static ReportInfoViolationPoint nativeGetTotalViolationPointDataDetail(int id) {
		return find(ReportInfoViolationPoint.class, id);
	}

	@Implementation
	protected static ReportInfoTollGate nativeGetTotalTollGateDataDetail(int id) {
		return find(ReportInfoTollGate.class, id);
	}

	@Implementation
	protected static ReportInfoRepairPoint nativeGetTotaRepairPointDataDetail(int id) {
		return find(ReportInfoRepairPoint.class, id);
	}

	@Implementation
	protected static ReportInfoLimitRegion nativeGetTotalLimitRegionDataDetail(int id) {
		return find(ReportInfoLimitRegion.class, id);
	}

	@Implementation
	protected static ReportInfoLimitInfo nativeGetTotalLimitInfoDataDetail(int id) {
		return find(ReportInfoLimitInfo.class, id);
	}

	@Implementation
	protected static ReportInfoErrorMessage nativeGetTotalErrorMessageDataDetail(int id) {
		return find(ReportInfoErrorMessage.class, id);
	}

	@Implementation
	protected static ReportInfoCarCheckPoint nativeGetTotalCarCheckPointDataDetail(int id) {
		return find(ReportInfoCarCheckPoint.class, id);
	}

	@Implementation
	protected static ReportInfoAccident nativeGetTotalAccidentDataDetail(int id) {
		return find(ReportInfoAccident.class, id);
	}

	@Implementation
	protected static ReportInfoJam nativeGetTotalJamDataDetail(int id) {
		return find(ReportInfoJam.class, id);
	}

	@Implementation
	protected static ReportInfoConstruct nativeGetTotalConstructDataDetail(int id) {
		return find(ReportInfoConstruct.class, id);
	}

	@Implementation
	protected static ReportInfoDanger nativeGetTotalDangerDataDetail(int id) {
		return find(ReportInfoDanger.class, id);
	}
}
