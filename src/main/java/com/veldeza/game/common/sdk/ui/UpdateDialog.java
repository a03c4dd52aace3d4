/*
 * Shows an update prompt built from a CommonUpdateBean. Depending on the channel, it either sends
 * the player to a store page or downloads the new APK to external storage and installs it once an
 * MD5 check passes. The constructor fixes the download path and creates the DownloadManager, then
 * initViews wires the buttons and the download listener. The listener callbacks switch the visible
 * rows: the button row is hidden while progress shows, the install row appears when the download
 * ends, and the button row returns on failure. Callers attach the "later" and "continue" behaviour
 * through the setters after construction, and the back key exits only when pressed twice in quick
 * succession.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.draritro.tools.AppUtils;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SDCardUtils;
import cn.draritro.tools.download.DownloadManager;
import cn.draritro.tools.download.OnDownloadListener;
import cn.draritro.tools.encryption.Md5Utils;

import com.veldeza.game.common.sdk.util.ResourceHelper;
import com.veldeza.game.common.sdk.entity.CommonUpdateBean;

import java.io.File;

public class UpdateDialog extends Dialog {

    private Context context;
    private LinearLayout progressLayout;//下载进度显示layout
    private TextView titleView;
    private TextView contentView;
    private Button updateButton;//去升级点击按钮
    private Button laterButton;//下次再说点击按钮
    private Button continueButton;//继续游戏点击按钮
    private Button installButton;
    private LinearLayout btnLayout;
    private LinearLayout installLayout;
    /**
     * Used by onKeyDown to tell whether a second back press came within 2000 ms of the previous
     * one.
     */
    private long lastBackPressTime = 0;//上次点击返回键的时间
    private CommonUpdateBean updateBean;
    private DownloadManager downloadManager;
    private CommonProgressBar progressBar;
    /**
     * Set by downloadStart and used as the divisor in downloadProgress.
     */
    private int totalLength;//下载的文件总大小

    private String apkDir;//下载apk保存的目录
    private String apkFileName;//下载apk的名字
    private String channel;// 区分是不是TapTap渠道
    private String appId;

    public UpdateDialog(Context context, CommonUpdateBean updateBean, String channel, String appId) {
        super(context);
        this.context = context;
        this.updateBean = updateBean;
        this.channel = channel;
        this.appId = appId;
        // The install handler rebuilds the file path from apkDir, File.separator and apkFileName,
        // so changing either field also changes where the install step looks for the file.
        apkDir = SDCardUtils.getSDCardPath() + "ConsoleGameCommon/apk";
        apkFileName = "gameUpdate.apk";
        // Creating the manager starts nothing; a download begins only when the update button is
        // pressed on a non-store channel.
        downloadManager = new DownloadManager(this.context, 5, apkDir, apkFileName, this.updateBean.getUrl());
        // Must run after updateBean and downloadManager are assigned, because initViews reads the
        // bean's fields and registers the listener on the manager.
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);//设置点击空白部分不能够取消dialog
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires requestWindowFeature to be called before setContentView, which happens
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除对话框默认的标题

        View view = LayoutInflater.from(context).inflate(
                ResourceHelper.getResourceId(context, "layout",
                        "console_game_common_update_dialog"), null);
        // For example, a landscape display 2000 px wide gives a minimum width of 1000, and a
        // portrait display 1080 px wide gives 864; any other orientation value keeps the layout's
        // own width.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setMinimumWidth((int) (getWindow().getWindowManager()
                    .getDefaultDisplay().getWidth() * 0.5));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.setMinimumWidth((int) (getWindow().getWindowManager()
                    .getDefaultDisplay().getWidth() * 0.8));
        }
        setContentView(view);

        // Ids are resolved by name at runtime, so the inflated layout must define every one of
        // these names; findViewById only works after setContentView.
        progressBar = (CommonProgressBar) findViewById(ResourceHelper.getResourceId(context, "id", "progressbar"));
        btnLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(context, "id", "ll_btn"));
        installLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(context, "id", "ll_install"));
        progressLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(context, "id", "ll_progress"));
        titleView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tv_title"));
        contentView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tv_content"));
        updateButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btn_update"));
        continueButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btn_continue"));
        installButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btn_install"));
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both digests are lowercased, so the comparison ignores hex case; installation
                // goes ahead only when the downloaded file's MD5 equals the bean's sign.
                String n_md5 = updateBean.getSign().toLowerCase();
                String l_md5 = Md5Utils.getMd5ByFile(new File(apkDir + File.separator + apkFileName)).toLowerCase();

                LogUtils.d("线上签名：" + n_md5);
                LogUtils.d("本地签名：" + l_md5);

                if (n_md5.equals(l_md5)) {
                    AppUtils.installApk(getContext(), apkDir + File.separator + apkFileName);
                } else {
                    Toast.makeText(context, "包体损坏，无法安装，请退出重试!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the store channel nothing is downloaded: the store app is opened through its
                // URI scheme when installed, and otherwise a web page is opened after a toast.
                if (!TextUtils.isEmpty(channel) && channel.equals("taptap")) {
                    String url;
                    if (isTapTapInstalled()) {
                        url = "taptap://taptap.com/app?identifier=" + AppUtils.getPackgeName(context) + "&app_id=" + appId + "&tab_name=review&source=outer";
                    } else {
                        Toast.makeText(context, "检测到手机没有安装TapTap应用，请下载进行安装!", Toast.LENGTH_SHORT).show();
                        url = "https://www.taptap.com/mobile";
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } else {
                    // Hiding the button row while the download runs stops the update button from
                    // being pressed again.
                    btnLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    downloadManager.multiparThreadDownload();
                }
            }
        });

        laterButton = (Button) findViewById(ResourceHelper.getResourceId(context,
                "id", "btn_later"));
        // An isUpdate value of 0 shows both the "later" and "continue" buttons; any other value
        // hides them, leaving the update button as the only choice.
        if (updateBean.getIsUpdate() == 0) {//可取消更新，即选更新
            laterButton.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);
        } else {//不可取消更新，即强更
            laterButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
        }

        titleView.setText(updateBean.getTitle());//设置标题
        contentView.setText(updateBean.getContent());//设置内容

        downloadManager.setOnDownloadListener(new OnDownloadListener() {
            @Override
            public void downloadStart(int totalLength) {
                UpdateDialog.this.totalLength = totalLength;
            }

            @Override
            public void downloadProgress(int currentLength) {
                // The float cast avoids integer division. For example, 2500 of 10000 bytes gives
                // 25.0, so the bar shows 25.
                float percent = ((float) currentLength / totalLength) * 100;
                progressBar.setProgress((int) percent);
            }

            @Override
            public void downloadEnd() {
                // The progress layout is left visible; the install row is shown alongside it.
                installLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void downloadFailed() {
                // back to the update button, so the player can try again
                progressLayout.setVisibility(View.GONE);
                btnLayout.setVisibility(View.VISIBLE);
                Toast.makeText(context, "下载失败，请重试!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * laterButton and continueButton are looked up in initViews, so these setters work right after
     * construction; until one is called, that button does nothing.
     */
    public void setLaterClickListener(View.OnClickListener l) {
        laterButton.setOnClickListener(l);
    }

    public void setContinueClickListener(View.OnClickListener l) {
        continueButton.setOnClickListener(l);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every back press, so the back key never simply dismisses the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press at time t shows the toast and records t; a press at t+1500
            // kills the process, while a press at t+2500 shows the toast again and restarts the
            // window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(context, "再按一次退出游戏。", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断手机有没安装TapTap应用
     *
     * @return true--安装；false--没有安装
     */
    private boolean isTapTapInstalled() {
        // getPackageInfo throws NameNotFoundException when the package is absent; the exception is
        // caught, packageInfo stays null, and the method returns false.
        PackageInfo packageInfo = null;
        boolean isInstall = false;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.taptap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            isInstall = false;
        } else {
            isInstall = true;
        }
        return isInstall;
    }
}
