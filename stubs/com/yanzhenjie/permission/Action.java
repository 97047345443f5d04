// Stand-in for AndPermission's Action (a small working library): receives the permission list.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
