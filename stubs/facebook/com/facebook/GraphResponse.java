// Stand-in for the Facebook SDK, a host service offline here (sign-in, sharing, app events and app
// links need Facebook's servers and an app id): the response to a Graph API request. Offline it
// carries nothing.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
