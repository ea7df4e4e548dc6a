package com.ellaza.mapdal;

public class DatastoreItem {
}
