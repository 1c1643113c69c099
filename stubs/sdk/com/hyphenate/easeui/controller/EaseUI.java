// Stand-in for EaseUI's controller (com.hyphenate.easeui.controller.EaseUI): holds the app's user
// profile provider, which gives the nick and avatar shown for a chat name.
package com.hyphenate.easeui.controller;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private EaseUserProfileProvider userProvider;

    public static EaseUI getInstance() {
        return instance;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /** The nick shown for a chat name: the provider's, else the name itself. */
    public String nickOf(String username) {
        EaseUser user = userProvider == null ? null : userProvider.getUser(username);
        return user == null || user.getNick() == null || user.getNick().isEmpty() ? username : user.getNick();
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
