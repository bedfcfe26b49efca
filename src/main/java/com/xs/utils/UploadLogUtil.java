/*
 * Uploads the app's crash.txt log from the external files directory to a log endpoint in
 * compressed chunks and reports the outcome through an UploadLogListener. upload checks the
 * network, whether the file exists and its size, then claims a busy flag. It reads the file in
 * blocks of up to 5 MB, zips each block into a scratch file, Base64-encodes it and posts it
 * through uploadChunk. Chunks that fail are collected with their sequence numbers and retried
 * once, and the crash file is truncated only when none remain. One shared instance comes from
 * getInstance.
 */
package com.xs.utils;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import com.xs.impl.UploadLogListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadLogUtil {
    private static UploadLogUtil instance;

    private final String tag = "UploadLogUtil";

    /**
     * Result codes passed to listener.onResult; the message argument is a description, except on
     * success, where it carries the task_id.
     */
    private final int CODE_SUCCESS = 0;
    private final int CODE_BUSY = 1;
    private final int CODE_NO_FILE = 2;
    private final int CODE_EMPTY_FILE = 3;
    private final int CODE_UPLOAD_FAILED = 4;
    private final int CODE_NO_NETWORK = 5;

    /**
     * Set under the instance lock in upload so that only one upload runs at a time, and cleared in
     * upload's finally block.
     */
    private volatile boolean uploading = false;

    private UploadLogUtil() {
    }



    /**
     * Empties the file in place to zero bytes rather than deleting it, so the path stays valid for
     * later logging; a null or missing file is ignored and I/O errors are only printed.
     */
    private void truncateFile(File file) {
        if (file != null && file.exists()) {
            try {
                RandomAccessFile r = new RandomAccessFile(file, "rw");
                FileChannel channel = r.getChannel();
                channel.truncate(0);
                r.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole file into one array sized from file.length() and returns its Base64 text
     * without line breaks; on any exception it returns the empty string.
     */
    private String fileToBase64(File file) {
        Log.e(tag, "get base64 for zip");
        String base64 = "";
        try {
            FileInputStream inputFile = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            byte[] encode = buffer;
            base64 = Base64.encodeToString(encode, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static UploadLogUtil getInstance() {
        synchronized (UploadLogUtil.class) {
            if (instance == null) {
                instance = new UploadLogUtil();
            }
        }
        return instance;
    }

    // isTransmission: true on the first pass (failures are queued), false when retrying queued chunks
    private void uploadChunk(String file, String applicationId, String uid, String t, int seq,
                             String task_id, boolean isTransmission, List<String> files,
                             List<Integer> seqs) {

        Log.e(tag, "upload log start");
        try {
            // applicationId, uid, t and task_id fill the placeholders in that order and seq is
            // appended directly, so all chunks of one upload share t and task_id and differ only
            // in seq.
            String beginUrl = "https://log.client.example/bus";
            String temp = "?eid=49&est=49&applicationId=%1s&uid=%2s&t=%3s&device_type=android&seq=" + seq + "&task_id=%4s";
            String burl = beginUrl + temp;
            String url = String.format(burl, applicationId, uid, t, task_id);

            URL internetUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) internetUrl.openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("ser-Agent", "Fiddler");
            //设置请求的策略，在主线程中访问网络StrictMode方法检查不推荐
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
            printWriter.print(file);
            printWriter.flush();
            printWriter.close();
            // Counts as success only for HTTP 200 with a final URL equal to the requested one, so
            // a response reached through a redirect is treated as a failure.
            boolean isUploadSuccess = connection.getResponseCode() == HttpURLConnection.HTTP_OK
                    && internetUrl.toString().equals(connection.getURL().toString());
            if (isUploadSuccess) {
                Log.e(tag, "upload success");
                // On a retry pass, success dequeues the chunk: files.remove drops the first string
                // equal to the chunk's Base64 text, and seqs.remove(Integer) removes that value
                // rather than an index.
                if (!isTransmission) {
                    files.remove(file);
                    seqs.remove(Integer.valueOf(seq));
                }
            } else {
                // A failed retry returns without touching the lists, leaving the chunk queued so
                // that upload sees non-empty lists and reports failure.
                if (!isTransmission) {
                    Log.e(tag, "upload retransmission failure");
                    return;
                }
                Log.e(tag, "upload failed");
                // First-pass failures append the chunk text and its seq together, keeping both
                // lists index-aligned for the retry loop.
                files.add(file);
                seqs.add(seq);
            }

        } catch (Exception e) {
            Log.e(tag, "happen  exception ");
            e.printStackTrace();
            // Exceptions such as timeouts or connect errors follow the same rule as a non-200
            // response.
            if (!isTransmission) {
                Log.e(tag, "upload retransmission failure by exception");
                return;
            }
            Log.e(tag, "upload failed by exception");
            files.add(file);
            seqs.add(seq);
        }

    }

    public void upload(Context context, String applicationId, String uid,
                       UploadLogListener listener) {
        // The early checks run in order (network, file existence, length, busy flag), and each
        // reports its own code before any file work starts.
        if (!NetWorkUtil.getInstance().isNetworkAvailable(context)) {
            listener.onResult(CODE_NO_NETWORK, "Please check the network status");
            Log.e(tag, "no network");
            return;
        }

        File file = new File(context.getExternalFilesDir(null) + "/" + "crash.txt");
        if (!file.exists()) {
            listener.onResult(CODE_NO_FILE, "The file is not exists");
            Log.e(tag, "The file is not exists");
            return;
        }

        if (file.length() <= 0) {
            listener.onResult(CODE_EMPTY_FILE, "The file'length is zero");
            Log.e(tag, "The file'length is zero");
            return;
        }

        // Check-and-set under the lock so two concurrent callers cannot both start; the second one
        // gets CODE_BUSY.
        synchronized (this) {
            if (uploading) {
                listener.onResult(CODE_BUSY, "The file is being uploaded");
                Log.e(tag, "The file is being uploaded");
                return;
            }
            uploading = true;
        }
        List<String> files = new ArrayList<>();
        List<Integer> seqs = new ArrayList<>();
        // t is epoch seconds, and task_id is the MD5 of t, applicationId and uid concatenated;
        // task_id is also what the listener receives on success.
        String t = String.valueOf(new Date().getTime() / 1000);
        String task_id = MD5Utils.getStringMd5(t + applicationId + uid);
        // Scratch zip reused for every chunk: each iteration overwrites it (append false), and
        // finally deletes it.
        File local_file = new File(context.getExternalFilesDir(null) + "/" + "SDK_temp_file.zip");


        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // Each read fills at most 5 MB, so a 12 MB crash file yields at least three chunks
            // with seq 1, 2, 3; read may return fewer bytes, and len limits what is zipped.
            byte[] buffer = new byte[5 * 1024 * 1024];
            int index = 1;
            int len;
            uploading = true;
            while ((len = inputStream.read(buffer)) != -1) {
                FileOutputStream out = new FileOutputStream(local_file, false);
                ZipOutputStream zipOutputStream = new ZipOutputStream(out);
                // Every chunk is a standalone zip archive holding one entry named after the crash
                // file, so the endpoint receives independent archives, not one split archive.
                zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
                Log.e(tag, "index: " + index);
                Log.e(tag, "compress file start");
                zipOutputStream.write(buffer, 0, len);
                Log.e(tag, "compress file end");
                zipOutputStream.flush();
                zipOutputStream.close();
                out.flush();
                out.close();
                String base64 = fileToBase64(local_file);
                uploadChunk(base64, applicationId, uid, t, index, task_id, true, files, seqs);
                index += 1;
            }
            // Empty lists mean every first-pass chunk succeeded, so the log is cleared and the
            // task_id reported.
            if (files.size() == 0 && seqs.size() == 0) {
                truncateFile(file);
                listener.onResult(CODE_SUCCESS, task_id);
            } else if (files.size() == seqs.size()) {
                // Retries iterate over copies because uploadChunk removes successful entries from
                // files and seqs during the loop, which would shift indexes in the originals.
                List<String> uninitializedFiles = new ArrayList<>();
                List<Integer> uninitializedSeqs = new ArrayList<>();
                uninitializedFiles.addAll(files);
                uninitializedSeqs.addAll(seqs);
                for (int i = 0; i < uninitializedFiles.size(); i++) {
                    uploadChunk(uninitializedFiles.get(i), applicationId, uid, t, uninitializedSeqs.get(i),
                            task_id, false, files, seqs);
                }
                // Entries left after the single retry pass mean failure; the crash file is kept,
                // so a later call resends it whole.
                if (files.size() != 0 && seqs.size() != 0) {
                    listener.onResult(CODE_UPLOAD_FAILED, "Log upload fail");
                } else {
                    truncateFile(file);
                    listener.onResult(CODE_SUCCESS, task_id);
                }
            } else {
                listener.onResult(CODE_UPLOAD_FAILED, "Log upload fail");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onResult(CODE_UPLOAD_FAILED, "Log upload fail");
        } catch (IOException e) {
            e.printStackTrace();
            listener.onResult(CODE_UPLOAD_FAILED, "Log upload fail");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                // Deletes the scratch zip and releases the busy flag once the attempt ends, so the
                // next call is not rejected with CODE_BUSY.
                local_file.delete();
                uploading = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
