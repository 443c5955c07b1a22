package com.lornelia.cloud.bean;

import java.util.List;

/**
 * A tab of the game library: a list of games (category_type 1), the ranks (2, with its rank
 * lists) or the categories (3).
 */
public class GameTypeTagBean {
    public static final int TYPE_LIST = 1;
    public static final int TYPE_RANK = 2;
    public static final int TYPE_CATEGORY = 3;

    private int id;
    private String name;
    private int category_type = TYPE_LIST;
    private List<RankCategory> rank_list;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCategory_type() {
        return category_type;
    }

    public List<RankCategory> getRank_list() {
        return rank_list;
    }
}
