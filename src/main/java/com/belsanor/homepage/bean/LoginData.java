package com.belsanor.homepage.bean;

/**
 * Reply type of HomePageManager.loginPost, which nothing calls (the app signs in through
 * com.belsanor.yiguo.mainActivity.Login).
 */
public class LoginData {
}
