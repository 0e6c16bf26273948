// Stand-in for Groupie (com.xwray.groupie), which is not served here: a small working list library over
// RecyclerView with the members the regions list uses (adapter, items bound through view binding, expandable groups). This file: a row bound through its view binding.
package com.xwray.groupie.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xwray.groupie.Item;

public abstract class BindableItem<T extends ViewBinding> extends Item<GroupieViewHolder<T>> {

    @NonNull
    @Override
    public GroupieViewHolder<T> createViewHolder(@NonNull View itemView) {
        return new GroupieViewHolder<>(initializeViewBinding(itemView));
    }

    @Override
    public void bind(@NonNull GroupieViewHolder<T> viewHolder, int position) {
        bind(viewHolder.binding, position);
    }

    /** Fills the row's views. */
    public abstract void bind(@NonNull T viewBinding, int position);

    /** Makes the binding of an inflated row (usually Binding.bind(view)). */
    @NonNull
    protected abstract T initializeViewBinding(@NonNull View view);
}
