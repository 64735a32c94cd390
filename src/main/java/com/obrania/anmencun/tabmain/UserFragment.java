/*
 * Copies the signed-in user's uuid into the fragment arguments as queryUuid before the space
 * page's own initConfig runs. The arguments must already exist; with no user or uuid they are left
 * as they are.
 */
package com.obrania.anmencun.tabmain;

import com.obrania.anmencun.space.SpaceFragment;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.TrStatic;

/**
 * Tab "我": the signed-in user's own space.
 */
public class UserFragment extends SpaceFragment {
    @Override
    public void initConfig() {
        UserInfo user = TrStatic.getUserInfo();
        if (user != null && user.getUuid() != null) {
            getArguments().putString("queryUuid", user.getUuid());
        }
        super.initConfig();
    }
}
