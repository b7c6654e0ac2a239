// Stand-in for JPush (cn.jpush.android.api): push is not rebuilt, this only lets the app run.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
