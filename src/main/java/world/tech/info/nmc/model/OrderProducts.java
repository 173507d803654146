/*
 * Holds one product line of an order as plain strings, including price and quantity, so any
 * arithmetic on them must parse them first.
 */
package world.tech.info.nmc.model;

public class OrderProducts {
    private String id;
    private String name;
    private String price;
    private String qty;
    private String color;
    private String size;
    private String image;
    private String status;

    public OrderProducts(String id, String name, String price, String qty, String color, String size, String image, String status) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.qty = qty;
        this.color = color;
        this.size = size;
        this.image = image;
        this.status = status;
    }

    /**
     * status is the only field that can change after construction; every other value is fixed by
     * the constructor.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }
}
