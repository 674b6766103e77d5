package com.ixderen.read.noveltells.presenter.ui;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * The feedback form (text and picked pictures) as FeedBackPresenter drives it.
 */
public interface FeedBackTopUI {

    void addImagePathes(List<LocalMedia> list);

    List<String> getImageStrs();

    int getMaxPicNum();

    void popTipsDialog();

    void removePic(String url);
}
