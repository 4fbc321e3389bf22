package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu's geocoder SDK: the outcome of a search.
 */
public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
