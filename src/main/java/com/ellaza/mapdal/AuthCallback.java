package com.ellaza.mapdal;

public interface AuthCallback {
}
