/*
 * Wraps one block of a multi-type list: the itemType fixed at construction is what getItemType
 * returns through MultiItemEntity, and the block carries either a result list or a
 * MaybeLikeProductBean.
 */
package com.lornelia.cloud.bean;

import com.lornelia.dlbaselib.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * One block of the search page: type 0 the search results, type 1 the "maybe you like" games.
 */
public class SearchResultModuleBean implements MultiItemEntity {
    private int itemType;
    private List<SearchResultBean> searchResultBeans;
    private MaybeLikeProductBean maybeLikeProductBean;

    /**
     * Nothing ties the payload to itemType; the field a block does not use can be passed as null,
     * and the getters return each value as given.
     */
    public SearchResultModuleBean(int itemType, List<SearchResultBean> searchResultBeans, MaybeLikeProductBean maybeLikeProductBean) {
        this.itemType = itemType;
        this.searchResultBeans = searchResultBeans;
        this.maybeLikeProductBean = maybeLikeProductBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<SearchResultBean> getSearchResultBeans() {
        return searchResultBeans;
    }

    public MaybeLikeProductBean getMaybeLikeProductBean() {
        return maybeLikeProductBean;
    }
}
