/*
 * Downloads a URL into a file over HttpURLConnection and reports progress, success, failure or
 * cancel through DownLoadFileCallBack. If the file already exists, it resumes with a Range header
 * and appends the new data. mConn, mCallBack and mFileLength are instance state shared by
 * startDownload and stopDownLoad, so stopDownLoad can disconnect the connection in use and report
 * the cancel to the same callback.
 */
package com.tordaro.sdk.utils.download;

import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileUtils {


	private HttpURLConnection mConn;// 请求服务器连接
	private DownLoadFileCallBack mCallBack; // 回调父类的接口
	private int mFileLength; // 文件的总长度

	private void startDownload(String downLoadUrl, File downFile,
			DownLoadFileCallBack callBack) {
		mCallBack = callBack;
		InputStream is = null;
		OutputStream os = null;
		try {
			URL url = new URL(downLoadUrl);
			int currPos = 0; // 当前写入文件的长度（断点）

			// 执行网络请求
			mConn = (HttpURLConnection) url.openConnection();
			mConn.setRequestMethod("GET");
			byte[] buffer = new byte[1024];
			int len = 0;

			// 判断文件是否存在，若不存在则创建
			if (!downFile.exists()) {
				downFile.createNewFile();

			} else {
				// 如果文件已经存在了，那么设置请求偏移为已有的长度
				currPos = (int) downFile.length();
				// A second connection replaces the first one, so the Range header is set on the
				// connection that is actually used for the request.
				url = new URL(downLoadUrl);
				// 执行网络请求
				mConn = (HttpURLConnection) url.openConnection();
				mConn.setRequestMethod("GET");
				// For example, with 500 bytes on disk this requests "bytes=500-", the rest.
				mConn.setRequestProperty("Range", "bytes=" + currPos + "-");
				// mFileLength is known once a download on this instance has started.
				if (mFileLength > 0 && currPos == mFileLength) {
					mCallBack.downLoadSuccess();
					return;
				}
			}

			// This call sends the request, so every request property must be set before it runs.
			int responseCode = mConn.getResponseCode();
			
			
			if (responseCode == 200 || responseCode == 206) {
				// 如果请求成功
				// 200 sends the whole file, so it is written from the start.
				if (responseCode == 200) {
					currPos = 0;
				}
				// For example, 500 bytes on disk plus a 206 response with Content-Length 1500
				// gives a total of 2000. If the server sends no length, getContentLength returns
				// -1 and the total becomes currPos minus one.
				mFileLength = currPos + mConn.getContentLength();
				// 打开输入流，实时的写入文件
				is = mConn.getInputStream();
				// Only a 206 response appends to the existing bytes; a 200 response truncates the
				// file and writes it again from the start.
				os = new FileOutputStream(downFile, responseCode == 206);
				// Reads in chunks of at most 1024 bytes, reports progress after each non-empty
				// chunk, and stops when read returns -1.
				do {
					len = is.read(buffer);
					if (len > 0) {
						os.write(buffer, 0, len);
						currPos = currPos + len;
						mCallBack.downLoading(mFileLength, currPos);
					}
				} while (len != -1);
				// 下载完毕
				mCallBack.downLoadSuccess();
			} else {
				mCallBack.downLoadFail();
				// A response code other than 200 or 206 reports failure and also shows a toast
				// asking the user to check the network and retry.
				ToastUtils.toastShow(BaseInfo.gContext,"请检查网络后重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a malformed URL or a read or write error, reports failure
			// without showing a toast.
			mCallBack.downLoadFail();
		} finally {
			// Clears the reference without disconnecting, so after this point stopDownLoad only
			// reports the cancel.
			if (mConn != null) {
				mConn = null;
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Disconnects the connection if one is held, then always calls downLoadCancel.
	 */
	public void stopDownLoad(){
		if (mConn != null){
			mConn.disconnect();
		}
		mCallBack.downLoadCancel();
	}

	public interface DownLoadFileCallBack {
		/**
		 * Receives the expected total length and the number of bytes written so far, including
		 * bytes that were already on disk when the download resumed.
		 */
		void downLoading(int fileLength, int downloadLength);

		void downLoadSuccess();

		void downLoadFail();
		void downLoadCancel();
	}
}
