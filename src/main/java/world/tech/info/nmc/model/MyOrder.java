/*
 * Holds one order's id, status, creation time and delivery address as strings, read through
 * getters whose names differ from the fields they return, such as getPin for pinCode and getDate
 * for createdDateTime.
 */
package world.tech.info.nmc.model;

public class MyOrder {
    private String orderId;
    private String address;
    private String city;
    private String state;
    private String pinCode;
    private String createdDateTime;
    private String status;
    private String landmark;

    /**
     * Every argument is a String in a fixed positional order, so callers must match it exactly;
     * nothing is parsed or checked.
     */
    public MyOrder(String orderId, String userName, String userMobile, String address, String city, String state,
                   String pinCode, String createdDateTime, String status, String total, String landmark) {
        this.orderId = orderId;
        this.address = address;
        this.city = city;
        this.state = state;
        this.pinCode = pinCode;
        this.createdDateTime = createdDateTime;
        this.status = status;
        this.landmark = landmark;
    }

    public String getId() {
        return orderId;
    }

    public String getDate() {
        return createdDateTime;
    }

    public String getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getCity() {
        return city;
    }

    public String getPin() {
        return pinCode;
    }

    public String getState() {
        return state;
    }
}
