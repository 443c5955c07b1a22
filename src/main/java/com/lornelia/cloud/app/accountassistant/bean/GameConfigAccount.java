/*
 * Holds one game's configuration: its code, name, region flag, version string and a three-level
 * region tree. The tree nests region, then large_area, then small_area, and each level has a
 * display name and a position. AccountAssistantUtil.fillAccountInfo and updateAccountConfig copy
 * the code, name, region flag and version onto a GameAccountInfo. RegionBaseBean carries one
 * chosen entry at any level as a plain name and position pair.
 */
package com.lornelia.cloud.app.accountassistant.bean;

import java.util.List;

public class GameConfigAccount {
    private int game_code;
    private String game_name;
    private int is_region;
    /**
     * This is the top level of the region tree. Each entry may hold its own large_area list, which
     * may in turn hold small_area lists.
     */
    private List<GameConfigAccount.RegionBean> region;
    private String version;

    public int getGame_code() {
        return game_code;
    }

    public String getGame_name() {
        return game_name;
    }

    public int getIs_region() {
        return is_region;
    }

    /**
     * is_region and version are the only fields with setters, so these two can be overridden after
     * the object is filled.
     */
    public void setIs_region(int is_region) {
        this.is_region = is_region;
    }

    public List<GameConfigAccount.RegionBean> getRegion() {
        return region;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class RegionBean {
        /**
         * These are the sub-areas of this region, and they use the same name and position shape as
         * their parent.
         */
        private List<GameConfigAccount.RegionBean.LargeAreaBean> large_area;
        private String region_name;
        private int region_position;

        public List<GameConfigAccount.RegionBean.LargeAreaBean> getLarge_area() {
            return large_area;
        }

        public String getRegion_name() {
            return region_name;
        }

        public int getRegion_position() {
            return region_position;
        }

        public static class LargeAreaBean {
            private String region_name;
            private int region_position;
            /**
             * This is the deepest level of the tree, and it has no list below it.
             */
            private List<GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean> small_area;

            public String getRegion_name() {
                return region_name;
            }

            public int getRegion_position() {
                return region_position;
            }

            public List<GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean> getSmall_area() {
                return small_area;
            }

            public static class SmallAreaBean {
                private String region_name;
                private int region_position;

                public String getRegion_name() {
                    return region_name;
                }

                public int getRegion_position() {
                    return region_position;
                }
            }
        }
    }

    /** A picked entry of a region list: its name and place. */
    public static class RegionBaseBean {
        private String region_name;
        private int region_position;

        /**
         * This constructor is the only way to set the pair, because the class has no setters.
         */
        public RegionBaseBean(String region_name, int region_position) {
            this.region_name = region_name;
            this.region_position = region_position;
        }

        public String getRegion_name() {
            return region_name;
        }

        public int getRegion_position() {
            return region_position;
        }
    }
}
