package com.bribeza.networklibrary.http.librequest;

/**
 * Result of a call to the backend: it succeeded when the server answered with code 0.
 */
public class ServerResult<T> extends LibRequest.Result<T> {

    @Override
    public boolean isSuccess() {
        return code == 0;
    }
}
