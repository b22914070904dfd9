/*
 * Holds API endpoint names as mutable static strings, and a method returning the base API address,
 * which matches the one in ApiRequester's UrlConfig.
 */
package com.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a;

public class getlins {

    public static String ones = "get-announcements";
    public static String tow = "get_advertisemnt_status";
    public static String tree = "addreport";
    public static String fores = "check-maintainencemode";
    public static String five = "get-ovpnzip";
    public static String six = "read-announcement";
    public static String sevens = "addclientfeedback";
    public static String ehigt = "get-advertisement";

    public static String getlin(){
        return "https://service.example/app/api/";
    }
}
