/*
 * Keeps privacy articles current through a singleton. Callers set the host, the article types and
 * the updated ids before fetching. fetchBatchVersions asks the server for every article's version,
 * and updateIfChanged starts downloadArticle for each version that differs from the saved one. The
 * download writes the HTML and version files and may set the show flag to "1". getArticleUrl later
 * chooses between the downloaded copy and the bundled asset. In-flight observers sit in a shared
 * list until they terminate.
 */
package com.ralbetec.android.productprivacy.base.ods;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.productprivacy.base.Constants;
import com.ralbetec.android.productprivacy.base.ProtocolMapping;
import com.ralbetec.android.productprivacy.base.utils.AppUtils;
import com.ralbetec.android.productprivacy.base.utils.AssetUtils;
import com.ralbetec.android.productprivacy.base.utils.FileUtils;
import com.ralbetec.android.productprivacy.base.utils.UriUtils;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks server versions of the privacy articles, downloads changed ones into the
 * app's files directory and resolves the URL to show for each article type.
 */
public class OdsManager implements IOds {

    /**
     * Synchronized because observers remove themselves on RxJava io threads while the fetch
     * methods add observers on the caller's thread.
     */
    private List disposables = Collections.synchronizedList(new ArrayList(4));
    /**
     * Its toString, with the brackets stripped, becomes the ArticleTypes request field: [1, 2, 5]
     * becomes "1, 2, 5".
     */
    private List articleTypes = new ArrayList(8);
    /**
     * Checked with contains on an autoboxed int, so it must hold Integer values for a type to
     * match.
     */
    private List updatedIds = new ArrayList(8);
    private PrivacyModel model;
    private String showLogPath;
    private String host;
    private boolean debugEnabled;
    private static final String logTag = "OdsManager";

    private OdsManager() {
    }

    /**
     * The JVM initializes Holder only once, on the first getInstance call, so the instance is
     * created lazily and created only once.
     */
    private static class Holder {
        private static OdsManager instance = new OdsManager();

        static OdsManager getHolderInstance() {
            return instance;
        }
    }

    public static OdsManager getInstance() {
        return Holder.getHolderInstance();
    }

    /**
     * Built from host on first use only, so a later setHost call does not change an existing
     * model; setHost must come first.
     */
    private PrivacyModel getModel() {
        if (model == null) {
            model = new PrivacyModel(host);
        }
        return model;
    }

    /**
     * Yields the files directory, the separator and then the name, e.g.
     * <filesDir>/privacy_show.log.
     */
    private String resolveFilePath(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.getContext().getFilesDir())
                .append(Constants.fileSeparator)
                .append(name);
        return sb.toString();
    }

    public String getShowLogPath() {
        if (showLogPath == null) {
            showLogPath = resolveFilePath("privacy_show.log");
        }
        return showLogPath;
    }

    /**
     * Path of the downloaded HTML for an article type; the matching version file comes from
     * ProtocolMapping.getLogName.
     */
    private String getSavedFilePath(int articleType) {
        return buildFilePath(ProtocolMapping.getHtmlName(articleType));
    }

    public String getVersionFilePath(int articleType) {
        return buildFilePath(ProtocolMapping.getLogName(articleType));
    }

    private String getAssetUrl(int articleType) {
        return resolveAssetUrl(ProtocolMapping.getHtmlName(articleType));
    }

    private String resolveAssetUrl(String name) {
        StringBuilder allPathSb = new StringBuilder();
        allPathSb.append("file:///android_asset/www/")
                .append(name);
        return allPathSb.toString();
    }


    public void setHost(String host) {
        this.host = host;
    }

    public void fetchBatchVersions() {
        DisposableObserver observer = new DisposableObserver<BaseResponse<BatchVersionList>>() {
            @Override
            public void onNext(BaseResponse response) {
                // Null or empty batch data ends the pass, and no article is downloaded.
                if (response == null || response.data == null || ((BatchVersionList) response.data).getUpdateVerList() == null
                        || ((BatchVersionList) response.data).getUpdateVerList().isEmpty())
                    return;

                List<BatchVersionList.BatchVersionBean> updateVerList = ((BatchVersionList) response.data).getUpdateVerList();
                for (BatchVersionList.BatchVersionBean bean : updateVerList) {
                    int actionType = bean.getArticleType();
                    String newServerVersion = bean.getUpdateVer();
                    updateIfChanged(actionType, newServerVersion);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                disposables.remove(this);
            }

            @Override
            public void onComplete() {
                disposables.remove(this);
            }
        };

        // Added before subscribing, because the terminal callbacks that remove it can only run
        // after subscribe.
        disposables.add(observer);
        String str = articleTypes.toString();
        // Removes the "[" and "]" from the list's toString; an empty list gives "[]" and so an
        // empty string.
        str = str.substring(1, str.length() - 1);
        getModel().fetchBatchVersion(str)
                .subscribe(observer);
    }

    /**
     * equals is called on the server version, so that version must not be null; a saved version
     * that differs or is absent starts a download.
     */
    private void updateIfChanged(int articleType, String newVersion) {
        String savedFileVersion = FileUtils.readStringFromPath(getVersionFilePath(articleType));
        if (!newVersion.equals(savedFileVersion)) {
            downloadArticle(articleType, newVersion);
        }
    }

    public void downloadArticle(final int articleType, final String version) {
        DisposableObserver observer = new DisposableObserver<String>() {
            @Override
            public void onNext(String s) {
                if (s != null) {
                    // The HTML is written before its version, so the version file is updated only
                    // after the content has been written.
                    saveArticle(articleType, s);
                    saveVersion(articleType, version);
                    // Only types listed in updatedIds can raise the show flag.
                    if (!updatedIds.contains(articleType)) {
                        return;
                    }

                    // Asset version "2.0" against downloaded version "2.1" differ, so the flag
                    // becomes "1" and the privacy notice is marked for showing again.
                    if (!readAssetVersion(articleType).equals(version)) {
                        updatePrivacyShowFlag("1");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                disposables.remove(this);
            }

            @Override
            public void onComplete() {
                disposables.remove(this);
            }
        };
        disposables.add(observer);
        getModel().fetchArticle(articleType)
                .subscribe(observer);
    }

    /**
     * After an app update the bundled asset wins even when a downloaded copy exists. Otherwise the
     * saved file is exposed as a content URI. A missing file or a null URI also falls back to the
     * asset.
     */
    public String getArticleUrl(int actionType) {
        if (AppUtils.isAppUpdated()) {
            return getAssetUrl(actionType);
        }
        String savedFilePath = getSavedFilePath(actionType);
        if (TextUtils.isEmpty(savedFilePath) || !FileUtils.isFileExists(savedFilePath)) {
            return getAssetUrl(actionType);
        } else {
            Uri uri = UriUtils.toContentUri(new File(savedFilePath));
            if (uri == null) {
                return getAssetUrl(actionType);
            }
            return uri.toString();
        }
    }

    /**
     * Builds the same path as resolveFilePath.
     */
    private String buildFilePath(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.getContext().getFilesDir())
                .append(Constants.fileSeparator)
                .append(name);
        return sb.toString();
    }


    /**
     * Returns the first line that holds the version meta tag, with either attribute order and
     * optional leading non-word characters. A line such as <meta name="version" content="3.1"/>
     * yields "3.1". With no match the method returns "", and that never equals a real version.
     */
    private String readAssetVersion(int actionType) {
        String allPath = getAssetUrl(actionType);
        String lineText = "";
        List<String> lines = AssetUtils.readAssetLines(allPath);
        for (String line : lines) {
            if (line.matches("\\W*(<meta name=\"version\" content=\"(.*)\"/>|<meta content=\"(.*)\" name=\"version\"/>)")) {
                lineText = line;
                break;
            }
        }
        Matcher matcher = Pattern.compile("<meta content=\"(.*)\" name=\"version\"/>").matcher(lineText);
        if (matcher.find()) {
            return matcher.group(1);
        }
        matcher = Pattern.compile("<meta name=\"version\" content=\"(.*)\"/>").matcher(lineText);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Writes the flag to privacy_show.log. Flag "0" also records the current version code. When
     * debugEnabled is set, the written value is read back for logging.
     */
    public void updatePrivacyShowFlag(String flag) {
        String showLogPath = getShowLogPath();
        FileUtils.writeStringToPath(showLogPath, flag);
        if ("0".equals(flag)) {
            AppUtils.saveCurrentVersionCode();
        }
        if (debugEnabled) {
            logDebug("updatePrivacyShowFlag saved read: " + FileUtils.readStringFromPath(showLogPath));
        }
    }

    /**
     * Replaces the list reference as given, so later changes the caller makes to that list are
     * seen here.
     */
    public void setArticleTypes(List articleTypes) {
        this.articleTypes = articleTypes;
    }

    public void setUpdatedIds(List updatedIds) {
        this.updatedIds = updatedIds;
    }

    public void saveArticle(int articleType, String s) {
        FileUtils.writeStringToPath(getSavedFilePath(articleType), s);
    }

    public void saveVersion(int articleType, String newServerVersion) {
        FileUtils.writeStringToPath(getVersionFilePath(articleType), newServerVersion);
    }

    /**
     * Writes at error level under the "OdsManager" tag, and only when debugEnabled is true.
     */
    private void logDebug(String msg) {
        if (!debugEnabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(msg);
        Log.e(logTag, sb.toString());
    }
}
