// Stand-in for the Baidu location options: accepted as set; the stand-in always gives one
// bd09ll fix with address and POIs.
package com.baidu.location;

public class LocationClientOption {

    /**
     * Settings are dropped here; Baidu's option keeps them.
     */
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setAddrType(String addrType) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }
}
