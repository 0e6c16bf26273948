/*
 * A mutable list entry with a name, description, icon, position and selection flag, which starts
 * selected. Entries sort by name, ignoring case.
 */
package com.drabeto.vpn.common.bean;

import android.graphics.drawable.Drawable;

public  class NamedItem implements Comparable<NamedItem> {
        public String name;
        public String description;
        public Drawable icon;
        public int position;
        public boolean selected = true;

        @Override
        public int compareTo(NamedItem other) {
            // Both names must be non-null, since String.compareToIgnoreCase throws on a null
            // receiver or argument.
            return name.compareToIgnoreCase(other.name);
        }
    }
