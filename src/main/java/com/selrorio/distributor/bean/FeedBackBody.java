/*
 * Request body for a complaint or suggestion: the phone number of the user sending it and the
 * free-text description, each a plain String.
 */
package com.selrorio.distributor.bean;

/**
 * 投诉与建议。
 */
public class FeedBackBody {

    private String userPhone;
    private String description;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
