package com.bribeza.networklibrary.http.librequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Results and callbacks of the app's requests.
 */
public interface LibRequest {

    /** Receives the result of one request. */
    interface Callback<T> {
        void onResult(@NonNull Result<T> result);
    }

    /** Receives a plain value, e.g. a state change. */
    interface ValueListener<T> {
        void onValue(T value);
    }

    /**
     * A result: a code (0 for success on the server's side; -17 offline, -11 failed call, or the
     * HTTP status of an unsuccessful response), a message and the data.
     */
    abstract class Result<T> {
        protected int code = -1;
        protected String message;
        protected T data;

        /** True when the request succeeded. */
        public abstract boolean isSuccess();

        @Nullable
        public T getData() {
            return data;
        }

        /** The server's or the client's message; may be null. */
        @Nullable
        public String getMessage() {
            return message;
        }

        public void setData(T data) {
            this.data = data;
        }

        public void setCode(int code) {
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
    class LocalResult<T> extends Result<T> {
        private boolean ok;

        @Override
        public boolean isSuccess() {
            return ok;
        }

        public void setSuccess(boolean ok) {
            this.ok = ok;
            this.code = ok ? 0 : -1;
        }
    }

    /** Delivery of a ready result. */
    final class Delivery {
        private Delivery() {
        }

        /** Hands the result to the callback on the calling thread; a null callback is skipped. */
        public static <T> void deliver(@NonNull Result<T> result, @Nullable Callback<T> callback) {
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }
}
