// Stand-in for Play services' Api, with its ClientKey and client builder (AbstractClientBuilder).
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public <C> Api(String name, AbstractClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
    }

    /** Builds the API's client C from options O. */
    public abstract static class AbstractClientBuilder<C, O> {
    }

    /** Identifies the client C of an API. */
    public static final class ClientKey<C> {
        public ClientKey() {
        }
    }
}
