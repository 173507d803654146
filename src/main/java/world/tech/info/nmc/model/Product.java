/*
 * Holds one catalogue product, with its price and offer price kept as strings and no way to change
 * any field after construction.
 */
package world.tech.info.nmc.model;

public class Product {
    private String id;
    private String name;
    private String description;
    private String price;
    /**
     * Kept beside price; nothing here compares or checks the two values.
     */
    private String offer_price;
    private String image;

    public Product(String id, String name, String description, String price, String offer_price, String image) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.price = price;
        this.offer_price = offer_price;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public String getImage() {
        return image;
    }
}
