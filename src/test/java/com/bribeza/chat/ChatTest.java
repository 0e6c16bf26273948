package com.bribeza.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.chat.conversation.ChatRoleListDialog;
import com.bribeza.chat.conversation.ConversationChatActivity;
import com.bribeza.chat.conversation.dialog.PhotoDialog;
import com.bribeza.chat.conversation.dialog.PromptInputDialog;
import com.bribeza.chat.conversation.dialog.SensitiveCheckFailureDialog;
import com.bribeza.chat.data.UserRoleListManager;
import com.bribeza.chat.data.response.RoleItem;
import com.bribeza.chat.widget.ChatHiItemContainerView;
import com.bribeza.chat.widget.ChatHiListContainerView;
import com.drabeto.vpn.AppDriver;
import com.drabeto.vpn.HomeActivity;
import com.drabeto.vpn.tool.SplashActivity;
import com.fruit.vertex.vpn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

/**
 * Issue 12, the AI chat, through the app's own screens: Home's chat cards, the chat screen
 * (ConversationChatActivity) with the reply streamed from the backend stand-in, the role list,
 * quick replies, the picture prompt with its task and sensitive check, and the full-screen picture
 * with its save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatTest {

    private static final String SEND = "POST /chat/send";

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.shared().pointAppHere();
    }

    /** The screens a test opened, closed after it as when the user leaves them (a reply still streaming then lays out none). */
    static final AppDriver screens = new AppDriver();

    @After
    public void closeScreens() {
        screens.closeScreens();
    }

    @Before
    public void onlineDevice() throws Exception {
        BackendServer.shared().clearFailures();
        ChatDatabaseTest.newProcess();
        AppDriver.online();
    }

    // ------------------------------------------------------------------ jobs

    /** (1) Home's chat card and role carousel: masked until the VPN is up, then a tap opens the chat with that role. */
    @Test
    public void homeChatCardsAskForTheVpnThenOpenTheChosenRole() throws Exception {
        HomeActivity home = startHome();
        ChatHiItemContainerView card = home.findViewById(R.id.home_chat_item_container);
        ChatHiListContainerView carousel = home.findViewById(R.id.home_chat_list_view);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(home.getString(R.string.chat_hi_greeting),
                ((TextView) card.findViewById(R.id.tv_chat_greeting)).getText().toString());
        // the carousel shows the roles the backend gives
        assertTrue("carousel roles " + carouselNames(carousel),
                waitFor(() -> carouselNames(carousel).containsAll(List.of("Luna", "Max", "Iris")), 10_000));
        // a carousel made while Home is up gets the roles at once (issue 24, find 6)
        RecyclerView late = new ChatHiListContainerView(home).findViewById(R.id.rv_home_recommend);
        assertEquals(carousel.<RecyclerView>findViewById(R.id.rv_home_recommend).getAdapter().getItemCount(),
                late.getAdapter().getItemCount());

        // not connected: the card and the carousel are masked, a tap asks for the VPN and starts it
        View mask = carousel.findViewById(R.id.view_chat_entrance_mask);
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_user_avatar_masker).getVisibility());
        assertEquals(View.VISIBLE, mask.getVisibility());
        card.findViewById(R.id.chat_header).performClick();
        idle();
        assertTrue("no VPN request shown", toastShown("Please connect vpn firstly"));
        assertNull(nextChat(home));
        // the tap started the VPN; once it is up the masks go away
        assertTrue("VPN never connected", waitFor(() -> mask.getVisibility() == View.GONE, 15_000));
        assertEquals(View.GONE, card.findViewById(R.id.iv_user_avatar_masker).getVisibility());

        card.findViewById(R.id.chat_header).performClick();
        Intent chat = nextChat(home);
        assertNotNull("the card opened no chat", chat);
        String roleId = chat.getStringExtra("role_id");
        assertEquals("Home", chat.getStringExtra("entrance"));
        ConversationChatActivity screen = screens.keep(Robolectric.buildActivity(ConversationChatActivity.class, chat)).setup().get();
        idle();
        assertEquals(roleName(roleId), text(screen, R.id.role_name_text));

        // a role of the carousel opens the chat with that role
        carouselItem(carousel, "Max").performClick();
        Intent max = nextChat(home);
        assertNotNull("the carousel opened no chat", max);
        assertEquals("max", max.getStringExtra("role_id"));
        assertEquals("Home", max.getStringExtra("entrance"));

        // back on Home, the card leads to the role talked to last
        homeController.pause().stop().restart().resume();
        idle();
        card.findViewById(R.id.chat_header).performClick();
        Intent again = nextChat(home);
        assertNotNull("the card opened no chat", again);
        assertEquals("max", again.getStringExtra("role_id"));
    }

    /** (2) A question shows at once, then the reply grows piece by piece as the backend streams it; both stay. */
    @Test
    public void aQuestionShowsThenTheReplyStreamsInPieces() throws Exception {
        ConversationChatActivity chat = openChat("luna");
        assertTrue(waitFor(() -> shownTexts(chat).contains("Hi, I am Luna. Ask me anything!"), 5_000));

        int before = count(BackendServer.shared().calls(), SEND);
        // the reply piece "na\u00efve " reaches the app cut inside the two bytes of its third letter (issue 24, find 7)
        String question = "Plan a na\u00efve weekend by the lighthouse";
        Set<String> seen = new LinkedHashSet<>();
        send(chat, question);
        assertTrue("question not shown: " + shownTexts(chat), waitFor(() -> shownTexts(chat).contains(question), 2_000));
        assertTrue("no reply", waitFor(() -> {
            String reply = lastText(chat);
            if (!reply.equals(question)) {
                seen.add(reply);
            }
            return reply.endsWith("\".");
        }, 10_000));
        String reply = lastText(chat);
        assertTrue(reply, reply.contains("You said: Plan a na\u00efve weekend by the lighthouse"));
        seen.removeIf(String::isEmpty);
        assertTrue("reply shown in one piece only: " + seen, seen.size() >= 3);
        for (String piece : seen) {
            assertTrue(piece + " is not a start of " + reply, reply.startsWith(piece.trim()));
        }
        List<String> shown = shownTexts(chat);
        assertEquals(List.of("Hi, I am Luna. Ask me anything!", question, reply), shown.subList(shown.size() - 3, shown.size()));
        assertEquals(before + 1, count(BackendServer.shared().calls(), SEND));

        // a long press copies the reply (issue 24, find 19)
        assertTrue(lastItem(chat).findViewById(R.id.tv_message).performLongClick());
        assertEquals(reply, chat.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * (2) Rules of sending: an empty input sends nothing; a failed send shows the failure text and a
     * resend button, and the resend asks again and shows the reply; a question while a reply streams
     * is refused.
     */
    @Test
    public void emptyInputSendsNothingAndAFailedSendOffersResend() throws Exception {
        ConversationChatActivity chat = openChat("max");
        assertTrue(waitFor(() -> shownTexts(chat).contains("Hey, Max here. Ready to get moving?"), 5_000));
        int before = count(BackendServer.shared().calls(), SEND);

        send(chat, "");
        idle();
        assertEquals(List.of("Hey, Max here. Ready to get moving?"), shownTexts(chat));

        BackendServer.shared().failWith("/chat/send", 500);
        send(chat, "How do I start running");
        assertTrue("no failure shown: " + shownTexts(chat),
                waitFor(() -> lastText(chat).equals("Max did not respond"), 10_000));
        View failed = lastItem(chat);
        View resend = failed.findViewById(R.id.iv_resend);
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals(before + 1, count(BackendServer.shared().calls(), SEND));

        BackendServer.shared().clearFailures();
        resend.performClick();
        // while the reply streams, another question is refused with a tip
        assertTrue("resend gave no reply: " + shownTexts(chat),
                waitFor(() -> lastText(chat).startsWith("Max here.") && !lastText(chat).endsWith("\"."), 10_000));
        send(chat, "Are you there");
        assertTrue(toastShown("Max is still answering, please wait"));
        assertTrue(waitFor(() -> lastText(chat).contains("You said: How do I start running"), 10_000));
        assertFalse(shownTexts(chat).contains("Are you there"));
        assertEquals(before + 2, count(BackendServer.shared().calls(), SEND));
    }

    /** (3) The role list lists the backend's roles and switches to the one chosen; a quick reply is sent as the question. */
    @Test
    public void roleListSwitchesTheRoleAndQuickRepliesAreSent() throws Exception {
        ConversationChatActivity chat = openChat("luna");
        assertTrue(waitFor(() -> shownTexts(chat).contains("Hi, I am Luna. Ask me anything!"), 5_000));

        chat.findViewById(R.id.role_button).performClick();
        idle();
        ChatRoleListDialog list = find(chat.getSupportFragmentManager(), ChatRoleListDialog.class);
        assertNotNull("no role list", list);
        RecyclerView rows = list.getDialog().findViewById(R.id.recycler_view);
        List<String> names = rowTexts(rows, R.id.name);
        assertTrue(names.toString(), names.containsAll(List.of("Luna", "Max", "Iris")));
        rowWithText(rows, R.id.name, "Iris").performClick();
        assertTrue(waitFor(() -> shownTexts(chat).contains("I am Iris. Describe a picture and I will draw it."), 5_000));
        assertEquals("Iris", text(chat, R.id.role_name_text));
        assertFalse(shownTexts(chat).contains("Hi, I am Luna. Ask me anything!"));

        // quick replies of the role's gender (the backend's "girl" set), a tap sends it
        RecyclerView replies = chat.findViewById(R.id.recommend_recycler);
        assertTrue(waitFor(() -> rowTexts(replies, 0).contains("That sounds fun"), 5_000));
        rowWithText(replies, 0, "That sounds fun").performClick();
        assertTrue(waitFor(() -> shownTexts(chat).contains("That sounds fun"), 2_000));
        assertTrue(waitFor(() -> lastText(chat).contains("You said: That sounds fun"), 10_000));
    }

    /**
     * (4) A picture prompt with a ratio creates a picture task: the prompt shows, progress shows
     * while it runs, then the picture; a tap on it opens it full screen (5) and saving it writes it
     * to the device's pictures.
     */
    @Test
    public void picturePromptDrawsThePictureWhichOpensAndSaves() throws Exception {
        ConversationChatActivity chat = openChat("iris");
        assertTrue(waitFor(() -> shownTexts(chat).contains("I am Iris. Describe a picture and I will draw it."), 5_000));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ai_btn).getVisibility());

        PromptInputDialog prompt = openPrompt(chat);
        RecyclerView ratios = prompt.getView().findViewById(R.id.radio_recyclerview);
        assertEquals(List.of("1:1", "2:3", "3:2", "9:16", "16:9"), rowTexts(ratios, R.id.name));
        ((EditText) prompt.getView().findViewById(R.id.et_prompt)).setText("a lighthouse at dusk");
        rowWithText(ratios, R.id.name, "16:9").performClick();
        prompt.getView().findViewById(R.id.create).performClick();

        assertTrue("prompt not shown: " + shownTexts(chat),
                waitFor(() -> shownTexts(chat).stream().anyMatch(t -> t.endsWith("a lighthouse at dusk")), 10_000));
        assertTrue(shownTexts(chat).stream().anyMatch(t -> t.endsWith("16:9")));
        // progress while the task runs
        assertTrue("no progress", waitFor(() -> {
            View art = lastItem(chat);
            return art != null && art.findViewById(R.id.generating_progress) != null
                    && art.findViewById(R.id.generating_progress).getVisibility() == View.VISIBLE;
        }, 10_000));
        // then the picture
        assertTrue("no picture", waitFor(() -> lastItem(chat).findViewById(R.id.download).getVisibility() == View.VISIBLE, 20_000));
        View art = lastItem(chat);
        assertEquals(View.GONE, art.findViewById(R.id.generating_progress).getVisibility());

        // (5) full screen, then save
        art.findViewById(R.id.iv_image).performClick();
        idle();
        PhotoDialog photo = find(chat.getSupportFragmentManager(), PhotoDialog.class);
        assertNotNull("no full-screen picture", photo);
        String url = photo.requireArguments().getString("picture");
        assertTrue(url, url.startsWith(BackendServer.shared().baseUrl() + "/media/task/"));
        // the device's media store: the first picture added gets id 1; keep what is written to it
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), written);
        photo.getView().findViewById(R.id.download).performClick();
        assertTrue("not saved: " + ShadowToast.getTextOfLatestToast(),
                waitFor(() -> toastShown("Saved successfully"), 10_000));
        ContentValues saved = null;
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            if (insert.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                saved = insert.getContentValues();
            }
        }
        assertNotNull("nothing written to the pictures", saved);
        assertTrue(saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH).startsWith("Pictures/"));
        assertEquals("image/png", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        byte[] png = written.toByteArray();
        assertTrue("no picture written", png.length > 8 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
    }

    /** (4) A picture that cannot be started shows as failed with a resend button; resending draws it. */
    @Test
    public void aPictureThatCannotStartOffersResendWhichDrawsIt() throws Exception {
        ConversationChatActivity chat = openChat("iris");
        assertTrue(waitFor(() -> shownTexts(chat).contains("I am Iris. Describe a picture and I will draw it."), 5_000));
        PromptInputDialog prompt = openPrompt(chat);
        ((EditText) prompt.getView().findViewById(R.id.et_prompt)).setText("a red kite over the sea");
        BackendServer.shared().failWith("/chat/txt2img", 500);
        prompt.getView().findViewById(R.id.create).performClick();
        assertTrue("no failed picture", waitFor(() -> {
            View art = lastItem(chat);
            return art != null && art.findViewById(R.id.resend_button) != null
                    && art.findViewById(R.id.resend_button).getVisibility() == View.VISIBLE;
        }, 10_000));
        assertEquals(View.GONE, lastItem(chat).findViewById(R.id.download).getVisibility());

        BackendServer.shared().clearFailures();
        lastItem(chat).findViewById(R.id.resend_button).performClick();
        assertTrue("no picture after resend", waitFor(() -> lastItem(chat).findViewById(R.id.download).getVisibility() == View.VISIBLE, 20_000));
        assertEquals(View.GONE, lastItem(chat).findViewById(R.id.resend_button).getVisibility());
        assertTrue(shownTexts(chat).stream().anyMatch(t -> t.endsWith("a red kite over the sea")));
    }

    /** (4) A prompt the sensitive check flags opens SensitiveCheckFailureDialog naming the word, and draws nothing. */
    @Test
    public void flaggedPromptOpensTheSensitiveCheckFailure() throws Exception {
        ConversationChatActivity chat = openChat("iris");
        assertTrue(waitFor(() -> shownTexts(chat).contains("I am Iris. Describe a picture and I will draw it."), 5_000));
        PromptInputDialog prompt = openPrompt(chat);
        ((EditText) prompt.getView().findViewById(R.id.et_prompt)).setText("a naked statue in a park");
        prompt.getView().findViewById(R.id.create).performClick();
        assertTrue("no sensitive-check dialog", waitFor(
                () -> find(prompt.getChildFragmentManager(), SensitiveCheckFailureDialog.class) != null, 10_000));
        SensitiveCheckFailureDialog failure = find(prompt.getChildFragmentManager(), SensitiveCheckFailureDialog.class);
        idle();
        assertTrue(((TextView) failure.getView().findViewById(R.id.message)).getText().toString().contains("naked"));
        assertTrue(prompt.isAdded());
        assertFalse(BackendServer.shared().calls().contains("POST /chat/txt2img"));
    }

    // ------------------------------------------------------------------ helpers

    static ActivityController<HomeActivity> homeController;

    private static HomeActivity startHome() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = screens.keep(Robolectric.buildActivity(SplashActivity.class, launcher)).setup().get();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        homeController = screens.keep(Robolectric.buildActivity(HomeActivity.class, next)).setup();
        idle();
        return homeController.get();
    }

    /** The chat with a role of the backend, opened as the app opens it (the intent ConversationChatActivity.start builds). */
    static ActivityController<ConversationChatActivity> chatController;

    static ConversationChatActivity openChat(String roleId) {
        HomeActivity home = startHome();
        assertTrue("the backend's roles never came", waitFor(() -> UserRoleListManager.INSTANCE.findRoleItem(roleId) != null, 10_000));
        RoleItem role = UserRoleListManager.INSTANCE.findRoleItem(roleId);
        ConversationChatActivity.Companion.start(home, role, "Home");
        Intent intent = nextChat(home);
        chatController = screens.keep(Robolectric.buildActivity(ConversationChatActivity.class, intent)).setup();
        ConversationChatActivity chat = chatController.get();
        idle();
        // the role list opens by itself on the first visit; close it
        ChatRoleListDialog list = find(chat.getSupportFragmentManager(), ChatRoleListDialog.class);
        if (list != null) {
            list.dismissAllowingStateLoss();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return chat;
    }

    private static PromptInputDialog openPrompt(ConversationChatActivity chat) {
        chat.findViewById(R.id.ai_btn).performClick();
        idle();
        PromptInputDialog prompt = find(chat.getSupportFragmentManager(), PromptInputDialog.class);
        assertNotNull("no prompt dialog", prompt);
        return prompt;
    }

    static void send(ConversationChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.message_input)).setText(text);
        chat.findViewById(R.id.message_send).performClick();
        idle();
    }

    private static Intent nextChat(HomeActivity home) {
        Intent next;
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(ConversationChatActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    private static String roleName(String roleId) {
        RoleItem role = UserRoleListManager.INSTANCE.findRoleItem(roleId);
        if (role == null) {
            role = UserRoleListManager.INSTANCE.getCurrentRoleItem();
        }
        return role.getRoleName();
    }

    private static String text(ConversationChatActivity chat, int id) {
        return ((TextView) chat.findViewById(id)).getText().toString();
    }

    /** Texts of the chat's text entries, top to bottom. */
    static List<String> shownTexts(ConversationChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_recycler);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        int id = view.getId();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && (id == R.id.tv_message || id == R.id.tv_server_message || id == R.id.tv_prompt || id == R.id.tv_aspect_ratio)) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    static String lastText(ConversationChatActivity chat) {
        List<String> texts = shownTexts(chat);
        return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
    }

    private static View lastItem(ConversationChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_recycler);
        View last = null;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getBottom() >= bottom) {
                bottom = child.getBottom();
                last = child;
            }
        }
        return last;
    }

    private static List<String> carouselNames(ChatHiListContainerView carousel) {
        return rowTexts(carousel.findViewById(R.id.rv_home_recommend), R.id.name);
    }

    private static View carouselItem(ChatHiListContainerView carousel, String name) {
        return rowWithText(carousel.findViewById(R.id.rv_home_recommend), R.id.name, name);
    }

    /** Texts of the rows of a list (the row itself when id is 0). */
    private static List<String> rowTexts(RecyclerView list, int id) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = id == 0 ? (TextView) row : row.findViewById(id);
            out.add(text.getText().toString());
        }
        return out;
    }

    private static View rowWithText(RecyclerView list, int id, String wanted) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = id == 0 ? (TextView) row : row.findViewById(id);
            if (text.getText().toString().equals(wanted)) {
                return row;
            }
        }
        throw new AssertionError("no row " + wanted + " in " + rowTexts(list, id));
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()
                    && (!(fragment instanceof DialogFragment) || ((DialogFragment) fragment).getDialog() != null)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Whether a toast with the text was shown (plain toasts, or toasts with their own view). */
    private static boolean toastShown(String text) {
        if (ShadowToast.showedToast(text)) {
            return true;
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) {
                allTexts(toast.getView(), texts);
            }
            if (texts.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void allTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                allTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static int count(List<String> calls, String call) {
        int n = 0;
        for (String c : calls) {
            if (c.equals(call)) {
                n++;
            }
        }
        return n;
    }

    static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Lets posted and background work run (the main looper's clock moves on with real time) until the condition holds. */
    static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
