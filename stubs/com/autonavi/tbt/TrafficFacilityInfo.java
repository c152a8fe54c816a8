// Stand-in for the AMap SDK's TBT traffic facility model: only named in listener signatures, so it holds nothing.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
