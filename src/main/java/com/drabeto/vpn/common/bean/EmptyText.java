/*
 * Carries one final text field that the constructor sets to the empty string.
 */
package com.drabeto.vpn.common.bean;

public class EmptyText {
    public final String text;
    public EmptyText(){
        text = "";
    }

}
