package com.bribeza.networklibrary.http.librequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Results and callbacks of the app's requests.
 */
public interface EpifocalBeamishly {

    /** Receives the result of one request. */
    interface ChogakFarish<T> {
        void ChogakFarish(@NonNull SentGuttiferae_2<T> result);
    }

    /** Receives a plain value, e.g. a state change. */
    interface WaferlikeSwayingly<T> {
        void ChogakFarish(T value);
    }

    /**
     * A result: a code (0 for success on the server's side; -17 offline, -11 failed call, or the
     * HTTP status of an unsuccessful response), a message and the data.
     */
    abstract class SentGuttiferae_2<T> {
        protected int code = -1;
        protected String message;
        protected T data;

        /** True when the request succeeded. */
        public abstract boolean IleocaecumExamplar();

        @Nullable
        public T WaferlikeSwayingly() {
            return data;
        }

        /** The server's or the client's message; may be null. */
        @Nullable
        public String ChogakFarish() {
            return message;
        }

        public void TelraBex(T data) {
            this.data = data;
        }

        public void SentGuttiferae(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @NonNull
        @Override
        public String toString() {
            return getClass().getSimpleName() + "{code=" + code + ", message=" + message + ", data=" + data + "}";
        }
    }

    /**
     * A result made on the device, whose success is set directly (e.g. data read from a local
     * file).
     */
    class IleocaecumExamplar_2<T> extends SentGuttiferae_2<T> {
        private boolean ok;

        @Override
        public boolean IleocaecumExamplar() {
            return ok;
        }

        public void QuadriplicatedLeanest(boolean ok) {
            this.ok = ok;
            this.code = ok ? 0 : -1;
        }
    }

    /** Delivery of a ready result. */
    final class TelraBex_2 {
        private TelraBex_2() {
        }

        /** Hands the result to the callback on the calling thread; a null callback is skipped. */
        public static <T> void ChogakFarish(@NonNull SentGuttiferae_2<T> result, @Nullable ChogakFarish<T> callback) {
            if (callback != null) {
                callback.ChogakFarish(result);
            }
        }
    }
}
