/*
 * Shows an organisation's service forms. updateUI parses the user's organ form list from JSON into
 * Form objects, writes the count with the 条 suffix and hands the forms to the ServicePanel. initUI
 * runs from both constructors, so the views exist before any bind.
 */
package com.mibevio.ahu.act.activity.user.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.component.NewChatBox.ServicePanel;
import com.mibevio.ahu.model.Form;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupService extends RelativeLayout {

    public GroupService(Context context) {
        super(context);
        initUI();
    }
    public GroupService(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    private TextView tvServiceNum;
    private ServicePanel servicePanel;

    private User personData = new User();  //信息源
    List<Form>list= new ArrayList<>();

    public void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.group_service, this);

        tvServiceNum=findViewById(R.id.tvServiceNum);
        servicePanel=findViewById(R.id.servicePanel);

    }
    private IOperateListener operateListener;
    public void initSecondUI(IOperateListener listener) {
        this.operateListener = listener;
    }

    public void updateUI(User user) {
        this.personData = user;
        list = JsonUtil.string2List(personData.getOrganFormList(),Form.class);
        // The count comes from the parsed list, so 3 forms give "3条" and an empty list gives "0条".
        tvServiceNum.setText(list.size()+"条");
        // The panel is shown only when at least one form parses from the JSON.
        if(JsonUtil.string2List(user.getOrganFormList(),Form.class).size()>0){
            servicePanel.setList(JsonUtil.string2List(user.getOrganFormList(), Form.class));
            servicePanel.setVisibility(VISIBLE);
        }else{
            // The panel is hidden when the list is empty, and shown again by a later bind with
            // forms.
            servicePanel.setVisibility(GONE);
        }
    }

}
