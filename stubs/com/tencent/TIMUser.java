// Stand-in for the old Tencent IM SDK (com.tencent.TIM*): sign-in is not rebuilt, this only lets the app run.
package com.tencent;

public class TIMUser {

    public void setIdentifier(String identifier) {
    }

    public void setAccountType(String accountType) {
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
    }
}
