/*
 * Order submission body: order source, user and store ids, coupon number, delivery and pay types,
 * a save-address flag, a buyer note and a nested address. Each private field has one plain getter
 * and setter with no validation. SecKillSubmitOrderBody holds these same fields plus a seckill
 * product id.
 */
package com.selrorio.distributor.bean;

public class SubmitOrderBody {
    /**
     * orderSource : 0
     * userId : 2
     * storeId : 2
     * couponNo :
     * deliveryType : 0
     * saveAddress : false
     * userLeaveMessage :
     * payType : 3
     * userAddress : {"city":"深圳市","district":"福田区","province":"广东省","street":""}
     */

    private int orderSource;
    /**
     * User and store ids are longs, like the ids in the seckill request bodies.
     */
    private long userId;
    private long storeId;
    private String couponNo;
    private int deliveryType;
    /**
     * Primitive flag that starts false; exposed through isSaveAddress per the JavaBeans boolean
     * naming rule.
     */
    private boolean saveAddress;
    private String userLeaveMessage;
    private int payType;
    /**
     * Nested address; the sample fills only province, city, district and street.
     */
    private UserAddress userAddress;

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public boolean isSaveAddress() {
        return saveAddress;
    }

    public void setSaveAddress(boolean saveAddress) {
        this.saveAddress = saveAddress;
    }

    public String getUserLeaveMessage() {
        return userLeaveMessage;
    }

    public void setUserLeaveMessage(String userLeaveMessage) {
        this.userLeaveMessage = userLeaveMessage;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(UserAddress userAddress) {
        this.userAddress = userAddress;
    }


}
