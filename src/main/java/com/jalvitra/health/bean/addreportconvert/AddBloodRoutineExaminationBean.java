/*
 * Carries six blood-routine readings as plain strings, with one getter and setter per field and no
 * shared state or required call order. Values are kept as the exact text passed in, and the units
 * in the header are never applied, so "1.1" stays "1.1".
 */
package com.jalvitra.health.bean.addreportconvert;

/*
        血常规：
        { read_cell:"1.1"                   白细胞计数 *10^9/L
        shi_suan_cell:"1.1"                  中性粒细胞计数 *10^9/L
        lymphocyte_count:" 1.1"              淋巴细胞计数 *10^9/L
        xue_xiao_ban:"1.1"                   血小板计数 *10^9/L
        zhongx_cell:"1.1"                    中性粒细胞百分比 %
        read_cell_numb:"1.1"              红细胞数 *10^12/L
        }*/
public class AddBloodRoutineExaminationBean {
    /**
     * All six fields default to null; no constructor sets them.
     */
    private String read_cell;
    private String shi_suan_cell;
    private String lymphocyte_count;
    private String xue_xiao_ban;
    private String zhongx_cell;
    private String read_cell_numb;

    /**
     * Pair accessors by exact field name, since some names differ only by a suffix, such as
     * read_cell and read_cell_numb.
     */
    public String getRead_cell_numb() { return read_cell_numb; }

    public void setRead_cell_numb(String read_cell_numb) { this.read_cell_numb = read_cell_numb; }

    public String getZhongx_cell() {
        return zhongx_cell;
    }

    public void setZhongx_cell(String zhongx_cell) {
        this.zhongx_cell = zhongx_cell;
    }

    public String getLymphocyte_count() {
        return lymphocyte_count;
    }

    public void setLymphocyte_count(String lymphocyte_count) {
        this.lymphocyte_count = lymphocyte_count;
    }

    public String getShi_suan_cell() {
        return shi_suan_cell;
    }

    public void setShi_suan_cell(String shi_suan_cell) {
        this.shi_suan_cell = shi_suan_cell;
    }

    public String getRead_cell() {
        return read_cell;
    }

    public void setRead_cell(String read_cell) {
        this.read_cell = read_cell;
    }

    public String getXue_xiao_ban() {
        return xue_xiao_ban;
    }

    public void setXue_xiao_ban(String xue_xiao_ban) {
        this.xue_xiao_ban = xue_xiao_ban;
    }
}
