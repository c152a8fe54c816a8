// Stand-in for the AMap SDK's service area model: only named in listener signatures, so it holds nothing.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
