// Stand-in for EaseUI's chat screen (com.hyphenate.easeui.ui.EaseChatFragment), as the app's own
// EaseUI copy has it (setEaseChatFragment, OnClickActivity): the peer's avatar and name on top,
// the conversation's messages (sender's nick and text), a text box and a send button. A tap on the
// peer's avatar asks the host for the peer's profile. Views are made in code, tagged "ease_*".
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.squareup.picasso.Picasso;

public class EaseChatFragment extends Fragment {
    private OnClickActivity onClickActivity;
    private String toChatUsername;
    private ArrayAdapter<String> adapter;

    public void setEaseChatFragment(OnClickActivity onClickActivity) {
        this.onClickActivity = onClickActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the peer's user id is read; the chat type argument is ignored, so every chat is
        // one-to-one, unlike EaseUI, which also handles group chats.
        toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout top = new LinearLayout(getContext());
        top.setGravity(Gravity.CENTER_VERTICAL);
        ImageView avatar = new ImageView(getContext());
        avatar.setTag("ease_avatar");
        avatar.setBackgroundColor(0xFFB0BEC5);
        top.addView(avatar, new LinearLayout.LayoutParams(120, 120));
        TextView title = new TextView(getContext());
        title.setTag("ease_title");
        title.setTextSize(18);
        title.setPadding(24, 0, 0, 0);
        top.addView(title);
        root.addView(top);

        ListView messages = new ListView(getContext());
        messages.setTag("ease_messages");
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        messages.setAdapter(adapter);
        root.addView(messages, new LinearLayout.LayoutParams(-1, 0, 1));

        LinearLayout bottom = new LinearLayout(getContext());
        final EditText input = new EditText(getContext());
        input.setTag("ease_input");
        bottom.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
        Button send = new Button(getContext());
        send.setTag("ease_send");
        send.setText("发送");
        bottom.addView(send);
        root.addView(bottom);

        EaseUser peer = EaseUI.getInstance().getUserProfileProvider() == null ? null
                : EaseUI.getInstance().getUserProfileProvider().getUser(toChatUsername);
        String argName = getArguments().getString("userName");
        title.setText(peer != null && peer.getNick() != null ? peer.getNick() : argName != null ? argName : toChatUsername);
        if (peer != null && peer.getAvatar() != null && !peer.getAvatar().isEmpty()) {
            Picasso.with(getContext()).load(peer.getAvatar()).into(avatar);
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickActivity != null) {
                    onClickActivity.JumpActivityPersonalData();
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
                    input.setText("");
                    refresh();
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Rows are plain "nick: text" lines with no bubbles, times or avatars, unlike EaseUI's message
     * list, and each call rebuilds every row.
     */
    private void refresh() {
        adapter.clear();
        for (EMMessage m : EMClient.getInstance().chatManager().getConversation(toChatUsername).getAllMessages()) {
            adapter.add(EaseUI.getInstance().nickOf(m.getFrom()) + ": " + m.getText());
        }
    }

    public interface OnClickActivity {
        void JumpActivityPersonalData();
    }
}
