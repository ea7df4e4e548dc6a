package com.ellaza.mapdal;

public class RunFunctionInMainThread {
}
