/*
 * Downloads one URL over HttpURLConnection into a named file inside a folder at the external
 * storage root, yielding the saved path or null. It runs as an AsyncTask through download, or on
 * the calling thread through downloadSync. An instance from getInstanceWithProgress shows a
 * horizontal progress dialog with a Cancel button, fed by byte counts published while copying,
 * whereas getInstance creates one without a dialog. Listener, debug flag and folder should be set
 * before download, since the worker reads them once it starts.
 */
package com.telnotec.base.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.telnotec.base.R;
import com.telnotec.base.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

/**
 * 파일 다운로더
 */
public final class FileDownloader extends AsyncTask<String, Integer, String> {
    private static final String TAG = FileDownloader.class.getSimpleName();
    /**
     * Folder name relative to the external storage root, replaceable through setDownloadFolder
     * before the download starts.
     */
    private static final String DEFAULT_DOWNLOAD_DIR = "Downloads";
    private Activity mActivity;
    /**
     * Called on the main thread from onPostExecute: onSuccess with the saved file path, onFail for
     * every null result, including cancel, a non-200 response or a missing card.
     */
    public interface OnFileDownloadListener {
        public void onSuccess(String file);

        public void onFail();
    }

    /**
     * Gates only the MM error logs; exceptions are logged regardless.
     */
    private boolean mDebug;
    private ProgressDialog mProgressDialog;
    private OnFileDownloadListener mOnFileDownloadListener;
    private String mDownloadFolderName;
    /**
     * Running total of bytes written, added to by each progress update and shown as the dialog's
     * progress.
     */
    private int mProgress;
    /**
     * Set only by the three-argument download; when null or empty, no extra request headers are
     * sent.
     */
    private Map<String, String> mCustomHeader;

    /**
     * This form leaves mProgressDialog and mActivity null, so every dialog step below is skipped.
     */
    private FileDownloader() {
        mDownloadFolderName = DEFAULT_DOWNLOAD_DIR;
    }

    private FileDownloader(Activity activity) {
        mDownloadFolderName = DEFAULT_DOWNLOAD_DIR;
        mActivity = activity;
        initProgressDialog(activity);
    }

    /**
     * 다운로더 객체를 반환합니다.
     *
     * @return FileDownloader 객체
     */
    public static FileDownloader getInstanceWithProgress(Activity activity) {
        return new FileDownloader(activity);
    }

    public static FileDownloader getInstance() {
        return new FileDownloader();
    }

    public void setOnFileDownloadListener(OnFileDownloadListener listener) {
        mOnFileDownloadListener = listener;
    }

    /**
     * 프로그레스 다이얼로그를 생성합니다.
     */
    private void initProgressDialog(Activity activity) {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // cancel(false) does not interrupt the worker; the copy loop notices isCancelled after its
        // next chunk and stops there.
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel(false);
            }
        });
        // Back press and outside touches cannot close the dialog, leaving the Cancel button as the
        // only way out during a download.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgress(0);
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void setDownloadFolder(String folderName) {
        mDownloadFolderName = folderName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
    }

    /**
     * The header map is stored before execute because doInBackground reads it on the worker
     * thread; an AsyncTask can be executed only once, so each download needs a new instance.
     */
    public void download(String url, Map<String, String> customHeader, String fileName) {
        mCustomHeader = customHeader;
        this.execute(url, fileName);
    }

    public void download(String url, String fileName) {
        this.execute(url, fileName);
    }

    /**
     * 다운로드 Proress Dialog와 상관없이 파일을 Synchronous 하게 다운받음.
     * 프로그레스 다이얼로그 미 사용시 사용시 오래 걸릴 것으로 판단되는 다운로드는 Thread를 생성해서 호출 해야 함.
     *
     * @return download 성공시 파일 경로, 실패시 null 반환
     */
    public String downloadSync(String url, String fileName) {
        // Runs on the caller's thread and skips onPreExecute and onPostExecute, so no dialog is
        // shown and no listener is called; the path is only returned.
        return this.doInBackground(url, fileName);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected String doInBackground(String... params) {
        String urlParam = params[0];
        String fileNameParam = params[1];
        String resultFilePath;
        // These checks sit outside the try, so the IllegalArgumentException reaches the caller
        // instead of becoming a null result.
        if (TextUtils.isEmpty(urlParam)) {
            throw new IllegalArgumentException("URL is not assigned");
        }
        if (TextUtils.isEmpty(fileNameParam)) {
            throw new IllegalArgumentException("File Name is not assigned");
        }

        if (!isSDCardMounted()) {
            if (mDebug) Log.e(TAG, "MM No SDCard");
            return null;
        }

        HttpURLConnection conn = null;
        FileOutputStream fileOutputStream = null;
        BufferedInputStream inputStream = null;
        try {
            URL url = new URL(urlParam);
            conn = (HttpURLConnection) url.openConnection();

            // Each map entry is added as a request property before connect, since headers cannot
            // be set once the connection is open.
            if (!Utils.isEmptyHash(mCustomHeader)) {
                Set<String> keys = mCustomHeader.keySet();
                for (String key : keys) {
                    conn.addRequestProperty(key, mCustomHeader.get(key));
                }
            }

            conn.connect();

            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (mDebug) Log.e(TAG, "MM responseCode is not 200, " + responseCode);
                return null;
            }

            // getContentLength is -1 when the server sends no length, and that value then becomes
            // the dialog's max.
            int availableSize = conn.getContentLength();
            if (mProgressDialog != null) {
                mProgressDialog.setMax(availableSize);
            }

            // Checked again after the network round trip, since the card can be unmounted while
            // connecting.
            if (!isSDCardMounted()) {
                if (mDebug) Log.e(TAG, "MM No SDCard");
                return null;
            }

            File outputFile = getDownloadFile(fileNameParam);
            // getDownloadFile may have just created an empty file; opening the stream truncates
            // any existing file of the same name, so earlier content is overwritten.
            fileOutputStream = new FileOutputStream(outputFile);

            byte[] buffer = new byte[4096];

            inputStream = new BufferedInputStream(conn.getInputStream());

            // Copies at most 4096 bytes per read until end of stream; a 10000-byte body whose
            // reads fill the buffer is written as 4096, 4096 and 1808 bytes, publishing each
            // count.
            for (int read = inputStream.read(buffer, 0, buffer.length); read != -1; read = inputStream.read(buffer, 0, buffer.length)) {
                fileOutputStream.write(buffer, 0, read);
                publishProgress(read);

                // Checked after every write, so a cancel removes the partly written file and
                // returns null, which onCancelled then turns into onFail.
                if (isCancelled()) {
                    deleteFile(outputFile.getPath());
                    if (mDebug) Log.e(TAG, "MM canceled");
                    return null;
                }
            }
            resultFilePath = outputFile.getPath();
        } catch (Exception e) {
            resultFilePath = null;
            Log.e(TAG, "file downloading", e);
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "streams close", e);
            }
        }

        return resultFilePath;
    }

    private boolean isSDCardMounted() {
        String ext = Environment.getExternalStorageState();
        return ext.equals(Environment.MEDIA_MOUNTED);
    }

    public File getDownloadFolder() {
        // The folder sits directly under the external storage root, and mkdir creates only this
        // one level.
        File rootFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), mDownloadFolderName);
        if (!rootFolder.exists()) {
            rootFolder.mkdir();
        }
        return rootFolder;
    }

    /**
     * 파일 이름만 주어진다면, 다운로드 폴더에 생성된 파일을 넘겨줍니다.
     */
    private File getDownloadFile(String fileName) {
        File tempFile = new File(getDownloadFolder(), fileName);
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (Exception e) {
                Log.e(TAG, "tempFileGeneration", e);
            }
        }
        return tempFile;
    }

    private void deleteFile(String filePath) {
        File f = new File(filePath);
        f.delete();
    }

    @Override
    protected void onPostExecute(String resultFilePath) {
        super.onPostExecute(resultFilePath);
        dismissProgressDialog();
        if (mOnFileDownloadListener != null) {
            // A null or empty path counts as failure.
            if (!TextUtils.isEmpty(resultFilePath)) {
                mOnFileDownloadListener.onSuccess(resultFilePath);
            } else {
                mOnFileDownloadListener.onFail();
            }
        }
    }

    @Override
    protected void onCancelled(String resultFilePath) {
        // AsyncTask calls this instead of onPostExecute after a cancel, so routing to
        // onPostExecute(null) still dismisses the dialog and reports onFail.
        onPostExecute(null);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the byte count of a single chunk, not a total; updateProgressDialog
        // accumulates it.
        updateProgressDialog(values[0]);
    }

    /**
     * 프로그레스 다이얼로그를 화면에 표시 합니다.
     */
    private void showProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    /**
     * 프로그레스 다이얼로그를 미 표시합니다.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            // Dismiss is skipped while the activity is finishing; mActivity is non-null here
            // because the dialog exists only when an activity was given.
            if (!mActivity.isFinishing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * 프로그레스 다이얼로그의 업데이트 값을 설정합니다
     */
    private void updateProgressDialog(int progress) {
        if (mProgressDialog != null) {
            // For example, chunks of 4096, 4096 and 1808 bring mProgress to 4096, 8192 and then
            // 10000, matching a content length of 10000.
            mProgress += progress;
            mProgressDialog.setProgress(mProgress);
        }
    }
}
