// Stand-in for the Alipay SDK environment switch (com.alipay.sdk.app.EnvUtils). The stand-in
// PayTask reaches no server, so the environment changes nothing.
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum {
        SANDBOX
    }

    public static void setEnv(EnvEnum env) {
    }
}
