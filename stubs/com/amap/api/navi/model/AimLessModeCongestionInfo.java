// Stand-in for the AMap SDK's cruise mode congestion model: only named in listener signatures, so it holds nothing.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
