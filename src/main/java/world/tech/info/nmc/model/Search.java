/*
 * Immutable id and name pair for one search result, both stored as given.
 */
package world.tech.info.nmc.model;

public class Search {
    private String id;
    private String name;

    public Search(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
