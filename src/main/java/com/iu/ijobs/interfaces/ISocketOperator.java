/*
 * Contract for listening on a port, sending an HTTP request to an address, and exiting.
 */
package com.iu.ijobs.interfaces;

public interface ISocketOperator {

    public abstract int getListeningPort();
    public abstract String sendHttpRequest(String dest_address);
    public abstract int startListening(int port);
    public abstract void stopListening();
    public abstract void exit();
}
