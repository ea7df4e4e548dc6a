package com.ellaza.android.query.task;

public class ISynTask {
}
