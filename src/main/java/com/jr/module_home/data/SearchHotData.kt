/*
 * Holds busData, the list of strings SearchViewModel posts as hot searches.
 */
package com.jr.module_home.data

class SearchHotData(val busData: List<String>)
