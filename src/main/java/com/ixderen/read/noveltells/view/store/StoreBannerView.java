/*
 * Shows store banners in an XBanner carousel and hands taps to StorePresenter. The layout depends
 * on the theme. bindData loads a list into the carousel and supplies an adapter that draws each
 * page's image from that same list with rounded corners. Item clicks pass the tapped
 * BannerItemStore to operBannerAction once setPresenter has been called.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;
import com.stx.xhb.androidx.XBanner;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class StoreBannerView extends BaseViewGroup {

    private XBanner xBanner;

    private List<BannerItemStore> bannerList;

    private int appTheme;
    private StorePresenter presenter;

    public StoreBannerView(@NonNull Context context) {
        this(context, null);
    }

    public StoreBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2, 3 and 4 share one layout and any other theme uses the default; both must
        // contain the banner id read in bindViews.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            return R.layout.view_store_banner_heynovel;
        }

        return R.layout.view_store_banner;
    }

    @Override
    protected void bindViews(View view) {
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        xBanner = view.findViewById(R.id.fragemnt_home_banner);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Taps before setPresenter, or on a page whose model is null, are dropped. The
                // cast relies on the carousel holding the BannerItemStore list given to bindData.
                if (presenter == null) {
                    return;
                }
                BannerItemStore item = (BannerItemStore) model;
                if (item != null) {
                    presenter.operBannerAction(item);
                }
            }
        });
    }

    @Override
    protected void onViewClick3(View view) {
    }

    public void bindData(final List<BannerItemStore> bannerList) {
        // 设置banner数据集合
        this.bannerList = bannerList;
        // The adapter below indexes this same list by position, so the list must stay in the order
        // handed to XBanner.
        xBanner.setBannerData(bannerList);

        //绑定图片
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each page view is cast to ImageView. The URL comes from the list by position
                // rather than from model, and loads with corner radius 4 through the application
                // context.
                ImageView imageView = (ImageView) view;
                GlideImageLoader.setRadiusBannerImage(
                        ReaderApplication.getAppContext(),
                        4,
                        bannerList.get(position).getImage(),
                        imageView);
            }
        });
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }
}
