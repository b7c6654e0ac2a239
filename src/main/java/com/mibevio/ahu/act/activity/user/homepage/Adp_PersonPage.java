/*
 * Feeds a person's home page list. Row 0 is a header, row 1 is an organisation service panel or an
 * empty row, row 2 is a loading or empty row, and every later row is a blog from the card list.
 * getView picks the row type from the position and from whether the shown user is an organisation,
 * then builds the view and binds it through its updateUI method. setPerson must be called before
 * the list draws, because rows 0 and 1 read the person. setListener, setFoucsHimList and
 * setCardList supply the click callback, the followers and the blogs that the rows use.
 */
package com.mibevio.ahu.act.activity.user.homepage;

import com.mibevio.ahu.act.item.Item_none;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.act.adapter.ParentAdapter;
import com.mibevio.ahu.act.item.Blog_Item;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.Card;
import com.mibevio.ahu.model.dbmodel.User;

import java.util.ArrayList;
import java.util.List;

public class Adp_PersonPage extends ParentAdapter {

    Context context;


    List<Card> cardList = new ArrayList<>();

    /**
     * Lets the owner say whether blogs are still loading; it is only consulted while the card list
     * is empty.
     */
    public interface Loading{
        boolean showLoadingBlog();
    }

    Loading loading;


    public Adp_PersonPage(Context context, Loading loading) {
        this.context = context;
        this.loading = loading;
    }


    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }

    IOperateListener listener;
    public void setListener(IOperateListener listener){
        this.listener = listener;
    }

    User person;
    private List<User> foucsHimList = new ArrayList<>();

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Three fixed rows come before the blogs, so 5 cards give 8 rows.
        return cardList.size()+3;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position == 0&&person.isORG()==false) {
            Log.v("fjsdlkfd","1");
            PPTopPanel item;
            convertView = item = new PPTopPanel(context);
            item.initSecondUI(listener);
            item.updateUI(person, foucsHimList);
            item.setTag("top");
        }else if(position==0&&person.isORG()==true){
            GroupTop item;
            convertView = item = new GroupTop(context);
            item.initSecondUI(listener);
            item.updateUI(person);
            item.setTag("top");
        }else if(position==1&&person.isORG()==true){
            GroupService item;
            convertView = item = new GroupService(context);
            item.initSecondUI(listener);
            item.updateUI(person);

        }
        else if(position==1&&person.isORG()==false){
            Log.v("fjsdlkfd","2");
            convertView=new Item_none(context);

        }
        else if (position == 2) {
            // The updating row shows only while no card has arrived and the owner reports loading;
            // once cards exist, this row stays empty.
            if (cardList.size() <= 0 && loading.showLoadingBlog()) {//如果加载中到达底部，就显示更新信息栏
                convertView = new Item_updating(context);
            } else {//普通状态显示空栏
                convertView = new Item_none(context);
            }
        } else if (position > 2) {//不是item第一个 ,也不是部最后一个  获取需要显示的数据
            Log.v("fjsdlkfd","3");
            Blog_Item item = new Blog_Item(context);
            convertView = item;
            // Blog rows are offset by the three fixed rows, so position 3 shows card 0 and
            // position 7 shows card 4.
            Blog blog = cardList.get(position-3).getBlog();
            item.updateUI(blog);
            item.updateHintItem(false,1);
        }

        return convertView;
    }

    public void setPerson(User person) {
        this.person = person;
    }

    public void setFoucsHimList(List<User> foucsHimList) {
        this.foucsHimList = foucsHimList;
    }
}
