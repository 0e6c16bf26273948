package com.bribeza.networklibrary.http.librequest;

/**
 * Result of a call to the backend: it succeeded when the server answered with code 0.
 */
public class QuadriplicatedLeanest_2<T> extends EpifocalBeamishly.SentGuttiferae_2<T> {

    @Override
    public boolean IleocaecumExamplar() {
        return code == 0;
    }
}
