/*
 * Holds three independent string fields, each with a getter and setter that store and return the
 * text unchanged; every field is null until set.
 */
package com.jalvitra.health.bean.addreportconvert;

/*
        肾功能
        {"creatinine":"xx.xx" 肌酐umol/L
        "protein":"xx.xx" 尿素mmol/L
        }*/
public class AddRenalFunctionBean {
    private String creatinine;
    private String protein;
    /**
     * Set and read like the other two fields, through its own accessor pair.
     */
    private String odynuria;

    public String getCreatinine() {
        return creatinine;
    }

    public void setCreatinine(String creatinine) {
        this.creatinine = creatinine;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getOdynuria() {
        return odynuria;
    }

    public void setOdynuria(String odynuria) {
        this.odynuria = odynuria;
    }
}
