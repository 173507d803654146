/*
 * Pairs a display name with an int image value for one navigation entry, both fixed at
 * construction.
 */
package world.tech.info.nmc.model;

public class Navigation {
    private int image;
    private String name;

    public Navigation(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
