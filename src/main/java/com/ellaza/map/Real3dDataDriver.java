package com.ellaza.map;

public class Real3dDataDriver {
}
