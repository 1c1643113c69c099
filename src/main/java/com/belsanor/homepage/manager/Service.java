/*
 * Relative endpoint paths, resolved against the Retrofit base URL. All five requests hit one page
 * and differ only in its action query parameter.
 */
package com.belsanor.homepage.manager;

/**
 * 访问地址，这里最好在配置文件中设置
 */
public class Service {

    public static final String LoginURL = "qitijiangkang.aspx?action=login";
    public static final String GETHEADMESSAGE = "qitijiangkang.aspx?action=getHeadInfo";
    public static final String GETTASKLIST = "qitijiangkang.aspx?action=getHealthTaskList";
    public static final String HEALTHNEWSLIST = "qitijiangkang.aspx?action=getHealthNewsList";//首页健康新闻接口
    public static final String HOMEHEADBANNER = "qitijiangkang.aspx?action=getBannerList";//首页头部广告接口

}
