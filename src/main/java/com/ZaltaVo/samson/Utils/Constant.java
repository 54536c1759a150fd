package com.ZaltaVo.samson.Utils;

public class Constant {
    // whether the now-playing panel is expanded
    public static boolean isExpand = false;
}
