/*
 * Mutable holder for the order, amount, user and redirect-URL values of a payment request, all
 * kept as strings. Each field starts null and changes only through its setter, which stores the
 * value as given with no checks or conversion.
 */
package com.selrefen.android.app;

public class PaymentParams {
    private String amount;
    private String cancelUrl;
    private String orderId;
    /**
     * orderName has a setter but no getter, so once set it cannot be read back from outside this
     * class.
     */
    private String orderName;
    private String returnUrl;
    private String userEmail;
    private String userName;

    public void setOrderId(String mOrderId) {
        this.orderId = mOrderId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderName(String mOrderName) {
        this.orderName = mOrderName;
    }

    /**
     * The amount is stored as text exactly as passed; nothing here parses it or checks its range,
     * so any format is accepted.
     */
    public void setAmount(String mAmount) {
        this.amount = mAmount;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setUserName(String mUserName) {
        this.userName = mUserName;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserEmail() {
        return this.userEmail;
    }

    public void setUserEmail(String mUserEmail) {
        this.userEmail = mUserEmail;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public void setReturnUrl(String mReturnUrl) {
        this.returnUrl = mReturnUrl;
    }

    public void setCancelUrl(String mCancelUrl) {
        this.cancelUrl = mCancelUrl;
    }

    public String getCancelUrl() {
        return this.cancelUrl;
    }
}
