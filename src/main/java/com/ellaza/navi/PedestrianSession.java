package com.ellaza.navi;

public interface PedestrianSession {
}
