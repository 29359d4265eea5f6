/*
 * Gson model of a data page, matched to JSON keys by field name: list holds each item's text and
 * video URI, and info.maxtime is sent back with the next page's request.
 */
package com.melvozo.master.quickshot.bean;

import java.util.List;

public class VideoBean {

    private InfoBean info;
    private List<ListBean> list;

    public InfoBean getInfo() {
        return info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class InfoBean {
        private String maxtime;

        public String getMaxtime() {
            return maxtime;
        }
    }

    public static class ListBean {
        private String text;
        private String videouri;

        public String getText() {
            return text;
        }

        public String getVideouri() {
            return videouri;
        }
    }
}
