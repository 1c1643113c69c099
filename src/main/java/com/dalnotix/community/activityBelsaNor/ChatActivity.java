/*
 * Opens a one-to-one chat screen by starting MyHXService with "inClose" set to "chat" and hosting
 * an EaseChatFragment for the stored chat partner. onNewIntent keeps this screen for the same
 * partner ID and relaunches it for any other. The fragment calls back into
 * JumpActivityPersonalData to open the partner's profile.
 */
package com.dalnotix.community.activityBelsaNor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.dalnotix.community.R;
import com.dalnotix.community.service.MyHXService;

public class ChatActivity extends AppCompatActivity implements EaseChatFragment.OnClickActivity{
    private String toChatUserId;
    private String toChatUserName;
    private String toChattelephone;
    SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intentxxx = new Intent(this, MyHXService.class);
        intentxxx.putExtra("inClose","chat");
        startService(intentxxx);
        // The partner is read from the toChatUser preferences that the list screens fill before
        // launching, not from the intent extras; the defaults apply only when nothing was stored.
        sp = getSharedPreferences("toChatUser", MODE_PRIVATE);
        toChatUserName = sp.getString("toChatUserName", "wu");
        toChatUserId = sp.getString("toChatUserID", "13333333333");
        toChattelephone = sp.getString("toChattelephone", "13333333333");


        EaseChatFragment chatFragment = new EaseChatFragment();
        chatFragment.setEaseChatFragment(this);
        Bundle args = new Bundle();
        args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        // The conversation is keyed by the stored telephone, not the user ID.
        args.putString(EaseConstant.EXTRA_USER_ID, toChattelephone);
        args.putString("userName",toChatUserName);
        chatFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container,chatFragment).commit();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("toChatUserID");
        // A missing extra gives null, which never equals the stored ID, so it also finishes and
        // relaunches; onCreate then reads the partner from preferences again.
        if (toChatUserId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void JumpActivityPersonalData() {
        Intent intentData = new Intent(this,QEKPersonalActivity.class);
        intentData.putExtra("toChatWhoID",toChattelephone);
        startActivity(intentData);
    }
}
