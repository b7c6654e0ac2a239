package com.mibevio.ahu.component.linkbuilder;

import com.mibevio.ahu.model.DoUrl;

/**
 * A coloured, clickable piece of text, written into a string as a tag that MagicText shows.
 */
public class MagicLink {
    private String text = "";
    private String color = MagicText.LINK_COLOR;
    private DoUrl doUrl = new DoUrl();

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDoUrl(DoUrl doUrl) {
        this.doUrl = doUrl;
    }

    /**
     * "[l=color,action]text[/l]", e.g. "[l=#73c7ea,do://jump/user/12]Tom：[/l]".
     */
    public String toTag() {
        return "[l=" + color + "," + doUrl.getAction() + "]" + text + "[/l]";
    }
}
