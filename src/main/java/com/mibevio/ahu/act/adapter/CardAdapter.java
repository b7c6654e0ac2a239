/*
 * Feeds a list from a card list that the caller owns. For each card, getView picks a row class by
 * cardType, reuses the recycled view only if it is already that class, and fills it from the card.
 */
package com.mibevio.ahu.act.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.act.item.Item_Blog;
import com.mibevio.ahu.act.item.SquareRecTopic_Item;
import com.mibevio.ahu.act.item.TopicGroup_Item;
import com.mibevio.ahu.act.widget.AutoBanner;
import com.mibevio.ahu.model.Card;

import java.util.ArrayList;

/**
 * 广场卡片列表，按 cardType 取控件：1、2 博文 3 话题组 4 横幅 5 推荐话题
 */
public class CardAdapter extends ParentAdapter {
    private Context context;
    /**
     * The caller's list is held by reference. Changes to it show up once the list is redrawn.
     */
    private ArrayList<Card> dataset;

    public CardAdapter(Context context, ArrayList<Card> data) {
        this.context = context;
        this.dataset = data;
    }

    @Override
    public View getView(int index, View item, ViewGroup parent) {
        Card card = getItem(index);
        int type = card.getCardType();
        if (type == 1 || type == 2) {
            // A recycled view of a different class cannot be refilled, so it is replaced. For
            // example, a banner row offered for a blog card is dropped and a new Item_Blog is
            // created.
            if (!(item instanceof Item_Blog)) {
                item = new Item_Blog(context);
            }
            ((Item_Blog) item).updateUI(card.getBlog(), null, true);
        } else if (type == 3) {
            if (!(item instanceof TopicGroup_Item)) {
                item = new TopicGroup_Item(context);
            }
            ((TopicGroup_Item) item).updateUI(card.getTopicList());
        } else if (type == 4) {
            if (!(item instanceof AutoBanner)) {
                item = new AutoBanner(context);
            }
            ((AutoBanner) item).updateUI(card.getBanner());
        } else if (type == 5) {
            if (!(item instanceof SquareRecTopic_Item)) {
                item = new SquareRecTopic_Item(context);
            }
            ((SquareRecTopic_Item) item).updateUI(card.getTopic());
        } else {
            // Any other type gets an empty view, created new on every call.
            item = new View(context);
        }
        return item;
    }

    @Override
    public int getCount() {
        return dataset.size();
    }

    @Override
    public Card getItem(int position) {
        return dataset.get(position);
    }
}
