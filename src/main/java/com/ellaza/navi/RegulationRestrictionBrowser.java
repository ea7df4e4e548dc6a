package com.ellaza.navi;

public class RegulationRestrictionBrowser {
}
