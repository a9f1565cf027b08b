/*
 * Shows an update prompt whose confirm button both starts UpdateServier with the download URL and
 * queues the same URL with the system DownloadManager. The new download's id is then saved in the
 * "downID" preferences file. Both buttons share one click listener, and every click closes the
 * dialog. A failure anywhere in the confirm path shows a toast instead of propagating.
 */
package com.selrorio.distributor.model;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.selrorio.distributor.R;
import com.selrorio.distributor.UpdateServier;
import com.selrorio.distributor.utils.GlobalUtil;

/*******************************************************************************
 * 功能描述	: 更新对话框
 ******************************************************************************/
public class UpdateDialog1 extends AlertDialog {
	/**App的上下文*/
	private Context mContext;
	/**下载地址*/
	private String mDownloadUrl;
	/**
	 * Assigned only in the confirm path, so it stays null until the user confirms.
	 */
	private DownloadManager manager;

	public UpdateDialog1(Context context, String url){
		super(context);
		mContext = context;
		mDownloadUrl = url;		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//导入外观
		setContentView(R.layout.update_dialog);
		//确定按钮
		Button confirmBtn = (Button)findViewById(R.id.confirm);
		// The view lookups only work after setContentView, so the listener is attached here rather
		// than in the constructor.
		confirmBtn.setOnClickListener(clickListener);
		//取消按钮
		Button cancelBtn = (Button)findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(clickListener);
		
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Cancel, or confirm with a null URL, skips all download work and falls through to
			// dismiss.
			if(v.getId() == R.id.confirm && mDownloadUrl != null){
				// 如果点击“确定”按钮，下载服务把地址传给服务类，并启动服务
				try{
					 Intent intent = new Intent(mContext, UpdateServier.class);
					 intent.putExtra("url",mDownloadUrl);
					 mContext.startService(intent);
					 
					 	String path = mDownloadUrl
								.substring(mDownloadUrl.lastIndexOf("/") + 1);
						Log.v("","path ="+path);
						manager = (DownloadManager)mContext .getSystemService(Context.DOWNLOAD_SERVICE);
						DownloadManager.Request down = new DownloadManager.Request(
								Uri.parse(mDownloadUrl));
						// 设置允许使用的网络类型，这里是移动网络和wifi都可以
						down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
								| DownloadManager.Request.NETWORK_WIFI);
						down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, path);
						// enqueue returns the id that identifies this download to DownloadManager,
						// so it is kept for later lookups.
						long id = manager.enqueue(down);
						
						SharedPreferences mSharePreferences = mContext.getSharedPreferences("downID", Context.MODE_PRIVATE);
						 SharedPreferences.Editor editor =mSharePreferences.edit();
						// 把唯一的下载id保存到配置文件中
						 editor.putLong("downID", id);
						 // commit writes synchronously on the UI thread before the dialog closes.
						 editor.commit();
				}catch(Exception e){
					// Steps done before the exception stay done; the service may already be
					// running when this toast shows.
					GlobalUtil.showToastString(mContext, R.string.update_error);
				}
			}
			// Runs for both buttons and after a caught failure, so the dialog never stays open
			// after a click.
			UpdateDialog1.this.dismiss();
		}		
	};
}
