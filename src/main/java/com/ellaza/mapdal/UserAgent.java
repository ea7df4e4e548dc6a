package com.ellaza.mapdal;

public class UserAgent {
}
