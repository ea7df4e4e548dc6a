package com.ellaza.android.query.bean.response;

public class QueryResponse {
}
