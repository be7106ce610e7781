package com.prirevio.prototyze.fcm;

/**
 * Title and body of one candidate text of a local notification.
 */
public class NotificationContent {

    private final String title;
    private final String body;

    public NotificationContent(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
