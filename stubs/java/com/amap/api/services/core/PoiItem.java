// Stand-in for the AMap search SDK: a point of interest (maps are not included).
package com.amap.api.services.core;

/**
 * Empty in this stub, while AMap's PoiItem carries a place's title and location.
 */
public class PoiItem {
}
