/*
 * Gson model of four friendship flags, read from the is_private, outgoing_request,
 * incoming_request and following keys; it has no getters.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class FriendshipStatus {

    @SerializedName("is_private")
    private boolean isPrivate;

    @SerializedName("outgoing_request")
    private boolean outgoingRequest;

    @SerializedName("incoming_request")
    private boolean incomingRequest;

    @SerializedName("following")
    private boolean following;

}
