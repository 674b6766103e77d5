/*
 * Connects MineNewFragment's view fields to the views inside a root view, and routes taps on ten
 * of them to the fragment's onClick. The constructor looks up each view by id and casts it to the
 * field's type. For each clickable view it also keeps the view in a field of its own and attaches
 * a debouncing listener. unbind reverses this: it clears every fragment field, then detaches the
 * listeners through the kept views. unbind must run once, after the constructor; a second call
 * throws.
 */
package com.ixderen.read.noveltells.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorretra.R;

public class MineNewFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MineNewFragment target;

  /**
   * Kept only so that unbind can remove the click listener; each clickable view below has a field
   * like this.
   */
  private View nameLlView;

  private View avatarView;

  private View imgStoreView;

  private View earnView;

  private View paylayoutPrivacyView;

  private View termsView;

  private View tasklayoutSetView;

  private View settingLlView;

  private View toUgcWriterView;

  private View followView;

  @UiThread
  public MineNewFragment_ViewBinding(final MineNewFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the lookup result is cast into the fragment field and also
    // saved in the matching local field.
    View view;
    target.fragmentMineUserInfoNickname = Utils.findRequiredViewAsType(source, R.id.fragment_mine_user_info_nickname, "field 'fragmentMineUserInfoNickname'", TextView.class);
    target.silverRemainTe = Utils.findRequiredViewAsType(source, R.id.silverRemain_te, "field 'silverRemainTe'", TextView.class);
    target.ticketRemainTe = Utils.findRequiredViewAsType(source, R.id.ticketRemain_te, "field 'ticketRemainTe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.name_ll, "field 'nameLl' and method 'onClick'");
    target.nameLl = Utils.castView(view, R.id.name_ll, "field 'nameLl'", LinearLayout.class);
    nameLlView = view;
    // The debouncing listener drops taps that follow too closely on an earlier one, so a quick
    // double tap opens one screen. Every listener only forwards to target.onClick, which switches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The avatar is both a bound field and a click source; onClick handles it in the same case as
    // the name row.
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info_avatar, "field 'fragmentMineUserInfoAvatar' and method 'onClick'");
    target.fragmentMineUserInfoAvatar = Utils.castView(view, R.id.fragment_mine_user_info_avatar, "field 'fragmentMineUserInfoAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler use the one-step lookup that finds and casts together, and
    // need no stored view.
    target.imageViewPhotoMark = Utils.findRequiredViewAsType(source, R.id.imageview_photo_mark, "field 'imageViewPhotoMark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_store, "field 'imgStore' and method 'onClick'");
    target.imgStore = Utils.castView(view, R.id.img_store, "field 'imgStore'", TextView.class);
    imgStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info_earn, "field 'fragmentMineUserInfoEarn' and method 'onClick'");
    target.fragmentMineUserInfoEarn = Utils.castView(view, R.id.fragment_mine_user_info_earn, "field 'fragmentMineUserInfoEarn'", LinearLayout.class);
    earnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info_paylayout_privacy, "field 'fragmentMineUserInfoPaylayoutPrivacy' and method 'onClick'");
    target.fragmentMineUserInfoPaylayoutPrivacy = Utils.castView(view, R.id.fragment_mine_user_info_paylayout_privacy, "field 'fragmentMineUserInfoPaylayoutPrivacy'", LinearLayout.class);
    paylayoutPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info_terms, "field 'fragmentMineUserInfoTerms' and method 'onClick'");
    target.fragmentMineUserInfoTerms = Utils.castView(view, R.id.fragment_mine_user_info_terms, "field 'fragmentMineUserInfoTerms'", LinearLayout.class);
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_user_info_tasklayout_set, "field 'fragmentMineUserInfoTasklayoutSet' and method 'onClick'");
    target.fragmentMineUserInfoTasklayoutSet = Utils.castView(view, R.id.fragment_mine_user_info_tasklayout_set, "field 'fragmentMineUserInfoTasklayoutSet'", LinearLayout.class);
    tasklayoutSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pay layout is bound but gets no listener, since its id is not in the fragment's click id
    // list.
    target.fragmentMineUserInfoPaylayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_user_info_paylayout, "field 'fragmentMineUserInfoPaylayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_ll, "field 'settingLl' and method 'onClick'");
    target.settingLl = Utils.castView(view, R.id.setting_ll, "field 'settingLl'", LinearLayout.class);
    settingLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_ugc_writer, "field 'toUgcWriter' and method 'onClick'");
    target.toUgcWriter = Utils.castView(view, R.id.to_ugc_writer, "field 'toUgcWriter'", LinearLayout.class);
    toUgcWriterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_follow, "field 'fragment_mineFollow' and method 'onClick'");
    target.fragment_mineFollow = Utils.castView(view, R.id.fragment_mine_follow, "field 'fragment_mineFollow'", LinearLayout.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining fields are the red dots and row icons that the fragment changes in
    // initReadPoint and applyTheme.
    target.taskIndicator = Utils.findRequiredViewAsType(source, R.id.task_indicator, "field 'taskIndicator'", ImageView.class);
    target.feedbackIndicator = Utils.findRequiredViewAsType(source, R.id.feedback_indicator, "field 'feedbackIndicator'", ImageView.class);
    target.imageViewEarn = Utils.findRequiredViewAsType(source, R.id.imageview_earn, "field 'imageViewEarn'", ImageView.class);
    target.imageViewTransaction = Utils.findRequiredViewAsType(source, R.id.imageview_transaction, "field 'imageViewTransaction'", ImageView.class);
    target.imageViewReadding = Utils.findRequiredViewAsType(source, R.id.imageview_readding, "field 'imageViewReadding'", ImageView.class);
    target.imageViewWriter = Utils.findRequiredViewAsType(source, R.id.imageview_writer, "field 'imageViewWriter'", ImageView.class);
    target.imageViewFollow = Utils.findRequiredViewAsType(source, R.id.imageview_follow, "field 'imageViewFollow'", ImageView.class);
    target.imageViewFeedBack = Utils.findRequiredViewAsType(source, R.id.imageview_feedback, "field 'imageViewFeedBack'", ImageView.class);
    target.imageViewSetting = Utils.findRequiredViewAsType(source, R.id.imageview_setting, "field 'imageViewSetting'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, fragment code that reads these fields gets null instead of the views.
    target.fragmentMineUserInfoNickname = null;
    target.silverRemainTe = null;
    target.ticketRemainTe = null;
    target.nameLl = null;
    target.fragmentMineUserInfoAvatar = null;
    target.imageViewPhotoMark = null;
    target.imgStore = null;
    target.fragmentMineUserInfoEarn = null;
    target.fragmentMineUserInfoPaylayoutPrivacy = null;
    target.fragmentMineUserInfoTerms = null;
    target.fragmentMineUserInfoTasklayoutSet = null;
    target.fragmentMineUserInfoPaylayout = null;
    target.settingLl = null;
    target.toUgcWriter = null;
    target.fragment_mineFollow = null;
    target.taskIndicator = null;
    target.feedbackIndicator = null;
    target.imageViewEarn = null;
    target.imageViewTransaction = null;
    target.imageViewReadding = null;
    target.imageViewWriter = null;
    target.imageViewFollow = null;
    target.imageViewFeedBack = null;
    target.imageViewSetting = null;

    // Listeners are removed through the stored views, because the fragment fields pointing to the
    // same views were already cleared above.
    nameLlView.setOnClickListener(null);
    nameLlView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    imgStoreView.setOnClickListener(null);
    imgStoreView = null;
    earnView.setOnClickListener(null);
    earnView = null;
    paylayoutPrivacyView.setOnClickListener(null);
    paylayoutPrivacyView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    tasklayoutSetView.setOnClickListener(null);
    tasklayoutSetView = null;
    settingLlView.setOnClickListener(null);
    settingLlView = null;
    toUgcWriterView.setOnClickListener(null);
    toUgcWriterView = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
