package com.dalnotix.baselibrary.utilsLT;

/** Trims a server text for showing: full-width punctuation to half-width, no spaces or breaks. */
public class TextUtils {
    public static String stringFilter(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("【", "[").replace("】", "]").replace("！", "!").replace("：", ":")
                .replaceAll("[\\s]", "");
    }
}
