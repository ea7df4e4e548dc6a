package com.ellaza.android.report;

public class ReportInfoLimitRegion {
}
