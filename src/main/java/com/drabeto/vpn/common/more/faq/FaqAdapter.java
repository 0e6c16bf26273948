/*
 * RecyclerView adapter for FAQ rows, each showing a question and an answer that a click expands or
 * collapses. A shared ExpandState tracks the rows, and the rotationCallback turns each row's arrow
 * to match. Both are public so FAQActivity can open the first row after loading.
 */
package com.drabeto.vpn.common.more.faq;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribeza.base.widget.baserecyclerview.BaseListAdapter;
import com.bribeza.base.widget.baserecyclerview.BaseViewHolder;
import com.drabeto.vpn.common.more.faq.expand.ExpandCallback;
import com.drabeto.vpn.common.more.faq.expand.ExpandState;
import com.drabeto.vpn.common.more.faq.expand.ExpandableRow;
import com.fruit.vertex.vpn.R;

public class FaqAdapter extends BaseListAdapter<FaqItem> {

    public ExpandState<FaqViewHolder> expandHelper = new ExpandState<>();

    public FaqAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // A null or foreign holder is left unbound.
        if (holder == null || !(holder instanceof FaqViewHolder)) {
            return;
        }

        // A null item fails this check too, so that row keeps whatever it last showed.
        if (getItem(i) instanceof FaqItem) {
            final FaqViewHolder faqHolder = (FaqViewHolder) holder;
            faqHolder.questionView.setText(items.get(i).getQuestion());
            faqHolder.answerView.setText(items.get(i).getAnswer());
            // The recycled holder is handed to expandHelper with its current position before its
            // click listener is replaced.
            expandHelper.bind(faqHolder, i);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from toggling is printed and swallowed, so a failed toggle
                    // does not crash the click.
                    try {
                        expandHelper.toggle(faqHolder, rotationCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = inflater.inflate(R.layout.faq_list_item, viewGroup, false);
        if (view == null) {
            return null;
        }

        // The item view is tagged with its parent list.
        view.setTag(viewGroup);

        return new FaqViewHolder(view, viewGroup);
    }


    public class FaqViewHolder extends BaseViewHolder implements ExpandableRow {
        public ViewGroup parent;

        TextView questionView;

        TextView answerView;

        ImageView arrowView;

        public FaqViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            this.parent = parent;
            questionView = itemView.findViewById(R.id.tv_faq_question);
            answerView = itemView.findViewById(R.id.tv_faq_answer);
            arrowView = itemView.findViewById(R.id.iv_faq_forward);
        }


        /**
         * Reports the answer text as the part that expands and collapses.
         */
        @Override
        public View getExpandView() {
            return answerView;
        }
    }

    /**
     * Expanded rows set the arrow to 0 degrees and collapsed rows to 180; holders of other types
     * are ignored.
     */
    public ExpandCallback rotationCallback = new ExpandCallback() {
        @Override
        public void onExpandChanged(RecyclerView.ViewHolder holder, boolean expanded) {
            if (!(holder instanceof FaqViewHolder)) {
                return;
            }
            if (expanded) {
                ((FaqViewHolder) holder).arrowView.setRotation(0.0f);
            } else {
                ((FaqViewHolder) holder).arrowView.setRotation(180.0f);
            }
        }
    };

}
