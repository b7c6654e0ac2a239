// Stand-in for the old Tencent IM SDK (com.tencent.TIM*): sign-in is not rebuilt, this only lets the app run.
// A type named by the app's IM view interfaces only.
package com.tencent;

public class TIMFriendFutureItem {
}
