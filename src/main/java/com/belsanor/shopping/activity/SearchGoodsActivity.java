/*
 * Searches products by the keyword typed into a text field and lists the results, each of which
 * opens the matching details screen. Pressing the keyboard search action or Enter hides the
 * keyboard and, for a non-empty trimmed keyword, calls getMyAskGoods. getMyAskGoods sends one
 * request for the first 11 matches and handles the reply in its own OnSubscriber. A clear icon
 * shows while the field has text and empties the field when tapped. goodslist holds the latest
 * results, and item clicks index into it.
 */
package com.belsanor.shopping.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.R;
import com.belsanor.shopping.adapter.SearchGoodsAdapter;
import com.belsanor.shopping.bean.SearchGoodsBean;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsActivity extends BaseActivity {
    private Toolbar toolbar;
    private EditText et_inGoodsName;
    private ImageView img_deleteRT;
    private ListView search_listView;
    private ProgressDialog mProgressDialog;
    private SearchGoodsAdapter adapter;
    /**
     * Replaced by each successful search, so clicks resolve against the latest results.
     */
    private List<SearchGoodsBean.ProductBean> goodslist;
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        et_inGoodsName = (EditText) findViewById(R.id.et_inGoodsName);
        img_deleteRT = (ImageView) findViewById(R.id.img_deleteRT);
        search_listView = (ListView) findViewById(R.id.search_listView);

        // The watcher toggles the clear icon as the text changes.
        et_inGoodsName.addTextChangedListener(new EditChangedListener());
    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sp.getString("token", "");
        goodslist = new ArrayList<>();
        // Created here, but attached to the list only after the first successful search.
        adapter = new SearchGoodsAdapter(this);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();//点击返回前一页面
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        et_inGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null event, so the event is checked for null
                // before its key code is read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the empty check, so it closes even when the
                    // search is refused.
                    imm.hideSoftInputFromWindow(SearchGoodsActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    String goodsName = et_inGoodsName.getText().toString().trim();
                    if(goodsName.equals("")||goodsName.isEmpty()||goodsName==null){
                        Toast.makeText(SearchGoodsActivity.this, getString(R.string.isMessageAll),Toast.LENGTH_LONG).show();
                        // Returning false leaves an empty-keyword action unconsumed.
                        return false;
                    }else {
                        getMyAskGoods(goodsName);
                    }
                    return true;

                }
                return false;
            }
        });
        img_deleteRT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_inGoodsName.setText("");
                img_deleteRT.setVisibility(View.GONE);
            }
        });

        search_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shop type "0" opens ProductDetailsActivity and any other type opens
                // ProductDetailsQBActivity. The same type is sent as "ProductTYPE", which the QB
                // screen reads as "1" or "2".
                Intent intent = new Intent(SearchGoodsActivity.this, goodslist.get(position).getAppShoptype().equals("0")
                        ? ProductDetailsActivity.class : ProductDetailsQBActivity.class);
                intent.putExtra("ProductTYPE",goodslist.get(position).getAppShoptype());
                intent.putExtra("ProductID", goodslist.get(position).getProductCode());//保存商品ID
                startActivity(intent);
            }
        });
    }

    private void getMyAskGoods(String str){
        // 产生一个等待框
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        // 设置当点击其它位置时，能够退出对话框
        mProgressDialog.setCanceledOnTouchOutside(true);

        SearchGoodsBean data = new SearchGoodsBean();
        data.setKeyword(str);
        // Only page "1" with 11 rows is requested; this screen has no paging.
        data.setRows("11");
        data.setPage("1");
        //转Json
        Gson gson = new Gson();
        String thereProduct = gson.toJson(data);
        ShoppingManager.getInstance().getPruduct(token,thereProduct,getNewSubscriber(new OnSubscriber() {
            @Override
            public void onNext(Object object) {
                mProgressDialog.dismiss();
                SearchGoodsBean bean = (SearchGoodsBean)object;
                if (bean.getCode().equals("001000")){
                    // The reply list replaces goodslist rather than being added to it.
                    goodslist = bean.getProduct();

                    adapter.appendToList(goodslist);
                    // The adapter is set again after appendToList, so the list view is rebuilt for
                    // each search.
                    search_listView.setAdapter(adapter);

                }else {
                    // Any code other than "001000" is reported as no such product.
                    Toast.makeText(SearchGoodsActivity.this, getString(R.string.noThisProduct), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Toast.makeText(SearchGoodsActivity.this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
            }
            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * Shows the clear icon when the text captured before a change is non-empty, and hides it
     * otherwise.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence passed in before the change so that afterTextChanged can test it.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() > 0) {
                img_deleteRT.setVisibility(View.VISIBLE);
            } else {
                img_deleteRT.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Search replies go through the OnSubscriber in getMyAskGoods, so these tag-based callbacks
     * have nothing to handle.
     */
    @Override
    public void onNext(Object object, int what) {

    }

    @Override
    public void onError(Throwable e, int what) {

    }

    @Override
    public void onCompleted(int what) {

    }
}
