/*
 * Holds a blood-type result as two strings, each read and written only through its own accessor
 * pair.
 */
package com.jalvitra.health.bean.addreportconvert;

/*
        血型:
        {blood_type_abo:"0".....
            // 0=A型，1=B型，2=O型,3=AB型
        blood_type_postive:"正"/"负"
        }*/
public class AddBloodTypeBean {
    /**
     * Stored as text; the codes in the header are not checked, so any string is accepted.
     */
    private String blood_type_abo;
    private String blood_type_postive;

    public String getBlood_type_abo() {
        return blood_type_abo;
    }

    public void setBlood_type_abo(String blood_type_abo) {
        this.blood_type_abo = blood_type_abo;
    }

    public String getBlood_type_postive() {
        return blood_type_postive;
    }

    public void setBlood_type_postive(String blood_type_postive) {
        this.blood_type_postive = blood_type_postive;
    }
}
