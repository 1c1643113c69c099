/*
 * Holds three readings as separate strings, each with its own getter and setter and no link
 * between them.
 */
package com.jalvitra.health.bean.addreportconvert;

/*
* 铁三项
*
*
*       "ferroprotein":"x:xx"  铁蛋白
*       "serum_iron":"x.xx"     血清铁
*       "total_iron_binding":"x.xx"  总铁结合力
* */
public class AddIronThreeBean {
    /**
     * All three default to null and are kept verbatim, so a caller must parse and null-check the
     * text itself.
     */
    private String ferroprotein;
    private String serum_iron;
    private String total_iron_binding;

    public String getTotal_iron_binding() { return total_iron_binding; }

    public void setTotal_iron_binding(String total_iron_binding) { this.total_iron_binding = total_iron_binding; }

    public String getSerum_iron() {
        return serum_iron;
    }

    public void setSerum_iron(String serum_iron) {
        this.serum_iron = serum_iron;
    }

    public String getFerroprotein() {
        return ferroprotein;
    }

    public void setFerroprotein(String ferroprotein) {
        this.ferroprotein = ferroprotein;
    }
}
