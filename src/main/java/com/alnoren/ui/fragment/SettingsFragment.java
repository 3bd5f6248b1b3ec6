/*
 * Builds the settings screen: a login/logout row whose label follows whether a user is stored, a
 * push checkbox saved to SpDataConfig, a cache-clearing action, an about dialog and a link to
 * AboutListFragment. init finds the views, registers this fragment as the click listener and sets
 * the initial state. onClick dispatches by comparing the clicked view with the stored fields.
 * Cache deletion runs on a worker thread and reports back through mHandler, so the success toast
 * is shown on the thread that created the fragment.
 */
package com.alnoren.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldera.lib.config.CachePathConstants;
import com.weldera.lib.util.FileHandler;
import com.weldera.lib.util.FileUtil;
import com.weldera.lib.util.MobileUtil;
import com.weldera.lib.util.TextUtil;
import com.alnoren.R;
import com.alnoren.db.UserDBHelper;
import com.alnoren.shareprefrence.SpDataConfig;
import com.alnoren.ui.BaseFragment;
import com.alnoren.ui.main.MainUI;
import com.alnoren.view.TipsToast;

import java.io.File;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup mItemLogin,mItemPush,mItemShare,mItemFilm,mItemCache,mItemAbout;
    private TextView mPersonalTxt;
    private CheckBox mPushBtn;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.activity_settings);
    }

    @Override
    public void init(ViewGroup view) {
        super.init(view);
        mItemLogin = (ViewGroup)view.findViewById(R.id.item_login);
        mItemPush = (ViewGroup)view.findViewById(R.id.item_push);
        mItemShare = (ViewGroup)view.findViewById(R.id.item_share);

        mItemFilm = (ViewGroup)view.findViewById(R.id.item_film);

        mItemCache = (ViewGroup)view.findViewById(R.id.item_chache);
        mItemAbout = (ViewGroup)view.findViewById(R.id.item_about);
        mPersonalTxt = (TextView)view.findViewById(R.id.txt_personal);
        mPushBtn = (CheckBox)view.findViewById(R.id.btn_push);
        
        initListener();
        
        // The checkbox starts from the saved push setting, and onClick writes it back when it is
        // tapped.
        mPushBtn.setChecked(SpDataConfig.isPushConfig());

        initData();

    }
    
    private void initListener(){
        mItemLogin.setOnClickListener(this);
        mItemPush.setOnClickListener(this);
        mItemShare.setOnClickListener(this);
        mItemFilm.setOnClickListener(this);
        mItemCache.setOnClickListener(this);
        mPushBtn.setOnClickListener(this);
        mItemAbout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeating the check on resume keeps the label in step with a login or logout made while
        // this screen was in the background.
        initData();
    }

    private void initData(){
        if(UserDBHelper.getInstance().getUserInfo() != null){
            mPersonalTxt.setText("退出");
        }else{
            mPersonalTxt.setText("登录");
        }
    }
    public void onClick(View v) {
        if (mItemLogin == v) {
            // With no stored user, the tap switches MainUI to tab 2 instead of logging in here.
            if(UserDBHelper.getInstance().getUserInfo() != null){//退出
                logoutAccount();
            }else{
                MainUI.getInstance().setCurrentTab(2);
            }
        } else if (mItemFilm == v) {
            getFragmentActivity().Jump(new AboutListFragment());
        } else if (mItemCache == v) {
            clearCache();
        } else if (mPushBtn == v) {
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new value that gets saved.
            SpDataConfig.setPushConfig(mPushBtn.isChecked());   
        } else if (mItemAbout == v) {
            new AlertDialog.Builder(getFragmentActivity()).setTitle("关于本软件")
            .setMessage(getString(R.string.tips_about_msg, MobileUtil.getVersionName()))
            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }
    private void logoutAccount(){
        new AlertDialog.Builder(getFragmentActivity())
        .setTitle("提示")
        .setMessage("是否退出？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The label is set directly because initData is not called here. The stored user
                // is removed before the logout broadcast is sent, and only then does MainUI switch
                // to tab 0.
                mPersonalTxt.setText("登录");
                UserDBHelper.getInstance().logoutUserInfo();
                getFragmentActivity().sendBroadcast(new Intent("com.alnoren.action.ACCOUNT_LOGOUT"));
                MainUI.getInstance().setCurrentTab(0);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
    private void clearCache() {
        final long cacheFileSize = FileUtil.getDirFiles(new File(CachePathConstants.CACHE_DIR));
        // A total of zero only shows a warning. Otherwise the confirm dialog shows the size
        // formatted by TextUtil.calcFileSize.
        if(cacheFileSize == 0){
            TipsToast.getInstance().showTipsWarning("暂时没有缓存,无需清理");
        }else{
            new AlertDialog.Builder(getFragmentActivity())
            .setMessage("共"+ TextUtil.calcFileSize(cacheFileSize) + "，是否清空缓存？")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // The directory is deleted on a new thread, which then posts message 0 to
                    // mHandler instead of touching the UI itself.
                    new Thread(new Runnable() {
                        public void run() {
                            FileHandler.deleteDirectory(CachePathConstants.CACHE_DIR);
                            mHandler.sendEmptyMessage(0);
                        }
                    }).start();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the fragment. Every message, whatever its what value, falls to the default case
     * and shows the success toast.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    TipsToast.getInstance().showTipsSuccess("清理缓存成功");
                    break;
            }

        };
    };
}
