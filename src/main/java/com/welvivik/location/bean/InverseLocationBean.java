package com.welvivik.location.bean;

/**
 * Reply of the inverse geocoding service; Gson fills the fields it has.
 */
public class InverseLocationBean {
}
