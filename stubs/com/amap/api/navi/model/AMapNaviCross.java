// Stand-in for the AMap SDK's junction enlargement image: only named in listener signatures, so it holds nothing.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
