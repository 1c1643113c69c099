/*
 * Search screen that looks up users by a typed query and lists the matches. Pressing search or
 * Enter in the text field wraps the trimmed query, the saved token and page "1" in a SousuoUser,
 * serializes it with Gson and sends it through ChatManager.seekAsk with request code 2. The reply
 * comes back through onNext, which fills the RecyclerView with a SouSuoFriendsAdapter. Tapping a
 * result opens DoctorShow for that user. onCreate must run initView before initCtrl, and initDate
 * must load the token before any search can be sent.
 */
package com.dalnotix.community.activityBelsaNor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.community.R;
import com.dalnotix.community.adapterBelsaNor.SouSuoFriendsAdapter;
import com.dalnotix.community.beanBelsaNor.SousuoUser;
import com.dalnotix.community.manager.ChatManager;

/**
 * 查找医生
 */
public class LookUpDoctorActivity2 extends BaseActivity {
    private EditText edit_friend;//手机号
    private ImageView img_clearbtn;//清除按钮
    private RecyclerView sousuo_recyclerView;
    private Toolbar toolbar;
    /**
     * Created anew for each search and dismissed in onNext or onError when the reply or failure
     * arrives.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Loaded from the "UserData" preferences in initDate and sent twice: inside the JSON body and
     * as a separate argument to seekAsk.
     */
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_up_doctor);
        // Keeps the keyboard closed when the screen opens, so it only appears once the user taps
        // the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initView finds the views that initCtrl configures, so it has to run first; initDate
        // fills the token before the user can trigger a search.
        initView();
        initDate();
        initCtrl();
    }


    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_searchFriend);
        img_clearbtn = (ImageView) findViewById(R.id.img_clearbtn);
        sousuo_recyclerView = (RecyclerView) findViewById(R.id.sousuo_recyclerView);
        edit_friend = (EditText) findViewById(R.id.edit_friend);
        // Shows or hides the clear button as the text changes.
        edit_friend.addTextChangedListener(new EditChangedListener());
        edit_friend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key; event is
                // null for keyboard actions, so it is checked before reading the key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //发送网络请求
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //强制隐藏Android输入法窗口
                    imm.hideSoftInputFromWindow(LookUpDoctorActivity2.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Whitespace is trimmed, so "  138 " becomes "138"; input made only of spaces
                    // becomes "" and returns false, so no request is sent and the action is not
                    // consumed.
                    String phones = edit_friend.getText().toString().trim();
                    if (phones.equals("")) {
                        return false;
                    } else {
                        SousuoUser sou = new SousuoUser();
                        sou.setParam(phones);
                        sou.setToken(token);
                        // Always asks for the first page; this screen has no paging.
                        sou.setPage("1");
                        Gson gson = new Gson();
                        String data = gson.toJson(sou);
                        mProgressDialog = ProgressDialog.show(LookUpDoctorActivity2.this, null, getString(R.string.dialog));
                        // Touching outside closes the dialog, but the request itself keeps
                        // running.
                        mProgressDialog.setCanceledOnTouchOutside(true);
                        // Request code 2 is what sends the reply to the what == 2 branch of
                        // onNext.
                        ChatManager.getInstance().seekAsk(token, data, getSubscriber(2));
                    }
                    return true;
                }
                return false;
            }
        });

    }

    private void initDate() {
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        // If no token was saved, the value falls back to a single space rather than null.
        token = sp.getString("token", " ");
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the keyboard before finishing, so it does not stay open over the previous
                // screen.
                CloseSoftkeyboard();
                LookUpDoctorActivity2.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        img_clearbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the text watcher; the button is hidden here as
                // well, so it disappears straight away.
                edit_friend.setText("");
                img_clearbtn.setVisibility(View.GONE);
            }
        });
        //设置RecyclerView的布局
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        sousuo_recyclerView.setLayoutManager(manager);
    }


    /**
     * Nothing to do on completion; the dialog is already dismissed in onNext or onError.
     */
    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Any failed request closes the dialog and shows a long "request aborted" toast.
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        // The dialog is dismissed before the request code is checked, so it closes for every
        // reply.
        mProgressDialog.dismiss();
        if (what == 2) {
            SousuoUser seek = (SousuoUser) object;
            // Code "901999" only shows a short toast and leaves earlier results on screen; any
            // other code is treated as a result list.
            if (seek.getCode().equals("901999")) {
                Toast.makeText(this, getString(R.string.chawuciren), Toast.LENGTH_SHORT).show();
            } else {
                // Each successful search builds a fresh adapter, which replaces the previous
                // results as a whole.
                SouSuoFriendsAdapter adapter = new SouSuoFriendsAdapter(seek.getResult(), LookUpDoctorActivity2.this);
                sousuo_recyclerView.setAdapter(adapter);
                adapter.setOnItemAskClick(new SouSuoFriendsAdapter.OnItemAskClick() {
                    @Override
                    public void AskClick(String user_id, String telephone, String name, String alias) {
                        Intent intent = new Intent(LookUpDoctorActivity2.this, DoctorShow.class);
                        // Only the telephone (as "WhoID") and the alias are passed on; the user_id
                        // and name given by the adapter are not used.
                        intent.putExtra("WhoID", telephone);
                        intent.putExtra("alias",alias);
                        startActivity(intent);
                    }
                });
            }
        }

    }

    //关闭软键盘
    public void CloseSoftkeyboard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token rather than the current focus, so it works from the
        // toolbar click.
        imm.hideSoftInputFromWindow(edit_friend.getWindowToken(), 0);
    }

    class EditChangedListener implements TextWatcher {
        /**
         * Holds a reference to the text object passed to beforeTextChanged, which afterTextChanged
         * then checks.
         */
        private CharSequence temp;//监听前的文本

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // A non-empty text shows the clear button and an empty one hides it.
            if (temp.length() > 0) {
                img_clearbtn.setVisibility(View.VISIBLE);
            } else {
                img_clearbtn.setVisibility(View.GONE);
            }

        }
    }

}
