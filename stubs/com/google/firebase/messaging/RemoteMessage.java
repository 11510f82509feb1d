// Stands in for com.google.firebase.messaging.RemoteMessage: a message as handed to
// FirebaseMessagingService.onMessageReceived. Here the caller builds it with its sender and, when
// it shows something, its notification.
package com.google.firebase.messaging;

/**
 * Unlike the real RemoteMessage, it carries no data payload (no getData) and no message id.
 */
public class RemoteMessage {

    private final String from;
    private final Notification notification;

    /** notification is null for a message without one (a data-only message). */
    public RemoteMessage(String from, Notification notification) {
        this.from = from;
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    /** The notification part of a message: its title and body text. */
    public static class Notification {

        private final String title;
        private final String body;

        public Notification(String title, String body) {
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
}
