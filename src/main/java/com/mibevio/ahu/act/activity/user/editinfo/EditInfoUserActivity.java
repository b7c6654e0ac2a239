/*
 * Screen for editing one's own profile fields. onCreate builds a title and a single-line EditText
 * for each pair from getFields, prefilled from the current user read as JSON by field name. The
 * confirm button sends every field to the server. On success it stores the returned user,
 * refreshes self, announces the change and finishes with RESULT_OK. Subclasses change which fields
 * appear by overriding getFields.
 */
package com.mibevio.ahu.act.activity.user.editinfo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.event.UserInfoChangedEvent;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUser;
import com.mibevio.ahu.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改自己的资料（主页上显示的各项），保存到服务器后以 RESULT_OK 返回
 */
public class EditInfoUserActivity extends ParentActivity {

    /**
     * Keyed by field name, so two pairs with the same name keep only the last EditText and send
     * one value.
     */
    private Map<String, EditText> editTextMap = new HashMap<>();

    /**
     * 每项为 {标题, 资料字段名}
     */
    protected String[][] getFields() {
        // Each second element must match a property name of the serialized user, or its box starts
        // empty.
        return new String[][]{{"昵称", "nickName"}, {"专业", "majName"}, {"年级", "enrDate"}, {"家乡", "hometown"},
                {"星座", "constel"}, {"情感状态", "loveState"}, {"兴趣", "hobby"}, {"个人签名", "intro"}};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_editinfo);
        ActionBarLayout actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        actionbar.setHomeBtnAsBack(this);
        actionbar.setTittle("修改资料");
        actionbar.addOperateButton(R.drawable.icon_actionbar_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }, false);

        LinearLayout editLayout = (LinearLayout) findViewById(R.id.editLayout);
        // Converting the user to a JSON object lets each field be read by the string name from
        // getFields.
        JSONObject self = (JSONObject) JSON.toJSON(UserManager.getSelf());
        for (String[] field : getFields()) {
            TextView title = new TextView(this);
            title.setText(field[0]);
            editLayout.addView(title);
            EditText editText = new EditText(this);
            editText.setSingleLine();
            // A property the user lacks gives null, and setting null shows an empty box.
            editText.setText(self.getString(field[1]));
            editLayout.addView(editText);
            editTextMap.put(field[1], editText);
        }
    }

    private void save() {
        // Every field is sent, changed or not, so the server gets the full set shown on this
        // screen.
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, EditText> e : editTextMap.entrySet()) {
            fields.put(e.getKey(), e.getValue().getText().toString());
        }
        showLoading("正在保存");
        NetWork.post(RequestFactoryUser.InfoEdit(fields), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                stopLoading();
            }

            @Override
            public void onError(Response response, String tip) {
                showToast(tip, "保存失败");
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // null is the fallback when the data does not parse into a User; the local copy is
                // then left as is.
                User user = JsonUtil.Json2T(response.getDataString(), User.class, null);
                if (user != null) {
                    // The returned row is stored before updateSelf, so the refreshed self reads
                    // the new values.
                    DbUser.getInstance().saveUser(user);
                    UserManager.updateSelf();
                    AppManager.getOtto().post(new UserInfoChangedEvent(user.getUserId()));
                }
                // Succeeds even without a parsed user, because the server already accepted the
                // edit.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
