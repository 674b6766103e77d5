/*
 * Settings screen with a title bar, an automatic-option checkbox and an about-us link. The
 * checkbox mirrors an integer stored in ReadSettingManager, and changing it writes the value back
 * at once. Clicks on back and about-us are bound through ButterKnife's OnClick.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.dorretra.R;

public class SettingsActivity extends BaseActivity {


    @BindView(R.id.titlebar_back)
    LinearLayout titlebar_back;
    @BindView(R.id.titlebar_text)
    TextView titlebar_text;
    @BindView(R.id.auto_checkbox)
    CheckBox autoCheckbox;
    @BindView(R.id.about_us)
    LinearLayout aboutUs;

    @Override
    public int initContentView() {

        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        titlebar_text.setText("Settings");
        // A stored 2 shows the box unchecked; every other stored value shows it checked. So 1
        // gives checked, and 2 gives unchecked.
        autoCheckbox.setChecked( 2==(ReadSettingManager.getInstance().getAutoChecked())?false:true);
        autoCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes 1 when checked and 2 when unchecked, the same codes initViews reads.
                if(isChecked){
                    ReadSettingManager.getInstance().setAutoChecked(1);
                }else {
                    ReadSettingManager.getInstance().setAutoChecked(2);
                }
            }
        });
    }

    @Override
    protected void applyTheme(int theme) {
        super.applyTheme(theme);
        // Only theme 1 swaps in a different checkbox background; other themes keep the default.
        if(theme==1){
            autoCheckbox.setBackgroundResource(R.drawable.checkbox_select_fornovel);
        }
    }

    @Override
    public void initDatas() {

    }

    @OnClick({R.id.titlebar_back, R.id.about_us})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back:
                this.finish();
                break;
            case R.id.about_us:
                // Opens AboutUsActivity on top of this screen, which stays on the back stack.
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;

        }
    }
}
