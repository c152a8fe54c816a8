// Stand-in for the AMap SDK's 3D junction model: only named in listener signatures, so it holds nothing.
package com.amap.api.navi.model;

public class AMapModelCross {
}
