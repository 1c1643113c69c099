/*
 * Home screen fragment that fetches and shows the top banner, today's task progress with an
 * unread-message badge, the first three health news items and the first three currency-exchange
 * products, and opens other screens when its tiles are tapped. onCreateView binds the views, reads
 * the saved token and sends the banner, news and product requests, then attaches click handlers.
 * Each onResume sends the task request again. The banner, task and news replies come back through
 * the base class's onNext and onError, told apart by the codes 83, 80 and 82 given to
 * getSubscriber. The product reply goes to its own anonymous subscriber instead.
 */
package com.belsanor.homepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.homepage.R;
import com.belsanor.homepage.activity.HealthNewsActivity;
import com.belsanor.homepage.activity.HealthWEBActivity;
import com.belsanor.homepage.activity.TodayTaskActivity;
import com.belsanor.homepage.adapter.HealthNewAdapter;
import com.belsanor.homepage.adapter.ProductAdapter4;
import com.belsanor.homepage.bean.HeadBanner;
import com.belsanor.homepage.bean.HeadMessageBean;
import com.belsanor.homepage.bean.HealthNewsBean;
import com.belsanor.homepage.manager.HomePageManager;
import com.belsanor.homepage.myview.PorterDuffXfermodeView;
import com.belsanor.shopping.activity.ProductDetailsQBActivity;
import com.belsanor.shopping.activity.QIcurrencyActivity;
import com.belsanor.shopping.bean.ShoppingQIBIMore;
import com.belsanor.shopping.manager.ShoppingManager;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.BaseFragment;
import com.dalnotix.baselibrary.base.BaseRecyclerAdapter;
import com.dalnotix.baselibrary.base.RecyclerViewHolder;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.utils.LTListview;

import java.util.List;

import org.velrelor.router.Router;

/**
 * 首页
 */
public class HompageFragment extends BaseFragment {

    /**
     * Passed as the "inID" extra when the exchange screen opens; getQIBIProduct sends the same
     * literal as its navid.
     */
    private final String homePageID = "100000";
    private PorterDuffXfermodeView porterDuffXfermodeView; // 任务完成率
    private ImageView homePage_head_img, gif_yiguo, img_news;//顶部banner、info、消息
    private RelativeLayout re_renwu;//今日任务
    private LinearLayout to_pressure, to_glucose, to_oxygen, to_report; // 血压 血糖 血氧 检测报告
    private LinearLayout lineat_zixunMore, linear_qibiduihuan; // 健康资讯更多、启币兑换
    private LTListview zixun_list; //健康资讯
    private RecyclerView product_qibi; //启币产品
    private TextView homePage_renwu_number, baifenbi_yiguo, home_hong, homePage_renwu_show;
    private String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the root view's layout_ attributes are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_hompage, null);
        //自适应沉浸式
        if (android.os.Build.VERSION.SDK_INT > 18) {
            // Stays 0 when the system has no status_bar_height dimen, which collapses the spacer
            // to zero height.
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            LinearLayout toptop = (LinearLayout) view.findViewById(R.id.toptop1);
            // The spacer takes the full display width and the status bar height, so on API 19 and
            // later the content below it starts under the status bar instead of behind it.
            ViewGroup.LayoutParams para = new RelativeLayout.LayoutParams(getActivity().getWindowManager().getDefaultDisplay().getWidth(), statusBarHeight);
            toptop.setLayoutParams(para);
        }
        // Order matters: initData sets a layout manager on product_qibi and its replies fill bound
        // views, so initView must run first.
        initView(view);
        initData();
        initCtrl();
        return view;
    }

    private void initView(View view) {
        porterDuffXfermodeView = (PorterDuffXfermodeView) view.findViewById(R.id.porter_duff_xfermode_view);
        homePage_head_img = (ImageView) view.findViewById(R.id.homePage_head_img);
        gif_yiguo = (ImageView) view.findViewById(R.id.gif_yiguo);
        re_renwu = (RelativeLayout) view.findViewById(R.id.re_renwu);
        to_pressure = (LinearLayout) view.findViewById(R.id.to_pressure);
        to_glucose = (LinearLayout) view.findViewById(R.id.to_glucose);
        to_oxygen = (LinearLayout) view.findViewById(R.id.to_oxygen);
        to_report = (LinearLayout) view.findViewById(R.id.to_report);
        lineat_zixunMore = (LinearLayout) view.findViewById(R.id.lineat_zixunMore);
        linear_qibiduihuan = (LinearLayout) view.findViewById(R.id.linear_qibiduihuan);
        zixun_list = (LTListview) view.findViewById(R.id.zixun_list);
        product_qibi = (RecyclerView) view.findViewById(R.id.product_qibi);
        homePage_renwu_number = (TextView) view.findViewById(R.id.homePage_renwu_number);
        baifenbi_yiguo = (TextView) view.findViewById(R.id.baifenbi_yiguo);
        home_hong = (TextView) view.findViewById(R.id.home_hong);
        homePage_renwu_show = (TextView) view.findViewById(R.id.homePage_renwu_show);
        img_news = (ImageView) view.findViewById(R.id.img_news);

    }

    /**
     * Values below 10 are raised by 2 so a small ratio still shows visibly, e.g. 0 draws as 2 and
     * 9 draws as 11; from 10 up the value is passed unchanged.
     */
    private void showDynamic(int jindu) {
        if (jindu < 10) {
            porterDuffXfermodeView.setPer(jindu + 2);
            // postInvalidate queues a redraw so the new percentage is painted.
            porterDuffXfermodeView.postInvalidate();
        } else {
            porterDuffXfermodeView.setPer(jindu);
            porterDuffXfermodeView.postInvalidate();
        }
    }

    private void initData() {
        // Falls back to a single space when no token is saved; that value is still sent with every
        // request and put into intents.
        token = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("token", " ");
        askGetHeadBanner();// 获取banner
        askGetHealthNews();
        //启币产品
        LinearLayoutManager manager3 = new LinearLayoutManager(getActivity());
        // Horizontal so the product cards scroll sideways in one row.
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        product_qibi.setLayoutManager(manager3);
        getQIBIProduct();

    }

    /*
     * 获取顶部banner
     */
    private void askGetHeadBanner() {
        HeadBanner bean = new HeadBanner();
        bean.setToken(token);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        // The reply arrives in onNext with what == 83.
        HomePageManager.getInstance().getHomeBanner(token, data, getSubscriber(83));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so task progress and the unread badge are refreshed
        // after returning from the task or message screens; the token is already set because
        // onCreateView runs before onResume.
        askGetHeadData();
    }

    /*
     * 获取今日任务及未读消息状态
     */
    private void askGetHeadData() {
        HeadMessageBean bean = new HeadMessageBean();
        bean.setToken(token);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        // The reply arrives in onNext with what == 80.
        HomePageManager.getInstance().getHeadData(token, data, getSubscriber(80));
    }

    /**
     * 获取健康资讯
     */
    private void askGetHealthNews() {
        HealthNewsBean bean = new HealthNewsBean();
        bean.setToken(token);
        // Page 1 with 3 rows asks for the first three news items only.
        bean.setPage("1");
        bean.setRows("3");
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        // The reply arrives in onNext with what == 82.
        HomePageManager.getInstance().getHeadNews(token, data, getSubscriber(82));
    }

    /*
     *启币产品获取
     */
    private void getQIBIProduct() {
        // Asks for page 1 with 3 rows, shop type "2" and nav id "100000"; the reply is handled by
        // the inline subscriber below, not by onNext(Object, int).
        ShoppingQIBIMore data = new ShoppingQIBIMore();
        data.setPage("1");
        data.setRows("3");
        data.setAppShoptype("2");
        data.setNavid("100000");
        Gson gson = new Gson();
        String thereProduct = gson.toJson(data);
        ShoppingManager.getInstance().getQIBIPruduct(token, thereProduct, getNewSubscriber(new OnSubscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network failure shows the same generic toast as the shared onError.
                Toast.makeText(getContext(), getContext().getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Object object) {
                final ShoppingQIBIMore data = (ShoppingQIBIMore) object;
                // "001000" is the success code, as in onNext; when the list is empty or the code
                // differs, no adapter is set and the row stays blank.
                if (data.getCode().equals("001000")) {
                    if (data.getProduct().size() > 0) {
                        ProductAdapter4 adapter4 = new ProductAdapter4(getActivity(), product_qibi, data.getProduct(), R.layout.item_qb_shoppingmain);
                        product_qibi.setAdapter(adapter4);
                        // The adapter calls this with each holder and its position, and a click
                        // listener is put on that item view capturing the position.
                        adapter4.setonItemViewClickListener(new BaseRecyclerAdapter.OnItemViewClickListener() {
                            @Override
                            public void onItemViewClick(RecyclerViewHolder view, final int position) {
                                view.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), ProductDetailsQBActivity.class);
                                        intent.putExtra("ProductTYPE", "2");
                                        // Looks up the product through the final reply captured
                                        // above, so the position indexes the same list the adapter
                                        // was built from.
                                        intent.putExtra("ProductID", data.getProduct().get(position).getProductCode());
                                        startActivity(intent);

                                    }
                                });
                            }
                        });

                    }
                }
            }
        }));
    }


    private void initCtrl() {
        initInMyHealth();
        img_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Router.invoke resolves the URI string to an object that is cast to an Intent
                // before it is started.
                Intent it = (Intent) Router.invoke(getActivity(), "activity://inform.my");
                startActivity(it);
            }
        });
        // The task row and the gif below both open the same task screen.
        re_renwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TodayTaskActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // 今日任务
        gif_yiguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TodayTaskActivity.class);
                getActivity().startActivity(intent);
            }
        });
        lineat_zixunMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HealthNewsActivity.class);
                // The token is passed along so the news list screen can make its own requests.
                intent.putExtra("token", "" + token);
                getActivity().startActivity(intent);
            }
        });
        linear_qibiduihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QIcurrencyActivity.class);
                // Opens the exchange screen with the home page id as its entry id.
                intent.putExtra("inID", homePageID);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化我的健康
     */
    private void initInMyHealth() {
        //血压
        to_pressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four health tiles resolves its target screen through a Router URI
                // rather than a class reference.
                Intent it = (Intent) Router.invoke(getActivity(), "activity://blood.pressure");
                startActivity(it);
            }
        });
        //血糖
        to_glucose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = (Intent) Router.invoke(getActivity(), "activity://blood.glucose");
                startActivity(it);
            }
        });
        //血氧
        to_oxygen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = (Intent) Router.invoke(getActivity(), "activity://blood.oxygen");
                startActivity(it);
            }
        });
        //检测报告
        to_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = (Intent) Router.invoke(getActivity(), "activity://detection.report");
                startActivity(it);
            }
        });

    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Shared by the banner, task and news requests; the request code is not checked, so any of
        // them failing shows the same toast.
        Toast.makeText(getContext(), getContext().getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        // The request codes are checked in separate if blocks; each reply matches at most one of
        // them.
        if (what == 83) {
            HeadBanner data = (HeadBanner) object;
            // Only the first banner is shown. pic_banner appears while loading and if loading
            // fails, RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, and fit with
            // centerInside scales the image to fit inside the view.
            if (data.getCode().equals("001000") && data.getBanner() != null && !data.getBanner().isEmpty()) {
                Picasso.with(getContext())
                        .load(ImgurlReturm.returnImgUrl(data.getBanner().get(0).getUrl()))
                        .placeholder(R.mipmap.pic_banner)
                        .error(R.mipmap.pic_banner)
                        .config(Bitmap.Config.RGB_565)
                        .fit()
                        .centerInside()
                        .into(homePage_head_img);
            }
        }
        if (what == 80) {
            HeadMessageBean data = (HeadMessageBean) object;
            if (data.getCode().equals("001000")) {
                // For example com_num 3 and total 4 gives "(3/4)", and getBaifenbi returns 75,
                // which sets both the "75%" text and the drawn progress.
                int zong = data.getTask().getTotal();
                int wan = data.getTask().getCom_num();
                homePage_renwu_show.setText("任务：" + data.getTask().getTask_name());
                homePage_renwu_number.setText("(" + wan + "/" + zong + ")");
                baifenbi_yiguo.setText(getBaifenbi(wan, zong) + "%");
                showDynamic(getBaifenbi(wan, zong));
                //消息角标
                if (data.getNoread().equals("Y")) {
                    home_hong.setVisibility(View.VISIBLE);
                } else {
                    home_hong.setVisibility(View.GONE);
                }
            }
        }
        //健康资讯
        if (what == 82) {
            HealthNewsBean data = (HealthNewsBean) object;
            if (data.getCode().equals("001000")) {
                // Held final so the item click handler indexes the same list the adapter displays.
                final List<HealthNewsBean.NewsBean> newsList = data.getNews();
                HealthNewAdapter adapter = new HealthNewAdapter(getActivity());
                adapter.appendToList(newsList);
                zixun_list.setAdapter(adapter);
                adapter.setList(newsList);
                zixun_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), HealthWEBActivity.class);
                        // Passes the item's id, title, image url and description so the web screen
                        // can show and share the article.
                        intent.putExtra("urlID", "" + newsList.get(position).getId());
                        intent.putExtra("token", token);
                        intent.putExtra("title", newsList.get(position).getZxtitle());
                        intent.putExtra("imgurl", newsList.get(position).getImgurl());
                        intent.putExtra("message", newsList.get(position).getDescription());
                        getActivity().startActivity(intent);
                    }
                });
            } else {
                // A non-success reply shows the server's own message.
                Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Divides as doubles and then truncates toward zero, e.g. 2 of 3 gives 0.666… and returns 66.
     * With a total of 0, 0/0 is NaN and casts to 0, while a positive count over 0 is Infinity and
     * casts to Integer.MAX_VALUE.
     */
    private int getBaifenbi(double wancheng, double zongshu) {
        double number = wancheng / (zongshu);
        int baifenbi = (int) (number * 100);
        return baifenbi;

    }
}
