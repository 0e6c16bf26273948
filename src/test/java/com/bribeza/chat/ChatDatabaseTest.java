/*
 * Robolectric test showing that chats kept in chat_database survive both a schema upgrade and a
 * restart. It hand-writes a version-1 database file and opens the chat with the "luna" character
 * through ChatTest helpers. It then checks that the old messages show, sends a new question and
 * waits for the reply. Finally it simulates a restart and checks that all four texts come back in
 * order. newProcess runs before each test and again at the restart: it closes and clears
 * ChatDataBase's static instance by reflection and resets UserRoleListManager's fetch state. That
 * way the next database use opens the file this test wrote, not one held over from an earlier
 * test.
 */
package com.bribeza.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.bribeza.chat.conversation.ConversationChatActivity;
import com.bribeza.chat.data.ChatDataBase;
import com.bribeza.chat.data.UserRoleListManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import stubs.server.BackendServer;

/**
 * Issue 12, job 6: conversations and messages are kept in Room (chat_database, version 5) and come
 * back after a restart, also from a database an older version of the app wrote (version 1, which
 * goes through every migration).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatDatabaseTest {

    /**
     * Used both to write the old rows and to check the screen; it is also the old conversation's
     * title.
     */
    private static final String OLD_QUESTION = "Is our old chat still here?";
    /**
     * Neither constant contains a quote or a backslash, so pasting it into message_items still
     * gives valid JSON.
     */
    private static final String OLD_REPLY = "Yes, every word of it.";

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.shared().pointAppHere();
    }

    @After
    public void closeScreens() {
        // Closes the screens ChatTest opened, so none carries over into the next test.
        ChatTest.screens.closeScreens();
    }

    @Before
    public void fresh() throws Exception {
        // Drops any failures an earlier test set on the stub backend, so the chat requests here
        // get normal replies.
        BackendServer.shared().clearFailures();
        newProcess();
    }

    @Test
    public void chatsOfAVersionOneDatabaseAndNewOnesComeBackAfterARestart() throws Exception {
        // Must come before openChat, so the app's first open of chat_database finds this version-1
        // file and migrates it.
        writeVersionOneDatabase(RuntimeEnvironment.getApplication());

        // the updated app opens Luna's chat: the old conversation is there
        ConversationChatActivity chat = ChatTest.openChat("luna");
        // Polls for up to 5,000 ms; on failure the message lists what the screen showed.
        assertTrue("old chat lost: " + ChatTest.shownTexts(chat),
                ChatTest.waitFor(() -> ChatTest.shownTexts(chat).containsAll(List.of(OLD_QUESTION, OLD_REPLY)), 5_000));

        // a new question and its reply are kept too
        String question = "Shall we plan a picnic";
        ChatTest.send(chat, question);
        // The reply counts as complete once the last shown text ends with a quote and a period; it
        // waits up to 10,000 ms.
        assertTrue(ChatTest.waitFor(() -> ChatTest.lastText(chat).endsWith("\"."), 10_000));
        String reply = ChatTest.lastText(chat);

        // restart: the screen and the process go away, then the chat is opened again
        ChatTest.chatController.pause().stop().destroy();
        // Runs after the screen is destroyed, so the next openChat reopens chat_database from the
        // file.
        newProcess();
        ConversationChatActivity again = ChatTest.openChat("luna");
        assertTrue("chat lost after restart: " + ChatTest.shownTexts(again),
                ChatTest.waitFor(() -> ChatTest.shownTexts(again).contains(reply), 5_000));
        // Exact equality checks both order and count, so a duplicated or reordered message fails
        // the test.
        assertEquals(List.of(OLD_QUESTION, OLD_REPLY, question, reply), ChatTest.shownTexts(again));
    }

    /** chat_database as version 1 of the app made it, with one conversation with Luna. */
    private static void writeVersionOneDatabase(Context context) {
        // Callback(1) stamps the new file with user version 1, so Room sees an old database and
        // runs its migrations on it.
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context)
                        .name("chat_database")
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override
                            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                // The version-1 tables, whose columns the migrations must carry
                                // forward; onCreate runs only when the file does not exist yet.
                                db.execSQL("CREATE TABLE `t_chat_conversation` (`conversation_id` TEXT NOT NULL, `character_id` TEXT NOT NULL, "
                                        + "`title` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`conversation_id`))");
                                db.execSQL("CREATE TABLE `t_chat_message_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, "
                                        + "`conversation_id` TEXT NOT NULL, `message_from` TEXT NOT NULL, `state` TEXT NOT NULL, `question` TEXT NOT NULL, "
                                        + "`extra` TEXT NOT NULL, `answer_of_input` TEXT NOT NULL, `message_items` TEXT NOT NULL, `record_create_time` INTEGER NOT NULL)");
                            }

                            @Override
                            public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        })
                        .build());
        // Opening for writing creates the file and runs onCreate before the inserts.
        SupportSQLiteDatabase db = helper.getWritableDatabase();
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, so the old chat is dated one day before the test
        // runs.
        long day = 24L * 60 * 60 * 1000;
        long then = System.currentTimeMillis() - day;
        ContentValues conversation = new ContentValues();
        conversation.put("conversation_id", "old-conversation");
        conversation.put("character_id", "luna");
        conversation.put("title", OLD_QUESTION);
        conversation.put("create_time", then);
        conversation.put("update_time", then);
        db.insert("t_chat_conversation", SQLiteDatabase.CONFLICT_NONE, conversation);
        // The question is stamped then + 1000 and the reply then + 2000, so ordering by
        // record_create_time puts the question first.
        db.insert("t_chat_message_info", SQLiteDatabase.CONFLICT_NONE, message("u1", "user", "", OLD_QUESTION, then + 1000));
        db.insert("t_chat_message_info", SQLiteDatabase.CONFLICT_NONE, message("s1", "server", OLD_QUESTION, OLD_REPLY, then + 2000));
        // Closing releases the file before the app opens it.
        helper.close();
    }

    private static ContentValues message(String uuid, String from, String question, String text, long time) {
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("conversation_id", "old-conversation");
        values.put("message_from", from);
        values.put("state", "success");
        values.put("question", question);
        values.put("extra", "");
        values.put("answer_of_input", "");
        // A JSON array with one text item holding the message text.
        values.put("message_items", "[{\"messageType\":\"text\",\"content\":\"" + text + "\"}]");
        values.put("record_create_time", time);
        return values;
    }

    /**
     * A new process: the app keeps chat_database open in a process-wide field, which outlives
     * Robolectric's per-test application; closing it lets the next use open this test's file.
     */
    static void newProcess() throws Exception {
        // Reads the private static field in which ChatDataBase keeps its open database.
        Field field = ChatDataBase.class.getDeclaredField("instance");
        field.setAccessible(true);
        ChatDataBase open = (ChatDataBase) field.get(null);
        if (open != null) {
            open.close();
        }
        // Clearing the field makes the next use build a new database on the current application's
        // file.
        field.set(null, null);
        // a fetch of the roles cut off with an earlier test's main looper never finished: the new process starts afresh
        Field fetching = UserRoleListManager.class.getDeclaredField("isFetching");
        fetching.setAccessible(true);
        fetching.setBoolean(UserRoleListManager.INSTANCE, false);
        Field lastFetch = UserRoleListManager.class.getDeclaredField("lastFetchTime");
        lastFetch.setAccessible(true);
        lastFetch.setLong(UserRoleListManager.INSTANCE, 0L);
    }
}
