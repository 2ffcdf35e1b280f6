/*
 * Downloads a URL into a file under the external storage root on a background thread. downFile
 * starts the thread. downFileProc removes any existing file, opens an HTTP stream with
 * getInputStreamFromUrl and passes it to FileUtils.write2SDFromInput, which creates the directory
 * and file and copies the bytes. The caller of downFile gets no result, because the status code
 * stays inside the thread.
 */
package com.alvavo.tapmc.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载文件
 *
 */
public class DownloadFile {
	/* 下載檔案網址 */
	private URL url = null;

	/**
	 * 下載檔案到SD卡
	 * @param urlStr URL
	 */
	public void downFile(final String urlStr,final String path,final String fileName){
		new Thread(new Runnable() {
			@Override
			public void run() {
				downFileProc(urlStr, path, fileName);
			}
		}).start();

	}
	/**
	 * 下載檔案流程
	 */
	private int downFileProc(String urlStr, String path, String fileName){
		// Returns 0 on success, 1 when an existing file could not be deleted, and -1 when the
		// download or the write fails.
		InputStream inputStream = null;
		try{
			FileUtils fileUtils = new FileUtils();

			// Path and file name are joined directly and resolved against SDPATH. For example,
			// path "tapmc/" with "a.pdf" gives SDPATH + "tapmc/a.pdf", so the path needs its own
			// trailing slash.
			if(fileUtils.isFileExist(path + fileName))
			if(!fileUtils.isFileExistDelete(path + fileName))
				return 1;
			inputStream = getInputStreamFromUrl(urlStr);
			File resultFile = fileUtils.write2SDFromInput(path, fileName, inputStream);

			if(resultFile == null){
				return -1;
			}
		}catch (Exception e){
			e.printStackTrace();
			return -1;
		}finally{
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 0;
	}

	  /**
     * 根據URL得到輸入流
     *
     * @return InputStream
     */
    public InputStream getInputStreamFromUrl(String urlStr)
            throws MalformedURLException, IOException {
        // Keeps the URL in the url field and opens a connection with default settings.
        // getInputStream throws IOException on a connection failure or an HTTP error status.
        url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        return urlConn.getInputStream();
    }
	public class FileUtils {
		private String SDPATH;

		public String getSDPATH() {
			return SDPATH;
		}

		/**
		 * SDPATH ends with a slash so that relative names can be appended directly.
		 */
		public FileUtils() {
			//得到當前外部儲存裝置的目錄
			SDPATH = Environment.getExternalStorageDirectory() + "/";
		}

		public File creatSDFile(String fileName) throws IOException {
			File file = new File(SDPATH + fileName);
			file.createNewFile();

			return file;
		}

		/**
		 * mkdir creates only the last level, so the parents of dirName must already exist.
		 */
		public File creatSDDir(String dirName) {
			File dir = new File(SDPATH + dirName);
			dir.mkdir();

			return dir;
		}

		public boolean isFileExist(String fileName){
			File file = new File(SDPATH + fileName);
			return file.exists();
		}
		public boolean isFileExistDelete(String fileName){
			File file = new File(SDPATH + fileName);
			return file.delete();
		}

		public File write2SDFromInput(String path,String fileName,InputStream input){
			File file = null;
			OutputStream output = null;
			try{
				creatSDDir(path);
				file = creatSDFile(path + fileName);
				output = new FileOutputStream(file);
				// Copies in 4 KB chunks until read returns -1 at the end of the stream.
				byte [] buffer = new byte[1024 * 4];
				int length;
				while((length = input.read(buffer)) != -1){
					output.write(buffer, 0, length);
				}
				output.flush();
			}
			catch(Exception e){
				e.printStackTrace();
				file = null;
			}
			finally{
				try{
					output.close();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			// Null when the file could not be created or the copy failed.
			return file;
		}
	}

}
