/*
 * Builds the FAQ entries from string resources, filling format arguments with the app name or a
 * support address. The list order is the order shown on screen.
 */
package com.drabeto.vpn.common.more.faq;

import android.content.Context;
import android.content.res.Resources;

import com.fruit.vertex.vpn.R;

import java.util.ArrayList;
import java.util.List;

public class FaqDataSource {

    public static List<FaqItem> loadFaqs(Context context) {
        // A null context yields null instead of a list.
        if (context == null)
            return null;

        Resources rs = context.getResources();
        // Read once and passed as the format argument wherever a string names the app.
        String appName = rs.getString(R.string.app_name_str);

        List<FaqItem> list = new ArrayList<>();

        list.add(new FaqItem(rs.getString(R.string.question_id_1), rs.getString(R.string.answer_id_1)));
        list.add(new FaqItem(rs.getString(R.string.question_id_2, appName), rs.getString(R.string.answer_id_2, appName)));
        list.add(new FaqItem(rs.getString(R.string.question_id_3, appName), rs.getString(R.string.answer_id_3, appName)));
        // The fourth answer receives the app name for two format arguments.
        list.add(new FaqItem(rs.getString(R.string.question_id_4, appName), rs.getString(R.string.answer_id_4, appName, appName)));
        // The fifth and seventh answers get the support address as their argument rather than the
        // app name.
        list.add(new FaqItem(rs.getString(R.string.question_id_5), rs.getString(R.string.answer_id_5, "support@helpdesk.example")));
        list.add(new FaqItem(rs.getString(R.string.question_id_6, appName), rs.getString(R.string.answer_id_6, appName)));
        list.add(new FaqItem(rs.getString(R.string.question_id_7 , appName), rs.getString(R.string.answer_id_7, "support@helpdesk.example")));
        list.add(new FaqItem(rs.getString(R.string.question_id_8), rs.getString(R.string.answer_id_8)));
        return list;
    }
}
