/*
 * Data holder for a goods object with seven string lists, sid1 to sid7, reached through plain
 * setters and getters.
 */
package com.selvotix.sdk.util;

import java.util.List;

public class JsonParam {
    /**
     * goods stays null until setGoods is called.
     */
    private GoodsEntity goods;

    public void setGoods(GoodsEntity goods) {
        this.goods = goods;
    }

    public GoodsEntity getGoods() {
        return goods;
    }

    /**
     * Each list stays null until its setter runs; a setter stores the given list reference and the
     * getter returns that same reference, so changes made through either side show on the other.
     */
    public static class GoodsEntity {
        /**
         * Fields are declared out of numeric order, which has no effect on the accessors.
         */
        private List<String> sid3;
        private List<String> sid2;
        private List<String> sid5;
        private List<String> sid4;
        private List<String> sid7;
        private List<String> sid6;
        private List<String> sid1;

        public void setSid3(List<String> sid3) {
            this.sid3 = sid3;
        }

        public void setSid2(List<String> sid2) {
            this.sid2 = sid2;
        }

        public void setSid5(List<String> sid5) {
            this.sid5 = sid5;
        }

        public void setSid4(List<String> sid4) {
            this.sid4 = sid4;
        }

        public void setSid7(List<String> sid7) {
            this.sid7 = sid7;
        }

        public void setSid6(List<String> sid6) {
            this.sid6 = sid6;
        }

        public void setSid1(List<String> sid1) {
            this.sid1 = sid1;
        }

        public List<String> getSid3() {
            return sid3;
        }

        public List<String> getSid2() {
            return sid2;
        }

        public List<String> getSid5() {
            return sid5;
        }

        public List<String> getSid4() {
            return sid4;
        }

        public List<String> getSid7() {
            return sid7;
        }

        public List<String> getSid6() {
            return sid6;
        }

        public List<String> getSid1() {
            return sid1;
        }
    }


}
