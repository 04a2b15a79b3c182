// Stand-in for the AMap navigation SDK (com.amap.api.navi): the served navi SDK has another API than the app calls.
package com.amap.api.navi.model;

/** Progress along the route while navigating. */
public class NaviInfo {
}
