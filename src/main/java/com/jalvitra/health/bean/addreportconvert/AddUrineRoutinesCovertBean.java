/*
 * Holds one urine-routine result as seven string fields, each with its own getter and setter and
 * no shared state. Qualitative marks such as "±" and numeric text such as a pH are stored the same
 * way, as the exact string passed in.
 */
package com.jalvitra.health.bean.addreportconvert;

/*
        尿常规：
        {occultblood:±" 潜血
        protein:"±" 蛋白质
        proportion:"±" 尿比重
        red_cell:"±" 尿红细胞
        ph:1.xx" 尿液PH
        white_cell:"±" 尿白细胞
        urineT:"x.xx"" 尿糖 mmol/L
        }*/
public class AddUrineRoutinesCovertBean {
    /**
     * Because every field is a String, symbols like "±" stay intact; nothing here turns them into
     * numbers, and each field is null until its setter runs.
     */
    private String occultblood;
    private String protein;
    private String proportion;
    private String ph;
    private String red_cell;
    private String white_cell;
    private String urineT;

    public String getOccultblood() { return occultblood;}

    public void setOccultblood(String occultblood) { this.occultblood = occultblood; }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getRed_cell() {
        return red_cell;
    }

    public void setRed_cell(String red_cell) {
        this.red_cell = red_cell;
    }

    public String getWhite_cell() {
        return white_cell;
    }

    public void setWhite_cell(String white_cell) {
        this.white_cell = white_cell;
    }

    public String getUrineT() {
        return urineT;
    }

    public void setUrineT(String urineT) {
        this.urineT = urineT;
    }
}
