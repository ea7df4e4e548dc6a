package com.ellaza.mapdal;

public class TTSRoleDescription {
}
