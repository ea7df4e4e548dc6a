package com.ellaza.poiquery;

public class CitySuggestionItem {
}
