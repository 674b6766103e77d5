// Stand-in for the Facebook SDK (sign-in host service, not served offline here): the response to a Graph API
// request. Offline it carries nothing.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
