/*
 * Shows one rush-purchase or exchange product. The page body comes from a WebView loaded with the
 * stored token and product code, while a separate ShoppingManager request tagged 38 fetches the
 * product record that the action button needs. onCreate binds the views, reads the login token and
 * intent extras, sends that request, sets up the toolbar and WebView, and then loads the page. The
 * reply arrives in onNext, which builds a one-item order list and only then gives the button a
 * click handler, so the button does nothing until a successful reply. Type "1" opens
 * PlaceOrderActivity with the list, and type "2" opens PlaceOrderQBActivity with the product code.
 */
package com.belsanor.shopping.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.DBhelper.ShoppingGoodsData;
import com.belsanor.shopping.R;
import com.belsanor.shopping.activityOrder.PlaceOrderActivity;
import com.belsanor.shopping.activityOrder.PlaceOrderQBActivity;
import com.belsanor.shopping.bean.ShowThisProduct;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.net.RequestURL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailsQBActivity extends BaseActivity{
    private Toolbar toolbar;
    private ProgressDialog mProgressDialog;
    private WebView web_showDetails;//显示商品详情
    private ProgressBar pg;
    private TextView text_addCart,unpaid_number;//抢购/兑换按钮
    private RelativeLayout tl_goCart;
    private String token;

    private String product_id;//商品ID
    private String product_type;//商品类型
    /**
     * Base page address. onCreate appends the token, then urls, then the product code to it.
     */
    private String WebUrl = RequestURL.PRODUCTURL;
    private String urls="&productCode=";
    /**
     * Remaining-time value that the button handler compares with 3. It comes from the "ProductXS"
     * extra or, failing that, from the reply's appqg_endtime.
     */
    private String productXS;
    ShoppingGoodsData goodsData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details_qb);
        // initView must run before initData, because initData sets the button text on
        // text_addCart.
        initView();
        initData();
        initCtrl();
        // The clients are attached before loadUrl, so the first page already stays in this WebView
        // and drives the progress bar.
        initWebView();
        Log.e("域名地址：",WebUrl + urls + product_id);
        // With product code "A12" the address is PRODUCTURL + token + "&productCode=A12".
        web_showDetails.loadUrl(WebUrl + token + urls + product_id);//加载网页地址
    }

    private void initView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_productQB);
        web_showDetails = (WebView) findViewById(R.id.web_showQB);
        pg = (ProgressBar) findViewById(R.id.progressBarQB);
        text_addCart = (TextView) findViewById(R.id.text_goDuiHuan);
    }

    private void initData(){
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        // The token is an empty string when none is saved, and that value is still used in the
        // request and in the page URL.
        token = sp.getString("token", "");
        product_id = getIntent().getStringExtra("ProductID");
        product_type = getIntent().getStringExtra("ProductTYPE");
        // The "ProductTYPE" extra must be present. "1" labels the button for rush purchase and is
        // the only type that reads "ProductXS" (without it, the product reply's remaining time
        // stands in); "2" labels it for exchange.
        if (product_type.equals("1")){
            text_addCart.setText("立即抢购");
            productXS = getIntent().getStringExtra("ProductXS");
        }else if (product_type.equals("2")){
            text_addCart.setText("立即兑换");
        }

        getThisProduct();
    }



    private void getThisProduct(){
        //获取商品信息
        ShowThisProduct data = new ShowThisProduct();
        data.setProductCode(product_id);
        //转Json
        Gson gson = new Gson();
        String thisProduct = gson.toJson(data);
        // Tag 38 is how onNext and onError recognise this reply.
        ShoppingManager.getInstance().getThisProduct(token,thisProduct,getSubscriber(38));

        // 产生一个等待框
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        // 设置当点击其它位置时，能够退出对话框
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initWebView() {
        //使网页在本应用中显示
        web_showDetails.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in the same view keeps navigation inside the screen and
                // builds the history that onBackPressed steps back through.
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings webSettings = web_showDetails.getSettings();
        webSettings.setUseWideViewPort(true);  //支持网页的viewport设置
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕大小
        webSettings.setBuiltInZoomControls(false);//隐藏放大放小按钮按钮
        webSettings.setJavaScriptEnabled(true);  //如果网页需要使用到JavaScript脚本必须要把这个方法设为TRUE
        webSettings.setAppCacheEnabled(true);//设置缓存可用
        //进度条
        web_showDetails.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the page has finished and the bar is hidden; any lower value shows the
                // bar at that percentage.
                if (newProgress == 100) {
                    pg.setVisibility(View.GONE);
                } else {
                    pg.setVisibility(View.VISIBLE);
                    pg.setProgress(newProgress);
                }
            }
        });
    }

    //点击返回键在WebView中后退
    @Override
    public void onBackPressed() {
        // Back first walks through the WebView history and closes the screen only when no earlier
        // page remains.
        if (web_showDetails.canGoBack()){
            web_showDetails.goBack();
        }else {
            finish();
        }
    }

    @Override
    public void onNext(Object object, int what) {

        // The dialog is dismissed before the tag is checked, so any reply closes it.
        mProgressDialog.dismiss();
        if (what == 38){
            final ShowThisProduct goods = (ShowThisProduct)object;
            // A code ending in "001000" counts as success. Anything else shows the server message
            // and leaves the button without a handler.
            if (goods.getCode().endsWith("001000")){

                // Only the first entry of productdetails is used.
                final ShowThisProduct.ProductdetailsBean dataBean = goods.getProductdetails().get(0);
                // A value passed in the intent takes priority; the reply's end time fills in only
                // when none was passed, as for type "2".
                if (productXS == null) {
                    productXS = dataBean.getAppqg_endtime();
                }

                final List<ShoppingGoodsData> list = new ArrayList<>();
                // Builds a one-item cart from the reply, with quantity "1" and unchecked, which is
                // passed to PlaceOrderActivity as "patList".
                ShoppingGoodsData goodsData = new ShoppingGoodsData();
                goodsData.setProductId(dataBean.getProductCodeX());
                goodsData.setProductImg(dataBean.getProductImage());//保存一张图片
                goodsData.setProductName(dataBean.getProductName());
                goodsData.setProductNumber("1");
                goodsData.setProductPrice(dataBean.getPrice());
                goodsData.setProductVipPrice(dataBean.getDiscountPrice());
                goodsData.setProductSpecification(dataBean.getSpecification());
                goodsData.setProductType(dataBean.getAppShoptype());
                goodsData.setIscheck(false);

                list.add(goodsData);

                text_addCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(product_type.equals("1")){
                            // A value above 3 opens the order screen; for example "5" proceeds,
                            // while "3" or less shows the event-ended toast.
                            if (Integer.parseInt(productXS) > 3){
                                Intent intent = new Intent(ProductDetailsQBActivity.this, PlaceOrderActivity.class);
                                intent.putExtra("patList", (Serializable) list);
                                startActivity(intent);
                            }else {
                                Toast.makeText(ProductDetailsQBActivity.this,"活动已结束，请下次抓住机会",Toast.LENGTH_LONG).show();
                            }
                        }else if (product_type.equals("2")){
                            Intent intent = new Intent(ProductDetailsQBActivity.this, PlaceOrderQBActivity.class);
                            // Exchange orders get only the product code, not the list built above.
                            intent.putExtra("product_id", dataBean.getProductCodeX());
                            startActivity(intent);
                        }

                    }
                });
            }else {
                Toast.makeText(this, goods.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onError(Throwable e, int what) {
        // After a failed request the button never gets a handler, so on this screen it stays
        // inert.
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCompleted(int what) {

    }
}
