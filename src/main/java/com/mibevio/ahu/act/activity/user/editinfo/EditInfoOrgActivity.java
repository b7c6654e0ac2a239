/*
 * Same edit screen as EditInfoUserActivity, but showing only name, contact and introduction,
 * mapped to nickName, phoneNumber and intro.
 */
package com.mibevio.ahu.act.activity.user.editinfo;

/**
 * 修改组织的资料（组织主页上显示的各项）
 */
public class EditInfoOrgActivity extends EditInfoUserActivity {

    @Override
    protected String[][] getFields() {
        return new String[][]{{"组织名称", "nickName"}, {"联系方式", "phoneNumber"}, {"组织介绍", "intro"}};
    }
}
