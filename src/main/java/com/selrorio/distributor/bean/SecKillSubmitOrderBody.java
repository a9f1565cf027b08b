/*
 * Order submission body for a seckill product: which product, user and store, plus a coupon
 * number, delivery and pay types, a save-address flag, a buyer note and the delivery address.
 * Every field is private and each has one getter and one setter that move the value straight in or
 * out with no checks. It carries the same fields as SubmitOrderBody plus seckillProductId.
 */
package com.selrorio.distributor.bean;

public class SecKillSubmitOrderBody {

    /**
     * seckillProductId : 0
     * orderSource : 0
     * userId : 3
     * storeId : 2
     * couponNo : 
     * deliveryType : 0
     * saveAddress : false
     * userLeaveMessage : 
     * payType : 3
     * userAddress : {"city":"北京市","district":"海淀区","province":"北京市"}
     */

    private long seckillProductId;
    /**
     * Integer source code of the order; the sample sends 0.
     */
    private int orderSource;
    private long userId;
    private long storeId;
    private String couponNo;
    private int deliveryType;
    /**
     * Primitive flag, so a new instance starts false, matching the sample.
     */
    private boolean saveAddress;
    private String userLeaveMessage;
    private int payType;
    /**
     * Nested address object; a reference field, so null unless set, and the sample fills only
     * province, city and district.
     */
    private UserAddress userAddress;

    public long getSeckillProductId() {
        return seckillProductId;
    }

    public void setSeckillProductId(long seckillProductId) {
        this.seckillProductId = seckillProductId;
    }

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

    /**
     * Boolean getter uses the is prefix, so JavaBeans-style mappers see the property as
     * saveAddress.
     */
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
