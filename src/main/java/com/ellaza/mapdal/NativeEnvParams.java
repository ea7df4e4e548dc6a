package com.ellaza.mapdal;

public class NativeEnvParams {
}
