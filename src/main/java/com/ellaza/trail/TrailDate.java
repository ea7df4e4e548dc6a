package com.ellaza.trail;

public class TrailDate {
}
