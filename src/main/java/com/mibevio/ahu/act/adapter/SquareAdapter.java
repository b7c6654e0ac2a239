/*
 * Builds one list row per Card, picking the row view from the card type. Types 2 and 1 become blog
 * rows with hint type 1 or 2, 5 a recommended topic row, 3 a topic group row, 4 a banner, and any
 * other value a placeholder text. Recycled views are reused only when they are already the class
 * the card needs. A blog row shows its hint only at the start of a run of cards of the same type,
 * unless the page value is 1 or 2.
 */
package com.mibevio.ahu.act.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibevio.ahu.act.item.Blog_Item;
import com.mibevio.ahu.act.item.SquareRecTopic_Item;
import com.mibevio.ahu.act.item.TopicGroup_Item;
import com.mibevio.ahu.act.widget.AutoBanner;
import com.mibevio.ahu.model.Card;

import java.util.ArrayList;

public class SquareAdapter extends ParentAdapter {
    private Activity context;
    private ArrayList<Card> dataset;
    /**
     * When this is 1 or 2, every blog row has its hint hidden, whatever its position.
     */
    private int page;
    public SquareAdapter(Activity context, ArrayList<Card> data, int page) {
        this.context = context;
        this.dataset = data;
        this.page=page;
    }

    /**
     * Swaps the list reference read by getCount, getItem and getView on their next call.
     */
    public void setData(ArrayList<Card> data){
        this.dataset = data;
    }
    @Override
    public View getView(int index, View item, ViewGroup parent) {
        // A null card comes from getItem on an index outside the list; the row then falls through
        // to the last line and returns the recycled view, or a new empty View.
        if(getItem(index)==null){

        }else if(getItem(index).getCardType()==2){
            // A recycled view of another class is dropped and a new blog row built; list item mode
            // is set only on a newly built row.
            if (item == null || !(item instanceof Blog_Item)) {
                Blog_Item bi = new Blog_Item(context);
                bi.getItem_Content().setAsListItemMode();
                item = bi;
            }
            ((Blog_Item) item).updateUI(dataset.get(index).getBlog());
            // The index 0 case has to come first, because getItem(-1) would return null and
            // reading its type would throw. For types [2, 2, 1] the hint is shown at 0, hidden at
            // 1 and shown at 2.
            if(index==0){
                ((Blog_Item) item).updateHintItem(true, 1);
            }else if(index!=0&&(getItem(index).getCardType()!=getItem(index-1).getCardType())){
                //说明和前面不一样了
                ((Blog_Item) item).updateHintItem(true, 1);
            }else{
                //和前面一样
                ((Blog_Item) item).updateHintItem(false, 1);
            }
            // Runs after the position check, so it overrides any hint that check turned on.
            if(page==1||page==2){
                ((Blog_Item) item).updateHintItem(false, 1);
            }

        }else if(getItem(index).getCardType()==1){
            if (item == null || !(item instanceof Blog_Item)) {
                Blog_Item bi = new Blog_Item(context);
                bi.getItem_Content().setAsListItemMode();
                item = bi;
            }
            ((Blog_Item) item).updateUI(dataset.get(index).getBlog());
            // Same rule as above, but with hint type 2, which the hint view renders with its non-1
            // icon and text.
            if(index==0){
                ((Blog_Item) item).updateHintItem(true, 2);
            }else if(index!=0&&(getItem(index).getCardType()!=getItem(index-1).getCardType())){
                //说明和前面不一样了
                ((Blog_Item) item).updateHintItem(true, 2);
            }else{
                //和前面一样
                ((Blog_Item) item).updateHintItem(false, 2);
            }
            if(page==1||page==2){
                ((Blog_Item) item).updateHintItem(false, 2);
            }

        }else if(getItem(index).getCardType()==5){
            if (item == null || !(item instanceof SquareRecTopic_Item)) {
                item = new SquareRecTopic_Item(context);
            }
            ((SquareRecTopic_Item) item).updateUI(dataset.get(index).getTopic());

        }else if(getItem(index).getCardType()==3){
            if (item == null || !(item instanceof TopicGroup_Item)) {
                item = new TopicGroup_Item(context);
            }
            ((TopicGroup_Item) item).updateUI(dataset.get(index).getTopicList());


        }else if(getItem(index).getCardType()==4){
            if (item == null || !(item instanceof AutoBanner)) {
                item = new AutoBanner(context);
            }
            ((AutoBanner) item).updateUI(dataset.get(index).getBanner());
        }else{
            // Unknown types build a fresh TextView on every call and never reuse the recycled
            // view.
            TextView tv=new TextView(context);
            tv.setText("祥");
            item =tv;
        }
        // The item can only still be null here when the card was null and no view was recycled.
        return item==null ? new View(context):item;
    }

    @Override
    public int getCount() {
        return dataset.size();
    }

    @Override
    public Card getItem(int position) {
        // An index outside the list throws inside get; the exception is caught and null returned
        // instead.
        try{
            return dataset.get(position);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

}
