package com.bribeza.networklibrary.stream.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bribeza.chat.data.request.ChatParams;
import com.bribeza.networklibrary.common.model.HostConfig;
import com.bribeza.networklibrary.initializer.core.NetworkInitializer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sdk.base.http.stream.StreamListener;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.Response;
import stubs.server.BackendServer;

/**
 * Issue 5: the transport of the chat stream (StreamHttpClient against the backend stand-in) where it refuses: a
 * token the server never issued, and no network. (The accepted round trip, the reply in pieces, is ChatTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class StreamTransportTest {

    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = BackendServer.shared().pointAppHere();
    }

    @Test
    public void unknownTokenIsRefusedAndOfflineSendsNothing() throws Exception {
        HostConfig business = NetworkInitializer.config();
        byte[] issued = business.getRawToken();
        String conversation = "c" + UUID.randomUUID().toString().replace("-", "");
        try {
            business.setRawToken("not-issued-by-the-server-0123456789".getBytes(StandardCharsets.UTF_8));
            Recorder refused = send(new ChatParams("hello there", conversation, "", null));
            assertEquals(Integer.valueOf(401), refused.code);
            assertNull(refused.text);
            assertNull(server.conversation(conversation));
        } finally {
            business.setRawToken(issued);
        }

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int calls = server.calls().size();
        Recorder offline = send(new ChatParams("hello there", conversation, "", null));
        assertEquals(Integer.valueOf(-17), offline.code);
        assertFalse(offline.started.get());
        assertEquals(calls, server.calls().size());
    }

    /** Runs StreamHttpClient.sendMessage as the chat does (off the main thread) and idles the main looper until it ends. */
    private static Recorder send(ChatParams params) throws Exception {
        Recorder recorder = new Recorder();
        Thread thread = new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                        StreamHttpClient.INSTANCE.sendMessage("/chat/send", params, recorder, continuation));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        thread.start();
        for (int i = 0; i < 500 && thread.isAlive(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertFalse("stream call did not end", thread.isAlive());
        return recorder;
    }

    private static final class Recorder implements StreamListener {
        final AtomicBoolean started = new AtomicBoolean();
        volatile String text;
        volatile Integer code;

        @Override
        public void onStart() {
            started.set(true);
        }

        @Override
        public void onData(String text, boolean done) {
            this.text = text;
        }

        @Override
        public void onResult(int code, Throwable error, Response response) {
            this.code = code;
        }
    }
}
