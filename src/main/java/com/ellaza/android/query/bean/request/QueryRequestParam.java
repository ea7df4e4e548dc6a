package com.ellaza.android.query.bean.request;

public class QueryRequestParam {
}
