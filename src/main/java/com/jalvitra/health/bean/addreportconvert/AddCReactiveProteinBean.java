/*
 * Wraps a single reading as a string with one getter and setter; the value is never parsed and
 * reads as null until set.
 */
package com.jalvitra.health.bean.addreportconvert;

/*
        C反应蛋白:
            {high__reactive_protein： "x.xx" 超敏C反应蛋白mg/L
        }*/
public class AddCReactiveProteinBean {
    private String high__reactive_protein;

    public String getHigh__reactive_protein() {
        return high__reactive_protein;
    }

    public void setHigh__reactive_protein(String high__reactive_protein) {
        this.high__reactive_protein = high__reactive_protein;
    }
}
