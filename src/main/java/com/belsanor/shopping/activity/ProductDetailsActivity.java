/*
 * Shows one product. A WebView loads the product page built from RequestURL.PRODUCTURL, the login
 * token and the product code. A separate ShoppingManager request (code 38) fetches the product's
 * details to build a ShoppingGoodsData for the cart. The add-to-cart button gets its handler only
 * once that response succeeds; it then raises the stored quantity or inserts a new row through
 * YiGuoSQL, and refreshes the cart badge. onResume recomputes the badge from the local cart, and
 * Back steps through the WebView history before closing the screen.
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
import com.belsanor.shopping.DBhelper.YiGuoSQL;
import com.belsanor.shopping.R;
import com.belsanor.shopping.bean.ShowThisProduct;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.net.RequestURL;

public class ProductDetailsActivity extends BaseActivity {
    private WebView web_showDetails;
    private String product_id, product_type;
    private ProgressBar pg;
    private Toolbar toolbar;
    private RelativeLayout tl_goCart;
    private TextView text_addCart,unpaid_number;
    private String WebUrl = RequestURL.PRODUCTURL;
    private String token, who_id;
    ShoppingGoodsData goodsData;
    /**
     * This is appended after the token: for product code P the page URL is PRODUCTURL + token +
     * "&productCode=" + P.
     */
    private String urls="&productCode=";
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        initView();
        initData();
        initCtrl();

        initWebView();
        // The logged URL leaves out the token, so it differs from the one loaded below.
        Log.e("域名地址：",WebUrl+urls+ product_id);
        // initData must have run first so that token and product_id are set when this URL is
        // built.
        web_showDetails.loadUrl(WebUrl+token+urls+ product_id);

    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_productDetails);
        web_showDetails = (WebView) findViewById(R.id.web_showDetails);
        pg = (ProgressBar) findViewById(R.id.progressBarProduct);
        text_addCart = (TextView) findViewById(R.id.text_addCart);
        unpaid_number = (TextView) findViewById(R.id.unpaid_number);
        tl_goCart = (RelativeLayout) findViewById(R.id.tl_goCart);


    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sp.getString("token", "");
        // who_id is the key for every cart read and write on this screen; it is empty when no user
        // id is saved.
        who_id = sp.getString("userid", "");
        product_id = getIntent().getStringExtra("ProductID");
        product_type = getIntent().getStringExtra("ProductTYPE");
        getThisProduct();
    }

    private void getThisProduct() {
        ShowThisProduct data = new ShowThisProduct();
        data.setProductCode(product_id);
        Gson gson = new Gson();
        String thisProduct = gson.toJson(data);

        ShoppingManager.getInstance().getThisProduct(token, thisProduct, getSubscriber(38));
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tl_goCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailsActivity.this, ShoppingCartGoodsActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the badge is set when the screen first shows and
        // again after returning from the cart.
        getAllMyGoods();

    }

    private void getAllMyGoods() {
        // This is the sum of quantities across all of this user's cart rows, not the number of
        // distinct products.
        int number = YiGuoSQL.queryAllNumber(this, who_id);

        if (number > 0) {
            unpaid_number.setVisibility(View.VISIBLE);
            unpaid_number.setText(number + "");
        } else {
            unpaid_number.setVisibility(View.GONE);
            unpaid_number.setText(number + "");
        }
    }


    private void initWebView() {

        web_showDetails.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, including redirects, stays inside this WebView because the URL
                // is loaded here and true is returned.
                view.loadUrl(url);//当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,否则返回false;
                return true;
            }
        });

        WebSettings webSettings = web_showDetails.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);//隐藏原生的缩放控件
        webSettings.setJavaScriptEnabled(true);//设置支持javascript
        webSettings.setAppCacheEnabled(true);
        web_showDetails.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar is hidden at 100 and shown again whenever a later load reports lower
                // progress.
                if (newProgress == 100) {
                    pg.setVisibility(View.GONE);
                } else {
                    pg.setVisibility(View.VISIBLE);
                    pg.setProgress(newProgress);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Pages visited inside the WebView are stepped back through before the activity finishes.
        if (web_showDetails.canGoBack()) {
            web_showDetails.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();// 如果没有联网 toast提示网络异常
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 38) {
            ShowThisProduct goods = (ShowThisProduct) object;
            // Success is tested with endsWith rather than equals, so any code ending in "001000"
            // passes.
            if (goods.getCode().endsWith("001000")) {
                // Only the first productdetails entry is used; the quantity starts as "1", and the
                // numeric prices are turned into strings.
                goodsData = new ShoppingGoodsData(who_id, goods.getProductdetails().get(0).getProductCodeX(), goods.getProductdetails().get(0).getProductImage()
                        , goods.getProductdetails().get(0).getProductName(), goods.getProductdetails().get(0).getPrice() + ""
                        , goods.getProductdetails().get(0).getDiscountPrice() + "", "1", goods.getProductdetails().get(0).getSpecification(), goods.getProductdetails().get(0).getAppShoptype() + "");

                text_addCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: a stored quantity "2" reads back as 2.0, becomes 3 and is
                        // written as "3"; a product not yet in the cart is inserted with quantity
                        // 1.
                        if (YiGuoSQL.queryIn(ProductDetailsActivity.this, who_id, goodsData.getProductId())) {
                            int number = (int) (YiGuoSQL.queryNumberAndPrice(ProductDetailsActivity.this, who_id, goodsData.getProductId())[0] + 1);
                            Log.e("number", number + "");
                            YiGuoSQL.updateNumber(ProductDetailsActivity.this, who_id, goodsData.getProductId(), number + "");
                        } else {
                            YiGuoSQL.insert(ProductDetailsActivity.this, goodsData);
                        }
                        // Refreshes the badge right after the local cart changes.
                        getAllMyGoods();
                    }
                });

            } else {
                Toast.makeText(this, goods.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }
}
