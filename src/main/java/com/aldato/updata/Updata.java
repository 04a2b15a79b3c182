/*
 * Checks the update flag in Common.mUpdataBean, shows an optional or forced update prompt, then
 * downloads the package on a worker thread and offers to install it. Confirming the prompt calls
 * showDownloadDialog, which opens the progress dialog and starts downloadAPK. The worker writes
 * the file and posts DOWNLOADING, DOWNLOADED or DOWNLOAD_FAILED messages to mHandler, which
 * updates the dialog, shows a finished notice or shows a toast. Tapping the finished notice calls
 * installAPK. The worker thread and the handler share the progress field.
 */
package com.aldato.updata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.aldato.c.R;
import com.aldato.data.Common;
import com.aldato.dialog.AlerDialog;
import com.aldato.dialog.DownloadDialog;
import com.aldato.dialog.NoticeUpdataDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 用于版本检测升级
 */
@SuppressLint("SdCardPath")
public class Updata {
	/**
	 * Evaluated when the object is built, so Common.mUpdataBean must be set before Updata is
	 * constructed.
	 */
	private String apkUrl = Common.PORT_OUT + Common.mUpdataBean.getUrl();
	/** 保存路径 */
	private static final String savePath = "/sdcard/updateAPK/";
	/** 保存文件名 */
	private static final String saveFileName = savePath + "apkName.apk";

	/** 下载中 */
	private static final int DOWNLOADING = 1;
	/** 下载完成 */
	private static final int DOWNLOADED = 2;
	/** 下载失败 */
	private static final int DOWNLOAD_FAILED = 3;

	/** 下载进度条 */
	private DownloadDialog mDownloadDialog;

	/** 下载进度 */
	private int progress;
	/** 下载中断标记 */
	private boolean cancelFlag = false;

	private Context mContext;
	
	/**
	 * 
	 * @param c
	 *            : 上下文
	 * */
	public Updata(Context c) {
		mContext = c;
	}

	/** 显示更新提示对话框 */
	public boolean showNoticeDialog() {
		// Returns false without showing anything when the flag is UPDATA_NO; UPDATA_SELECT shows a
		// dialog with later and update choices, and any other value shows the forced notice.
		if (Common.mUpdataBean.getForceUpdate() == Common.UPDATA_NO) {
			return false;
		} else if (Common.mUpdataBean.getForceUpdate() == Common.UPDATA_SELECT) {
			// 可选更新
			AlerDialog.getListView(mContext, R.drawable.dialog_icon_logout,
					"有新版本需要更新:" + Common.mUpdataBean.getVersionNo(), "稍后", "更新").show();
			// The confirm callback is registered through a static setter after the dialog is
			// shown; confirming starts the download.
			AlerDialog.setOnSureClick(new AlerDialog.OnSureClick() {

				@Override
				public void onClick() {
					showDownloadDialog();
				}
			});
			return true;
		} else {// 强制更新
			NoticeUpdataDialog.getListView(mContext,
					"有新版本需要更新:" + Common.mUpdataBean.getVersionNo(), R.drawable.dialog_warning_icon).show();
			NoticeUpdataDialog.setOnNoticeClick(new NoticeUpdataDialog.OnNoticeClick() {

				@Override
				public void onClick() {
					showDownloadDialog();//显示更新进度条
				}
			});
			return true;
		}

	}

	/** 显示正在下载对话框 */
	public void showDownloadDialog() {
		mDownloadDialog = new DownloadDialog();
		// The progress dialog opens before the download thread starts, so the first DOWNLOADING
		// message has a dialog to update.
		DownloadDialog.getListView(mContext, "正在更新", R.drawable.dialog_download).show();
		downloadAPK();
	}

	/** 下载APK，在子线程执行 */
	public void downloadAPK() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					URL url = new URL(Common.mUpdataBean.getUrl());

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// The total length is the denominator for the progress percentage.
					int length = conn.getContentLength();
					// InputStream --> 输入流（读） OutputStream --> 输出流（写）
					InputStream is = conn.getInputStream();// 输入流对象

					File file = new File(savePath);
					if (!file.exists()) {
						// mkdir creates only the last directory of the path.
						file.mkdir();
					}
					String apkFile = saveFileName;
					File ApkFile = new File(apkFile);

					FileOutputStream fos = new FileOutputStream(ApkFile);// 输出流对象
					int count = 0;
					// byte[] 字节数组
					byte[] buf = new byte[1024];
					while (true) {
						// numread表示每次从is中读取的数量
						int numread = is.read(buf); // 读取到的数目
						// Progress is a whole percent of the content length; for example, 512
						// bytes read of 1024 gives (512/1024)*100 = 50.
						count += numread;
						// progress 进度
						progress = (int) (((float) count / length) * 100);
						// 更新进度条
						mHandler.sendEmptyMessage(DOWNLOADING);
						// A read of -1 marks the end of the stream, and DOWNLOADED is posted
						// before the loop ends.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOADED);
							break;
						}
						fos.write(buf, 0, numread);
						// 写到文件，0：从哪里开始写，numRead写的多少
						// 取消下载，跳出循环
						if (cancelFlag) {
							// Setting cancelFlag stops the loop after the current chunk is
							// written, leaving a partial file.
							break;
						}
					}
					fos.close(); // 关流
					is.close(); // 关流

				} catch (Exception e) {
					// Any exception during connecting, reading or writing is reported to the
					// handler's thread as a failure.
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 更新进度条 Handler对象 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// The handler runs on the looper of the thread that built this object, so Updata must be
		// created on a thread with a looper, usually the main thread, for the dialogs and toast to
		// work.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOADING:
				// 设置进度条为当前progress
				DownloadDialog.setProgress(progress);
				break;
			case DOWNLOADED:
				// Shows a finished notice whose tap starts installation.
				NoticeUpdataDialog.getListView(mContext, "下载完成",
						R.drawable.dialog_warning_icon).show();
				NoticeUpdataDialog.setOnNoticeClick(new NoticeUpdataDialog.OnNoticeClick() {

					@Override
					public void onClick() {
						// 安装应用
						installAPK();
					}
				});
				break;
			case DOWNLOAD_FAILED:
				Toast.makeText(mContext, "网络断开，请稍候再试", Toast.LENGTH_LONG).show();
				// Closes the progress dialog after a failure.
				DownloadDialog.onDestroy();
				break;
			default:
				break;
			}
		};
	};

	/** 安装APK */
	public void installAPK() {
		File apkFile = new File(saveFileName);
		// Does nothing when no downloaded file exists.
		if (!apkFile.exists()) {
			return;
		}
		// 通过Intent安装APK
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK lets the install screen start from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行的数据类型
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
