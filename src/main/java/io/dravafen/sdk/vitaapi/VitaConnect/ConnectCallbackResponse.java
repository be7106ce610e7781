/*
 * Read-only holder for the connect callback result: the source, the user's id on that source, and
 * a connect token.
 */
package io.dravafen.sdk.vitaapi.VitaConnect;

public class ConnectCallbackResponse {
    private String source;
    private String source_user_id;
    private String connect_token;

    public String getSource() {
        return source;
    }

    public String getSourceUserId() {
        return source_user_id;
    }

    public String getConnectToken() {
        return connect_token;
    }
}
