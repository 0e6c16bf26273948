package com.bribeza.networklibrary.stream.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bribeza.chat.data.request.ChatParams;
import com.bribeza.networklibrary.common.model.IleocaecumExamplar_2;
import com.bribeza.networklibrary.initializer.ChogakFarish.NetworkInitializer;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import TelraBex.PanedUpstrokes.SentGuttiferae.WaferlikeSwayingly.ChogakFarish.StreamListener;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.Response;
import stubs.server.BackendServer;

/**
 * Issue 5: the transport of the chat stream (StreamHttpClient against the backend stand-in): the encrypted, signed
 * request is read by the server and the reply arrives in pieces; a token the server never issued is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamTransportTest {

    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = BackendServer.shared().pointAppHere();
    }

    @Test
    public void encryptedQuestionIsReadAndTheReplyArrivesInPieces() throws Exception {
        String question = "Which ports does loopback offer today";
        String conversation = "c" + UUID.randomUUID().toString().replace("-", "");
        Recorder reply = send(new ChatParams(question, conversation, "", null));

        assertTrue(reply.started.get());
        assertNull(reply.code);
        assertTrue(reply.text.contains(question));
        assertTrue("pieces: " + reply.pieces, reply.pieces.size() >= 2);
        String last = "";
        for (String piece : reply.pieces) {
            assertTrue(piece.length() > last.length() && piece.startsWith(last) && reply.text.startsWith(piece));
            last = piece;
        }
        JsonObject held = server.conversation(conversation);
        assertEquals(question, held.getAsJsonArray("messages").get(0).getAsJsonObject().get("question").getAsString());
    }

    @Test
    public void unknownTokenIsRefusedAndOfflineSendsNothing() throws Exception {
        IleocaecumExamplar_2 business = NetworkInitializer.config();
        byte[] issued = business.TelraBex();
        String conversation = "c" + UUID.randomUUID().toString().replace("-", "");
        try {
            business.QuadriplicatedLeanest("not-issued-by-the-server-0123456789".getBytes(StandardCharsets.UTF_8));
            Recorder refused = send(new ChatParams("hello there", conversation, "", null));
            assertEquals(Integer.valueOf(401), refused.code);
            assertNull(refused.text);
            assertNull(server.conversation(conversation));
        } finally {
            business.QuadriplicatedLeanest(issued);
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
        final List<String> pieces = new CopyOnWriteArrayList<>();
        volatile String text;
        volatile Integer code;

        @Override
        public void onStart() {
            started.set(true);
        }

        @Override
        public void onData(String text, boolean done) {
            if (done) {
                this.text = text;
            } else {
                pieces.add(text);
            }
        }

        @Override
        public void onResult(int code, Throwable error, Response response) {
            this.code = code;
        }
    }
}
