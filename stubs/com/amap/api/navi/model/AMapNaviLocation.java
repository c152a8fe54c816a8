// Stand-in for the AMap SDK's navigation location fix: only named in listener signatures, so it holds nothing.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
