/*
 * Collects the readings of one liver-function report as ten string fields, each with a getter and
 * setter that store and return the value unchanged. No field depends on another: nothing derives
 * or cross-checks one value from the others. Each value is null until its setter runs, and any
 * text, including an empty string, is accepted.
 */
package com.jalvitra.health.bean.addreportconvert;

/*
* 肝功能
*       "white_protein":"x.xx" 白蛋白
*       "total_bilirubin":" x.xx" 总胆红素umol/L
*       "direct_bilirubin":"x.xx" 直接胆红素umol/L
*       "indirect_bilirubin":" x.xx" 间接胆红素umol/L
*       "glutamic_pyruvic":"x.xx"谷丙转氨酶U/L
*       "ciecle_protein":"x.xx"球蛋白 g/L
* */
public class AddLiverFunctionBean {
    private String white_protein;
    private String total_bilirubin;
    private String direct_bilirubin;
    private String indirect_bilirubin;
    private String glutamic_pyruvic;
    private String ciecle_protein;
    /**
     * The fields from here down have no entry in the header above; like the others, they hold raw
     * text.
     */
    private String total_protein;
    private String glutamic_oxalacetic_transaminase;

    private String saltiness_phosphatase;
    private String total_bile_acid;

    /**
     * The accessors are declared in a different order from the fields; each pair still touches
     * only the field it is named after.
     */
    public String getTotal_protein() {
        return total_protein;
    }

    public void setTotal_protein(String total_protein) {
        this.total_protein = total_protein;
    }

    public String getWhite_protein() {
        return white_protein;
    }

    public void setWhite_protein(String white_protein) {
        this.white_protein = white_protein;
    }

    public String getCiecle_protein() {
        return ciecle_protein;
    }

    public void setCiecle_protein(String ciecle_protein) {
        this.ciecle_protein = ciecle_protein;
    }

    public String getGlutamic_pyruvic() {
        return glutamic_pyruvic;
    }

    public void setGlutamic_pyruvic(String glutamic_pyruvic) {
        this.glutamic_pyruvic = glutamic_pyruvic;
    }

    public String getGlutamic_oxalacetic_transaminase() {
        return glutamic_oxalacetic_transaminase;
    }

    public void setGlutamic_oxalacetic_transaminase(String glutamic_oxalacetic_transaminase) {
        this.glutamic_oxalacetic_transaminase = glutamic_oxalacetic_transaminase;
    }

    public String getSaltiness_phosphatase() {
        return saltiness_phosphatase;
    }

    public void setSaltiness_phosphatase(String saltiness_phosphatase) {
        this.saltiness_phosphatase = saltiness_phosphatase;
    }

    public String getTotal_bile_acid() {
        return total_bile_acid;
    }

    public void setTotal_bile_acid(String total_bile_acid) {
        this.total_bile_acid = total_bile_acid;
    }

    public String getTotal_bilirubin() {
        return total_bilirubin;
    }

    public void setTotal_bilirubin(String total_bilirubin) {
        this.total_bilirubin = total_bilirubin;
    }

    public String getDirect_bilirubin() {
        return direct_bilirubin;
    }

    public void setDirect_bilirubin(String direct_bilirubin) {
        this.direct_bilirubin = direct_bilirubin;
    }

    /**
     * Stored as given rather than computed from total_bilirubin and direct_bilirubin, so the three
     * values are independent of each other.
     */
    public String getIndirect_bilirubin() {
        return indirect_bilirubin;
    }

    public void setIndirect_bilirubin(String indirect_bilirubin) {
        this.indirect_bilirubin = indirect_bilirubin;
    }
}
