/*
 * Holds the parsed banner reply in the shape data.list[].image, and any level may be null when the
 * reply lacks it.
 */
package com.belroto.qkl.qklflutter.model;

import java.util.List;

/** 启动页 banner 接口的返回 */
public class SplashBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }

    public static class ListBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
