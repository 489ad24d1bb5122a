/*
 * Stand-in for the Baidu map SDK's result of search suggestions (see MKSearchListener; MKSearch makes none).
 */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
