/*
 * Holds one blood-lipid result as five independent string fields, each with its own getter and
 * setter. Nothing is parsed, checked or converted: a setter stores whatever text it gets,
 * including null or an empty string, and the matching getter returns it unchanged.
 */
package com.jalvitra.health.bean.addreportconvert;

/*
* 血脂类转换Bean
* 血脂 参数
*       "triglyceride":"x.xx"              甘油三酯
*       "total_cholesterol":"x.xx9"        总胆固醇
*       "hdl_high":"x.xx"                  高密度脂蛋白胆固醇
*       "hdl_low":"x.xx"                   低密度脂蛋白胆固醇
*       "hdl_very_low":"x.xx"              极低密度脂蛋白
* */
public class AddBloodFatBean {
    /**
     * Every field starts as null and stays null until its setter runs, so readers must allow for
     * an unset value.
     */
    private String hdl_high;
    private String hdl_low;
    private String hdl_very_low;
    private String triglyceride;
    private String total_cholesterol;

    public String getTriglyceride() { return triglyceride;}

    public void setTriglyceride(String triglyceride) { this.triglyceride = triglyceride; }

    public String getTotal_cholesterol() { return total_cholesterol; }

    public void setTotal_cholesterol(String total_cholesterol) { this.total_cholesterol = total_cholesterol; }

    public String getHdl_high() { return hdl_high;}

    public void setHdl_high(String hdl_high) { this.hdl_high = hdl_high; }

    public String getHdl_low() { return hdl_low; }

    public void setHdl_low(String hdl_low) { this.hdl_low = hdl_low; }

    public String getHdl_very_low() { return hdl_very_low; }

    public void setHdl_very_low(String hdl_very_low) { this.hdl_very_low = hdl_very_low; }
}
