/*
 * Room entity for one wishlist row: Room builds the table from this class, naming columns by each
 * ColumnInfo, and reads and writes the private fields through the getters and setters.
 */
package world.tech.info.nmc.roomdatabase.cart;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * With no table name given, the table takes the class name WishlistDB.
 */
@Entity
public class WishlistDB {

    /**
     * With autoGenerate, an id of 0 is treated as unset on insert and SQLite assigns the next id;
     * a nonzero id targets that exact row.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "product_id")
    private String product_id;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "desc")
    private String desc;

    @ColumnInfo(name = "image")
    private String image;

    /**
     * qty is a primitive int, so it is never null and starts at 0 on a new object.
     */
    @ColumnInfo(name = "qty")
    private int qty;

    /**
     * price and offerprice are stored as text, so arithmetic needs parsing first and an SQL sort
     * on them compares characters, putting "100" before "20".
     */
    @ColumnInfo(name = "price")
    private String price;

    @ColumnInfo(name = "offerprice")
    private String offerprice;

    @ColumnInfo(name = "size")
    private String size;

    @ColumnInfo(name = "color")
    private String color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOfferprice() {
        return offerprice;
    }

    public void setOfferprice(String offerprice) {
        this.offerprice = offerprice;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
