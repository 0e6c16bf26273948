// Stand-in for the app's backend server, which cannot be had here: part of a small local HTTP server of the endpoints the app calls.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer). No AI model can be had here: the chat reply is
 * made from the words of the question (it repeats them, counts them and names the longest), and
 * is sent as one piece per word. The sensitive-word check matches whole words of a word list.
 */
final class ChatReplies {
    private ChatReplies() {
    }

    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String part : text.split("[^\\p{L}\\p{N}']+")) {
            if (!part.isEmpty()) {
                words.add(part);
            }
        }
        return words;
    }

    static String answer(String question, String roleName) {
        List<String> words = words(question);
        String speaker = roleName == null || roleName.isEmpty() ? "" : roleName + " here. ";
        if (words.isEmpty()) {
            return speaker + "I did not catch any words. Could you say that again?";
        }
        String longest = words.get(0);
        for (String word : words) {
            if (word.length() > longest.length()) {
                longest = word;
            }
        }
        return speaker + "You said: " + String.join(" ", words) + ". That is " + words.size()
                + (words.size() == 1 ? " word" : " words") + ", and the longest is \"" + longest + "\".";
    }

    /** The reply cut after each space, so the pieces join back into the reply. */
    static List<String> pieces(String reply) {
        List<String> pieces = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < reply.length(); i++) {
            if (reply.charAt(i) == ' ') {
                pieces.add(reply.substring(start, i + 1));
                start = i + 1;
            }
        }
        if (start < reply.length()) {
            pieces.add(reply.substring(start));
        }
        return pieces;
    }

    /** The listed words that occur in text as whole words, in the list's spelling. */
    static List<String> sensitiveWords(String text, List<String> list) {
        Set<String> present = new LinkedHashSet<>();
        for (String word : words(text)) {
            present.add(word.toLowerCase(Locale.ROOT));
        }
        List<String> found = new ArrayList<>();
        for (String listed : list) {
            if (present.contains(listed.toLowerCase(Locale.ROOT))) {
                found.add(listed);
            }
        }
        return found;
    }

    /** A conversation title: the first question, cut to 30 characters. */
    static String title(String question) {
        String t = question.trim().replaceAll("\\s+", " ");
        return t.length() <= 30 ? t : t.substring(0, 29) + "…";
    }
}
