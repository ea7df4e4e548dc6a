package com.ellaza.mapdal;

public class Auth {
}
