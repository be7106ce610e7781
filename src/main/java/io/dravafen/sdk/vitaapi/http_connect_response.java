/*
 * Result of SendData: a code and a message, with a getter for the code only.
 */
package io.dravafen.sdk.vitaapi;

public class http_connect_response {
    String code;
    String message;

    public String getcode(){return this.code;}
}
