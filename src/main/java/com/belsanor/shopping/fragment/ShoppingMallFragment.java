/*
 * Builds the shop home screen by sizing a status-bar spacer, binding views, then loading data in
 * two chained requests. The head request (tag 43) returns the category strip, and its first navid
 * becomes homePageID. Only after that does the mall request (tag 31) run with that id; its reply
 * fills two banners, a product grid and two horizontal product lists. Both replies arrive in
 * onNext and are used only when their code is "001000". Two java.util.Timer tasks tick once per
 * second to count down the flash-sale banner and the flash-sale list, update views through
 * runOnUiThread, and are cancelled in onDestroy.
 */
package com.belsanor.shopping.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.DBhelper.YiGuoSQL;
import com.belsanor.shopping.R;
import com.belsanor.shopping.activity.HotProductActivity;
import com.belsanor.shopping.activity.ProductDetailsActivity;
import com.belsanor.shopping.activity.ProductDetailsQBActivity;
import com.belsanor.shopping.activity.QIcurrencyActivity;
import com.belsanor.shopping.activity.SearchGoodsActivity;
import com.belsanor.shopping.activity.ShoppingCartGoodsActivity;
import com.belsanor.shopping.activity.TimelimitActivity;
import com.belsanor.shopping.activityWEB.ShoppingWEBActivity;
import com.belsanor.shopping.adapter.HeadFourAdapter;
import com.belsanor.shopping.adapter.ProductAdapter1;
import com.belsanor.shopping.adapter.ProductAdapter2;
import com.belsanor.shopping.adapter.ProductAdapter3;
import com.belsanor.shopping.bean.ShoppingHeadData;
import com.belsanor.shopping.bean.ShoppingHomePageData;
import com.belsanor.shopping.loader.GlideImageLoader;
import com.belsanor.shopping.manager.ShoppingManager;
import com.belsanor.shopping.utils.CountDownUtils;
import com.dalnotix.baselibrary.base.BaseFragment;
import com.dalnotix.baselibrary.base.BaseRecyclerAdapter;
import com.dalnotix.baselibrary.base.RecyclerViewHolder;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商城首页
 * */
public class ShoppingMallFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View	view = inflater.inflate(R.layout.fragment_shopping_mall, null);
		// SDK_INT > 18 means API 19 and up. On those versions the spacer toptop3 gets the system
		// status bar height, so the layout below it is pushed down by that amount.
		if (Build.VERSION.SDK_INT > 18) {
			int result = 0;
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			// If the "status_bar_height" dimen is not found, getIdentifier returns 0 and the
			// spacer height stays 0.
			if (resourceId > 0) {
				result = getResources().getDimensionPixelSize(resourceId);
			}
			LinearLayout toptop = (LinearLayout) view.findViewById(R.id.toptop3);
			// The spacer spans the full display width and takes the looked-up height.
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(getActivity().getWindowManager()
					.getDefaultDisplay().getWidth(),result);
			toptop.setLayoutParams(para);
		}

		// The order matters: initView must bind every field before initData sets layout managers
		// on the lists and before initCtrl attaches listeners.
		initView(view);
		initData();
		initCtrl();
		return view;
	}
	private ImageView imgbtn_shoppingCart,imgbtn_find,imgbtn_jiadeorder,imgbtn_qianbao; //购物车按钮，搜索框，购物单，钱包按钮
	/**
	 * Shown by getHeadData and closed either in onNext for tag 31 or in onError.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * banner1 is the top carousel and banner2 is the flash-sale carousel whose slides drive the
	 * countdown text views.
	 */
	Banner banner1,banner2; //Banner

	/**
	 * Looks up each view once. All later methods assume these fields are already set.
	 */
	private void initView(View view) {

	 	 imgbtn_shoppingCart = (ImageView)view.findViewById(R.id.imgbtn_shoppingCart);
		 imgbtn_find = (ImageView)view.findViewById(R.id.imgbtn_find);
		 imgbtn_jiadeorder = (ImageView)view.findViewById(R.id.imgbtn_jiadeorder);
		 imgbtn_qianbao = (ImageView)view.findViewById(R.id.imgbtn_qianbao);
		 banner1 = (Banner)view.findViewById(R.id.banner1);
		 banner2 = (Banner)view.findViewById(R.id.banner2);
		 time_textHH = (TextView)view.findViewById(R.id.time_textHH);
         time_textMM = (TextView)view.findViewById(R.id.time_textMM);
         time_textSS = (TextView)view.findViewById(R.id.time_textSS);
		 product_gv1 = (GridView)view.findViewById(R.id.product_gv1);
		 product_rv2 = (RecyclerView)view.findViewById(R.id.product_rv2);
		 product_rv3 = (RecyclerView)view.findViewById(R.id.product_rv3);
		 shopping_head_recycler = (RecyclerView)view.findViewById(R.id.shopping_head_recycler);
		 rl_banner2 = (RelativeLayout)view.findViewById(R.id.rl_banner2);
		//精品排行右侧'更多'移入移出图片
		img_rightMore0 = (ImageView)view.findViewById(R.id.img_rightMore0);
		text_more0 = (TextView)view.findViewById(R.id.text_more0);
		//限时抢购右侧'更多'移入移出图片
		img_rightMore1 = (ImageView)view.findViewById(R.id.img_rightMore1);
		text_more1 = (TextView)view.findViewById(R.id.text_more1);
		//趣币专享右侧'更多'移入移出图片
		img_rightMore2 = (ImageView)view.findViewById(R.id.img_rightMore2);
		text_more2 = (TextView)view.findViewById(R.id.text_more2);
	}
	private ImageView img_rightMore0,img_rightMore1,img_rightMore2;
	private TextView text_more0,text_more1,text_more2;
     //token
     private String  token;
     /**
      * Horizontal category strip, filled by getMyActionID once the head reply arrives.
      */
     RecyclerView shopping_head_recycler;

	private void initData() {
        // token defaults to an empty string when nothing is stored under "UserData", and it is
        // still sent with both requests.
        SharedPreferences preferences = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");

		getHeadData();

         // Each horizontal list gets its own LinearLayoutManager because RecyclerView does not
         // allow one LayoutManager to be attached to two lists.
         LinearLayoutManager manager0 = new LinearLayoutManager(getActivity());
         manager0.setOrientation(LinearLayoutManager.HORIZONTAL);
         shopping_head_recycler.setLayoutManager(manager0);

         LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
         manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
         product_rv2.setLayoutManager(manager2);

         LinearLayoutManager manager3 = new LinearLayoutManager(getActivity());
         manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
         product_rv3.setLayoutManager(manager3);

	 }

    //获取头部数据
     private void getHeadData() {
         // The request body is the JSON of a ShoppingHeadData that carries only the token. The
         // token is also passed separately to the manager.
         ShoppingHeadData data = new ShoppingHeadData();
         data.setToken(token);
         Gson gson = new Gson();
         String login = null;
         login = gson.toJson(data);
         // Tag 43 is how onNext and onError tell this reply apart from the mall reply.
         ShoppingManager.getInstance().getSHeadData(token,login, getSubscriber(43));
         // The dialog stays up through both chained requests until the tag 31 reply or an error
         // arrives. Touching outside it dismisses it early.
         mProgressDialog = ProgressDialog.show(getContext(),
                 null, getActivity().getString(R.string.dialog));
         mProgressDialog.setCanceledOnTouchOutside(true);
     }

     //获取商场首页数据
     private void getMallData() {
         // homePageID must already be set by getMyActionID, which is why this call is made only
         // from the tag 43 branch of onNext.
         ShoppingHomePageData data = new ShoppingHomePageData();
         data.setToken(token);
         data.setNavid(homePageID);
         Gson gson = new Gson();
         String login = null;
         login = gson.toJson(data);
         // Tag 31 routes the reply to the branch of onNext that fills the sections.
         ShoppingManager.getInstance().getMallData(token,login, getSubscriber(31));
       }

    /**
     * Wires the top buttons and the section "more" links. The links read homePageID at click time,
     * so they send whatever value the head reply has set by then.
     */
    private void initCtrl() {
		moreData();

		//购物车
        imgbtn_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View v) {
             Intent intent = new Intent(getActivity(), ShoppingCartGoodsActivity.class);
             startActivity(intent);
            }
        });

		//搜索
        imgbtn_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
              startActivity(intent);
             }
        });

		//加德订单
		imgbtn_jiadeorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // This button calls YiGuoSQL.deleteMyBiao with the fragment's context and opens no
                // screen.
                YiGuoSQL.deleteMyBiao(getContext());
			}
		});



    }

	 //精品推荐
	 private void moreData() {
		 // The arrow icon and the text of each section share the same target. This section opens
		 // HotProductActivity with the name "全部商品" and the current homePageID.
		 img_rightMore0.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent intent = new Intent(getActivity(), HotProductActivity.class);
				 intent.putExtra("inName", "全部商品");
				 intent.putExtra("inID",homePageID);
				 getActivity().startActivity(intent);
			 }
		 });
		 text_more0.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent intent = new Intent(getActivity(), HotProductActivity.class);
				 intent.putExtra("inName", "全部商品");
				 intent.putExtra("inID",homePageID);
				 getActivity().startActivity(intent);
			 }
		 });

		 // Flash-sale "more" opens TimelimitActivity with only the category id.
		 img_rightMore1.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent intent = new Intent(getActivity(), TimelimitActivity.class);
				 intent.putExtra("inID", homePageID);
				 startActivity(intent);
			 }
		 });
		 text_more1.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent intent = new Intent(getActivity(), TimelimitActivity.class);
				 intent.putExtra("inID", homePageID);
				 startActivity(intent);
			 }
		 });

		 // The "趣币专享" section's "more" opens QIcurrencyActivity with only the category id.
		 img_rightMore2.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent intent = new Intent(getActivity(), QIcurrencyActivity.class);
				 intent.putExtra("inID", homePageID);
				 startActivity(intent);
			 }
		 });
		 text_more2.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent intent = new Intent(getActivity(), QIcurrencyActivity.class);
				 intent.putExtra("inID", homePageID);
				 startActivity(intent);
			 }
		 });
	 }

     @Override
     public void onCompleted(int what) {
     }

     @Override
     public void onError(Throwable e, int what) {
         // A failure of either request closes the dialog and shows a long network-error toast.
         mProgressDialog.dismiss();
         Toast.makeText(getContext(), getContext().
                 getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
     }

     @Override
     public void onNext(Object object, int what) {
         // The mall reply closes the dialog for any code. Only code "001000" fills the banners and
         // the three product sections; any other code leaves them empty.
         if(what == 31) {
             mProgressDialog.dismiss();
             ShoppingHomePageData shopping = (ShoppingHomePageData)object;
            if(shopping.getCode().equals("001000")) {
                getBannerShow(shopping);
                getFirstProductShow(shopping);
                getTimelimitProductShow(shopping);
                getQIBIProductShow(shopping);

            }
         }
         // The head reply, on success, sets up the category strip and homePageID first and then
         // starts the mall request, which gives the required order of the two requests.
         if(what == 43) {
             ShoppingHeadData shopping = (ShoppingHeadData)object;
             if (shopping.getCode().equals("001000")) {
                 getMyActionID(shopping);
                 getMallData();
             }
         }
     }

	 @Override
	 public void onStart() {
		 super.onStart();
		 // Auto-play runs only between onStart and onStop, so the banners do not slide while the
		 // fragment is not visible.
		 banner1.startAutoPlay();
		 banner2.startAutoPlay();
	 }

	 @Override
	 public void onStop() {
		 super.onStop();
		 // Stopping here pairs with the start in onStart.
		 banner1.stopAutoPlay();
		 banner2.stopAutoPlay();
	 }
	 private RelativeLayout rl_banner2;

     //获取顶部Banner显示
	 private void getBannerShow(ShoppingHomePageData shopping) {
		 // Turns each banner's image path into a full URL with ImgurlReturm, preserving list order
		 // so slide index matches list index.
		 final List<ShoppingHomePageData.BannerHeadBean> bannerList1 = shopping.getBanner_head();
		 final List<ShoppingHomePageData.BannerXianshiBean> bannerList2 = shopping.getBanner_xianshi();
		 List<String> images1 = new ArrayList<>();
		 for (int i = 0;i<bannerList1.size();i++) {
			 String bannerUrl1 = ImgurlReturm.returnImgUrl(bannerList1.get(i).getImgurl());
			 images1.add(bannerUrl1);
		 }
		 List<String> images2 = new ArrayList<>();
		 List<Integer> timeLimit = new ArrayList<>();
		 for (int i = 0;i<bannerList2.size();i++) {
			 // For the flash-sale banner, getAPPnavid carries the remaining time in milliseconds:
			 // the timer subtracts 1000 per second and divides by 1000 to display.
			 String bannerUrl2 = ImgurlReturm.returnImgUrl(bannerList2.get(i).getImgurl());
			 images2.add(bannerUrl2);
			 /**获取后台限时抢购时长时间**/
			 if (!bannerList2.get(i).getAPPnavid().equals("")) {
				 // Items with an empty value are skipped, so timeLimit can end up shorter than
				 // images2. A non-empty, non-numeric value makes parseInt throw
				 // NumberFormatException.
				 int banner2Time = Integer.parseInt(bannerList2.get(i).getAPPnavid());
				 timeLimit.add(banner2Time);
			 }
		 }
		 //存入数据源及点击对应事件
		 banner1.setImages(images1).setImageLoader(new GlideImageLoader()).setOnBannerClickListener(
				 new OnBannerClickListener() {
					 @Override
					 public void OnBannerClick(int position) {
						// The click position is treated as one-based, so position 1 maps to index
						// 0.
						int index = position-1;
						// 跳转到HTML
						if (bannerList1.get(index).getLinktype().equals("0") ||
						 bannerList1.get(index).getLinktype().equals("2")) {
						// Link type "0" or "2" opens ShoppingWEBActivity with the item's httpurl
						// and title. Type "1" opens product details, and any other type does
						// nothing.
						Intent intent = new Intent();
						intent.setClass(getActivity(), ShoppingWEBActivity.class);
						intent.putExtra("WhatToShow", bannerList1.get(index).getHttpurl());
						intent.putExtra("title", bannerList1.get(index).getTitle());
						getActivity().startActivity(intent);
						// 跳转到商品详情
						} else if (bannerList1.get(index).getLinktype().equals("1")) {
							Intent intent = new Intent();
							// AppShoptype "0" goes to ProductDetailsActivity and every other value
							// goes to ProductDetailsQBActivity. The type and product code travel
							// as extras.
							if (bannerList1.get(index).getAppShoptype().equals("0")) {
								intent.setClass(getActivity(), ProductDetailsActivity.class);
							} else {
								intent.setClass(getActivity(), ProductDetailsQBActivity.class);
							}
							intent.putExtra("ProductTYPE", bannerList1.get(index).getAppShoptype());
							intent.putExtra("ProductID", bannerList1.get(index).getProductCode());
							getActivity().startActivity(intent);
						}
					 }
				 }).setIndicatorGravity(BannerConfig.RIGHT).start();



		 /**Banner2 轮播图**/
		 banner2.setImages(images2).setImageLoader(new GlideImageLoader()).setOnBannerClickListener(
				 new OnBannerClickListener() {
					 @Override
					 public void OnBannerClick(int position) {
						 // banner2 uses the same one-based mapping and link-type rules as banner1.
						 // Its delay of 1200000 ms means 20 minutes between automatic slides, so
						 // the countdown slide mostly changes only by swiping.
						 int index = position-1;
						 if (bannerList2.get(index).getLinktype().equals("0") || bannerList2.get(index).getLinktype().equals("2")) {
							 Intent intent = new Intent();
							 intent.setClass(getActivity(), ShoppingWEBActivity.class);
							 intent.putExtra("WhatToShow", bannerList2.get(index).getHttpurl());
							 intent.putExtra("title", bannerList2.get(index).getTitle());
							 getActivity().startActivity(intent);
						 } else if (bannerList2.get(index).getLinktype().equals("1")) {
							 Intent intent = new Intent();
							 if (bannerList2.get(index).getAppShoptype().equals("0")) {
								 intent.setClass(getActivity(), ProductDetailsActivity.class);
							 } else {
								 intent.setClass(getActivity(), ProductDetailsQBActivity.class);
							 }
							 intent.putExtra("ProductTYPE", bannerList2.get(index).getAppShoptype());
							 intent.putExtra("ProductID", bannerList2.get(index).getProductCode());
							 getActivity().startActivity(intent);
						 }
					 }
				 }).setIndicatorGravity(BannerConfig.RIGHT).setDelayTime(1200000).start();
		 // The countdown starts only when every slide produced a time, keeping timeList index
		 // equal to slide index. For example, three slides with two times give no countdown.
		 if (!timeLimit.isEmpty() && timeLimit.size() == images2.size()) {
			 showTimelimitBanner2(timeLimit);
		 }
	 }

	 /**
	  * Timer and task for the flash-sale banner countdown. Both are cancelled in onDestroy.
	  */
	 Timer thisTimer;
	 TimerTask thisTimerTask;
	 private TextView time_textHH,time_textMM,time_textSS;
	 //限时抢购Banner2定时器
	 private void showTimelimitBanner2(final List<Integer> timeList) {
		 // Cancelling the earlier timer means a reload does not leave an older task still writing
		 // to the same text views.
		 if (thisTimer != null) {
			 thisTimer.cancel();
		 }
		 thisTimer = new Timer();
		 thisTimerTask = new TimerTask() {
			 @Override
			 public void run() {
				 // Each tick subtracts 1000 from every positive entry; for example, 5000 becomes
				 // 4000 and is shown as 4 seconds. Entries at 0 or below stop changing, so 500
				 // becomes -500 and stays there.
				 for (int i =0;i<timeList.size();i++) {
					 if(timeList.get(i)>0){
						 Integer timeer = timeList.get(i);
						 timeer=timeer-1000;
						 timeList.set(i,timeer);
						}
				 }
				 // The TimerTask runs on a background thread, so the text views are changed only
				 // inside runOnUiThread.
				 getActivity().runOnUiThread(new Runnable() {
					 @Override
					 public void run() {
						 // Shows the entry for the slide in `page`. Elements 1, 2 and 3 of the
						 // CountDownUtils result go to the HH, MM and SS views.
						 String[] timess = CountDownUtils.getCountDownTime(timeList.get(page) / 1000);
						 time_textHH.setText(timess[1]);
						 time_textMM.setText(timess[2]);
						 time_textSS.setText(timess[3]);
					 }
				 });
			 }
		 };
		 // The first run has delay 0, so the first value shown is already one second lower than
		 // the value from the server.
		 thisTimer.schedule(thisTimerTask,0,1000);
		 //页面滑动监听
		 banner2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			 @Override
			 public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			 }

			 @Override
			 public void onPageSelected(int position) {
				 // The same one-based shift as the click handlers lets the countdown follow the
				 // visible slide.
				 page = position-1;
				 Log.e("page页数",""+page);
			 }

			 @Override
			 public void onPageScrollStateChanged(int state) {

			 }
		 });
	 }
	 /**
	  * Starts at the first slide until the banner reports a selected page.
	  */
	 int page = 0;

	 // 商城商品类型筛选
	 private void getMyActionID(ShoppingHeadData shopping) {

		 // The list must be non-empty, because get(0) throws on an empty list and the mall request
		 // would never start.
		 final List<ShoppingHeadData.ProductTypesBean> listID = shopping.getProduct_types();
		 //存入默认第一ID
		 homePageID = listID.get(0).getNavid();
		 // 点击跳转商品列表并带上对应的 inID&inName
		 HeadFourAdapter adapter = new HeadFourAdapter(getActivity(), shopping_head_recycler, listID, R.layout.item_shoppinghead_layout);
		 shopping_head_recycler.setAdapter(adapter);
		 // The click listener is attached to the item view each time the adapter reports it, with
		 // that binding's position captured.
		 adapter.setonItemViewClickListener(new BaseRecyclerAdapter.OnItemViewClickListener() {
			 @Override
			 public void onItemViewClick(RecyclerViewHolder view, final int position) {
				 view.itemView.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 Intent intent = new Intent(getActivity(), HotProductActivity.class);
						 intent.putExtra("inName", listID.get(position).getNav_name());
						 intent.putExtra("inID", listID.get(position).getNavid());
						 getActivity().startActivity(intent);
					 }
				 });
			 }
		 });
	 }
	 /**
	  * Stays null until the head reply arrives. It is used by the mall request and by the "more"
	  * links.
	  */
	 private String homePageID;

	 GridView product_gv1;
	 //首页商品
     private void getFirstProductShow(ShoppingHomePageData shopping) {
		 // Grid items always open ProductDetailsActivity, whatever their AppShoptype.
		 final List<ShoppingHomePageData.ProductHeadBean> list = shopping.getProduct_head();
		 ProductAdapter1 adapter = new ProductAdapter1(getActivity());
		 product_gv1.setAdapter(adapter);
		 adapter.appendToList(list);
		 product_gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
				 intent.putExtra("ProductTYPE", list.get(position).getAppShoptype());
				 intent.putExtra("ProductID", list.get(position).getProductCode());
				 startActivity(intent);
			 }
		 });
	 }

	 RecyclerView product_rv2;
     ProductAdapter2 adapter2;
     List<ShoppingHomePageData.ProductXianshiBean> list2;

     //限时抢购
     private void getTimelimitProductShow(ShoppingHomePageData shopping) {
		 // list2 is kept in a field because the startSeckill timer changes its entries in place
		 // every second.
		 list2 = shopping.getProduct_xianshi();
		 adapter2 = new ProductAdapter2(getActivity(), product_rv2,list2, R.layout.item_timelimit_product);
		 product_rv2.setAdapter(adapter2);
		 // The countdown starts as soon as the adapter is attached, so rows are refreshed from the
		 // first second.
		 startSeckill();
		 adapter2.setonItemViewClickListener(new BaseRecyclerAdapter.OnItemViewClickListener() {
			 @Override
			 public void onItemViewClick(RecyclerViewHolder view, final int position) {
				 view.itemView.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 Intent intent = new Intent(getActivity(), ProductDetailsQBActivity.class);
						 intent.putExtra("ProductTYPE", list2.get(position).getAppShoptype());
						 intent.putExtra("ProductID", list2.get(position).getProductCode());
						 // Passes the remaining seconds string as it stands at click time.
						 intent.putExtra("ProductXS", list2.get(position).getAppqg_endtime());
						 startActivity(intent);
					 }
				 });
			 }
		 });
	 }
     //秒杀开始
     private void startSeckill() {
		 //秒杀计时
		 if (thisTimer2 != null) {
			 // Cancelling the previous timer keeps a reload from running two tasks that both
			 // decrement list2.
			 thisTimer2.cancel();
		 }
		 thisTimer2 = new Timer();
		 thisTimerTask2 = new TimerTask() {
			 @Override
			 public void run() {
				 for (int i = 0; i < list2.size(); i++) {
					 // Appqg_endtime holds whole seconds as a string. Each tick parses it, lowers
					 // positive values by 1 and writes it back, so "60" becomes "59". A
					 // non-numeric value makes parseInt throw inside the timer thread.
					 int timeer = Integer.parseInt(list2.get(i).getAppqg_endtime());

					 if (timeer > 0) {
						 timeer = timeer - 1;
						 list2.get(i).setAppqg_endtime("" + timeer);
					 }

				 }
				 getActivity().runOnUiThread(new Runnable() {
					 @Override
					 public void run() {
						 // The whole list is set again every second so the adapter redraws every
						 // countdown row.
						 adapter2.setList(list2);
					 }
				 });
			 }
		 };
		 thisTimer2.schedule(thisTimerTask2, 0, 1000);
	 }
	 /**
	  * Timer and task for the flash-sale list countdown, separate from the banner timer so each
	  * can be restarted on its own.
	  */
	 Timer thisTimer2;
	 TimerTask thisTimerTask2;
	 RecyclerView product_rv3;

     //趣币
    private void getQIBIProductShow(ShoppingHomePageData shopping) {
	   // Items in this list always open ProductDetailsQBActivity, whatever their AppShoptype.
	   final List<ShoppingHomePageData.ProductJifenBean> list = shopping.getProduct_jifen();
		ProductAdapter3 adapter = new ProductAdapter3(getActivity(), product_rv3,list, R.layout.item_qb_shoppingmain);
		 product_rv3.setAdapter(adapter);
		adapter.setonItemViewClickListener(new BaseRecyclerAdapter.OnItemViewClickListener() {
			@Override
			public void onItemViewClick(RecyclerViewHolder view, final int position) {
				view.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ProductDetailsQBActivity.class);
						intent.putExtra("ProductTYPE", list.get(position).getAppShoptype());
						intent.putExtra("ProductID", list.get(position).getProductCode());
						startActivity(intent);
					}
				});
			}
		});
	}

     @Override
     public void onDestroy() {
         // Both timers and their tasks are cancelled so no background tick touches views after the
         // fragment is gone. The fields are nulled so a later start creates fresh timers.
         super.onDestroy();
         if(thisTimer != null) {
             thisTimer.cancel();
             thisTimer = null;
         }
         if (thisTimerTask != null) {
             thisTimerTask.cancel();
             thisTimerTask = null;
         }
         if(thisTimer2 != null) {
             thisTimer2.cancel();
             thisTimer2 = null;
         }
         if (thisTimerTask2 != null) {
             thisTimerTask2.cancel();
             thisTimerTask2 = null;
         }

     }

 }
