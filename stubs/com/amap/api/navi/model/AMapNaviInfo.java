// Stand-in for the AMap SDK's old navigation info model: only named in listener signatures, so it holds nothing.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
