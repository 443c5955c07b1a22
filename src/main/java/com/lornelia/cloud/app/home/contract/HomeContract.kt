/*
 * Declares the MVP contract for the home screen. The presenter starts the loads for game live,
 * banners, orders, modules, product codes and the daily check, and starts or stops a countdown.
 * The view has one show method per result, plus a loading indicator.
 */
package com.lornelia.cloud.app.home.contract

import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.DailyCheckBean
import com.lornelia.cloud.bean.HomeModuleBean
import com.lornelia.cloud.bean.HomeOrderBean
import com.lornelia.cloud.bean.ProductCodeBean
import com.lornelia.cloud.mvp.view.BaseView
import com.lanvivia.voicemodel.model.GameLiveBean

interface HomeContract {

    interface HomePresenter {
        fun initRequest()
        fun loadGameLive()
        fun startCountdown()
        fun stopCountdown()
        fun loadBanners()
        fun loadOrders()
        fun checkDailyState()
        /**
         * Receives a nullable list of HomeModuleBean, not BannerBean, even though the view renders
         * banners as BannerBean.
         */
        fun onBannersLoaded(datas: List<HomeModuleBean>?);
        fun loadModules(page: Int);
        fun loadProductCodes(id: Long);
        fun loadDailyCheck();
    }

    interface HomeView : BaseView {
        fun showNotice(notice: String)
        fun showBanner(bean: BannerBean)
        fun showCarousel(bean: MutableList<BannerBean>?)
        fun showProductCodes(product: List<ProductCodeBean.ProductCode>)
        fun showGameLive(bean: GameLiveBean)
        fun showDailyCheck(bean: DailyCheckBean)
        fun showOrder(bean: HomeOrderBean)
        /**
         * Loading is toggled with a flag here, while hideLoading gives a separate way to turn it
         * off.
         */
        fun showLoading(isShow: Boolean)
        fun hideLoading()
        fun showBanners(banners: List<BannerBean>)
        fun showModules(banners: List<HomeModuleBean>)
    }

}
