/*
 * One notification's message and creation date, kept as the strings given; AdapterNotification
 * shows them as they are.
 */
package world.tech.info.nmc.model;

public class Notification {
    private String message;
    private String createdDate;

    public Notification(String message, String createdDate) {
        this.message = message;
        this.createdDate = createdDate;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
