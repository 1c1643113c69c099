/*
 * Shows the chat conversation list inside a tab. It embeds a conversation-list child fragment.
 * Tapping a conversation saves that peer's user name to shared preferences and opens a chat
 * screen. Any context-menu selection refreshes the list and broadcasts a notice to other
 * components.
 */
package com.dalnotix.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.dalnotix.community.R;
import com.dalnotix.community.activityBelsaNor.ChatActivity;

public class NewsFragment extends Fragment {



    /**
     * Assigned only in onCreateView, so rrefresh and onContextItemSelected must not run before the
     * view has been created.
     */
    private EaseConversationListFragment conversationListFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, null);



        // 环信会话列表
        conversationListFragment = new EaseConversationListFragment();
        // The listener captures the fragment, so getActivity() inside it relies on the fragment
        // still being attached when a row is tapped.
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {

                    @Override
                    public void onListItemClicked(EMConversation conversation) {
                        SharedPreferences sp=getActivity().getSharedPreferences("toChatUser",Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit=sp.edit();

                        edit.putString("toChatUserID",conversation.getUserName());
                        edit.putString("toChatUserName",conversation.getUserName());
                        edit.putString("toChattelephone",conversation.getUserName());
                        // commit writes synchronously. The three keys, all holding the same
                        // conversation user name, are therefore stored before the chat activity is
                        // started on the next lines.
                        edit.commit();

                        //跳转至聊天界面
                        startActivity(new Intent(getActivity(), ChatActivity.class)
                                .putExtra("userId",conversation.getUserName())
                        );
                    }
                });
        //显示会话列表布局
        getChildFragmentManager().beginTransaction().replace(R.id.ConversationListFragment2, conversationListFragment).commit();

        return view;
    }

    /**
     * Delegates to the embedded list's refresh. It throws NullPointerException if called before
     * onCreateView has assigned the field.
     */
    public void rrefresh(){
       conversationListFragment.refresh();

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every context-menu item is handled the same way, whatever was chosen. Returning true
        // marks the selection as consumed.
        rrefresh();
        Intent intent = new Intent();
        intent.setAction(getString(R.string.BroadcastUser));
        intent.putExtra("userType", "newfragment");
        getActivity().sendBroadcast(intent);

        return true;
    }

}
