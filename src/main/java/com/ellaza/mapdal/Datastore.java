package com.ellaza.mapdal;

public class Datastore {
}
