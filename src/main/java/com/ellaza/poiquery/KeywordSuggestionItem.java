package com.ellaza.poiquery;

public class KeywordSuggestionItem {
}
