/*
 * Immutable holder for one delivery address: all eight strings are set once by the constructor and
 * only read back through getters, with no checks, so any of them may be null.
 */
package world.tech.info.nmc.model;

public class Address {
    private String id;
    private String name;
    private String mobile;
    private String city;
    private String state;
    private String house;
    private String pincode;
    private String landmark;

    /**
     * Eight positional String arguments of one type mean a swapped pair, such as city and state,
     * still compiles; call sites must follow this order.
     */
    public Address(String id, String name, String mobile, String city, String state, String house, String pincode, String landmark) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.city = city;
        this.state = state;
        this.house = house;
        this.pincode = pincode;
        this.landmark = landmark;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getHouse() {
        return house;
    }

    public String getPincode() {
        return pincode;
    }

    public String getLandmark() {
        return landmark;
    }
}
