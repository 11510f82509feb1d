// Stands in for PubNub's client. PubNub's service can't be reached here, so every client in the
// process meets in one in-process relay: a publish reaches every subscriber of its channel, the
// publisher too; a subscribe tells the channel's other presence subscribers "join" and
// unsubscribeAll (or destroy) tells them "leave". Callbacks run on the main thread, in the order
// they were made.
package com.pubnub.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PubNub {

    /** The relay: each channel's subscribed clients, for the whole process. */
    private static final Map<String, List<PubNub>> subscribers = new HashMap<>();
    private static long lastTimetoken;

    private final String uuid;
    private final List<SubscribeCallback> listeners = new ArrayList<>();
    private final Set<String> channels = new HashSet<>();
    private final Set<String> presenceChannels = new HashSet<>();

    public PubNub(PNConfiguration configuration) {
        uuid = configuration.getUuid();
    }

    /** For tests: forgets every subscription. */
    public static void reset() {
        subscribers.clear();
    }

    public void addListener(SubscribeCallback listener) {
        listeners.add(listener);
    }

    public SubscribeBuilder subscribe() {
        return new SubscribeBuilder();
    }

    public Publish publish() {
        return new Publish();
    }

    public void unsubscribeAll() {
        for (String channel : channels) {
            subscribers.get(channel).remove(this);
            tellPresence("leave", channel);
        }
        channels.clear();
        presenceChannels.clear();
    }

    /** Stops the client for good: it leaves its channels and its listeners hear nothing more. */
    public void destroy() {
        unsubscribeAll();
        listeners.clear();
    }

    public class SubscribeBuilder {
        private List<String> channelList = new ArrayList<>();
        private boolean withPresence;

        public SubscribeBuilder channels(List<String> channels) {
            channelList = channels;
            return this;
        }

        public SubscribeBuilder withPresence() {
            withPresence = true;
            return this;
        }

        public void execute() {
            for (String channel : channelList) {
                if (withPresence) {
                    presenceChannels.add(channel);
                }
                if (channels.add(channel)) {
                    if (!subscribers.containsKey(channel)) {
                        subscribers.put(channel, new ArrayList<PubNub>());
                    }
                    subscribers.get(channel).add(PubNub.this);
                    tellPresence("join", channel);
                }
            }
            final PNStatus status = new PNStatus(PNStatusCategory.PNConnectedCategory, null);
            post(new Runnable() {
                @Override
                public void run() {
                    for (SubscribeCallback listener : listeners) {
                        listener.status(PubNub.this, status);
                    }
                }
            });
        }
    }

    public class Publish {
        private String channel;
        private Object message;

        public Publish channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Publish message(Object message) {
            this.message = message;
            return this;
        }

        /**
         * Neither channel nor message is checked here. The real publish reports a missing channel
         * or message as an error, but here it always reaches the callback as a success.
         */
        public void async(final PNCallback<PNPublishResult> callback) {
            lastTimetoken = Math.max(System.currentTimeMillis() * 10000, lastTimetoken + 1);
            final PNPublishResult result = new PNPublishResult(lastTimetoken);
            List<PubNub> receivers = subscribers.get(channel);
            if (receivers != null) {
                for (final PubNub receiver : receivers) {
                    final PNMessageResult delivered = new PNMessageResult(new Gson().toJsonTree(message));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (receiver.channels.contains(channel)) {
                                for (SubscribeCallback listener : receiver.listeners) {
                                    listener.message(receiver, delivered);
                                }
                            }
                        }
                    });
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(result, new PNStatus(null, null));
                }
            });
        }
    }

    /** Tells the channel's other presence subscribers that this client joined or left it. */
    private void tellPresence(String event, final String channel) {
        final PNPresenceEventResult presence = new PNPresenceEventResult(event, uuid, channel);
        for (final PubNub other : subscribers.get(channel)) {
            // Unlike the real service, this leaves out the client itself. A real client subscribed
            // with presence also hears its own join.
            if (other != this && other.presenceChannels.contains(channel)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (other.presenceChannels.contains(channel)) {
                            for (SubscribeCallback listener : other.listeners) {
                                listener.presence(other, presence);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The real PubNub client calls listeners and publish callbacks on its own worker threads. Code
     * that updates views there must switch to the main thread itself; here it already runs on it.
     */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
