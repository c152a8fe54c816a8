// Stand-in for the AMap location SDK's fix: an android.location.Location with an error code and the address parts.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String country = "", province = "", city = "", district = "", street = "", streetNum = "", address = "";
    private int locationType;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getStreetNum() { return streetNum; }
    public void setStreetNum(String streetNum) { this.streetNum = streetNum; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    // Codes, area of interest, building and floor come from the vendor's servers only: unknown here.
    public String getCityCode() { return ""; }
    public String getAdCode() { return ""; }
    public String getAoiName() { return ""; }
    public String getBuildingId() { return ""; }
    public String getFloor() { return ""; }
    public int getLocationType() { return locationType; }
    public void setLocationType(int locationType) { this.locationType = locationType; }
    /**
     * Always 0 in this stub, whatever the fix, while the real SDK reports the GPS signal quality
     * through this value.
     */
    public int getGpsAccuracyStatus() { return 0; }

    @Override
    public String toString() {
        return "AMapLocation[" + errorCode + " " + errorInfo + " " + getLatitude() + "," + getLongitude()
                + " " + district + " " + address + "]";
    }
}
