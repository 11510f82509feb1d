// Stands in for PubNub's SubscribeCallback: the listener a client adds for what arrives on its
// subscribed channels. The relay (see PubNub) calls status, message and presence; the rest are
// the kinds of event the app's listener overrides, which the relay never sends.
package com.pubnub.api.callbacks;

import com.pubnub.api.PubNub;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult;
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult;
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.pubsub.PNSignalResult;
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult;
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult;

public abstract class SubscribeCallback {

    public abstract void status(PubNub pubnub, PNStatus status);

    public abstract void message(PubNub pubnub, PNMessageResult message);

    public abstract void presence(PubNub pubnub, PNPresenceEventResult presence);

    public abstract void signal(PubNub pubnub, PNSignalResult pnSignalResult);

    public abstract void uuid(PubNub pubnub, PNUUIDMetadataResult pnUUIDMetadataResult);

    public abstract void channel(PubNub pubnub, PNChannelMetadataResult pnChannelMetadataResult);

    public abstract void membership(PubNub pubnub, PNMembershipResult pnMembershipResult);

    public abstract void messageAction(PubNub pubnub, PNMessageActionResult pnMessageActionResult);

    public abstract void file(PubNub pubnub, PNFileEventResult pnFileEventResult);
}
