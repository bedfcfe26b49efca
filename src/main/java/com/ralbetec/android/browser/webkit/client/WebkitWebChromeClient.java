/*
 * Connects WebView chrome events to an IWebViewContainer. It records load progress, passes trimmed
 * page titles to the container, routes fullscreen custom views through the container's
 * WebChromeClientProxy, and serves HTML file inputs. onShowFileChooser stores the page's callback
 * and then takes one of two routes. It either asks for camera permission and launches capture into
 * a temp file, or asks for storage permission (below API 33) and opens an image picker, a video
 * picker or a chooser dialog. Results are delivered through onActivityFilesResult, onFilePicked or
 * onFilePickCancelled, each of which answers a pending callback and then clears it. The activity
 * is held weakly, and when a lifecycle-aware activity is destroyed, its external Pictures folder
 * is emptied.
 */
package com.ralbetec.android.browser.webkit.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.browser.BrowserConfig;
import com.ralbetec.android.browser.core.WebChromeClientProxy;
import com.ralbetec.android.browser.core.client.IWebChromeClient;
import com.ralbetec.android.browser.core.dialog.MediaTypeChooseDialog;
import com.ralbetec.android.browser.core.view.IWebViewContainer;
import com.ralbetec.android.browser.webkit.R;
import com.ralbetec.android.protocollibrary.header.IBrowserTransform;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.PermissionUtils;
import com.ralbetec.android.util.TimeUtils;
import com.ralbetec.android.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;

public class WebkitWebChromeClient extends WebChromeClient implements IWebChromeClient {

  private IWebViewContainer webViewContainer;
  private int progress;
  private CustomViewCallback customViewCallback;
  /**
   * Multi-URI callback saved by onShowFileChooser; it is answered at most once and then set to
   * null by the pick, result or cancel handlers.
   */
  private ValueCallback valuesCallback;
  /**
   * Single-URI callback; when both callbacks are set, the pick and result handlers answer the
   * multi-URI one and leave this one untouched.
   */
  private ValueCallback valueCallback;
  /**
   * 拍照 Uri
   */
  private Uri cameraImageUri = null;
  /**
   * The container's proxy gets this fixed wrapper rather than the WebView's callback. It forwards
   * to the callback most recently stored by onShowCustomView and does nothing after
   * onHideCustomView has cleared it.
   */
  private final WebChromeClientProxy.CustomViewCallbackProxy customViewCallbackProxy =
      new WebChromeClientProxy.CustomViewCallbackProxy() {

    @Override
    public void onCustomViewHidden() {
      if (customViewCallback != null) {
        customViewCallback.onCustomViewHidden();
      }
    }
  };
  /**
   * Weak, so the client does not keep the activity reachable; both reads of it check for null
   * first.
   */
  private WeakReference activityRef;

  public WebkitWebChromeClient(IWebViewContainer webViewContainer, Activity activity) {
    this.webViewContainer = webViewContainer;
    this.activityRef = new WeakReference(activity);
    // Only lifecycle-aware activities get cleanup. On destroy, the Pictures folder is emptied and
    // the observer removes itself, so it runs once.
    if (activity instanceof LifecycleOwner) {
      ((LifecycleOwner) activity).getLifecycle().addObserver(
          new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source,
                @NonNull Lifecycle.Event event) {
              if (Lifecycle.Event.ON_DESTROY == event) {
                deletePictures(activity);
                ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
              }
            }
          });
    }
  }

  private void chooseFileWithPermission(Activity activity,
      final FileChooserParams fileChooserParams) {
    // Permission requests go through the transform set on BrowserConfig. Without one, no picker
    // can open, so the page's callback is answered with null.
    IBrowserTransform iBrowserTransform = BrowserConfig.getInstance().getiBrowserTransform();
    if (iBrowserTransform == null) {
      onFilePickCancelled();
      return;
    }
    // From API 33 the picker opens directly. Below that, READ and WRITE external storage must both
    // be granted, and a denial cancels the pick and shows a toast.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // Android 13+ (API 33+)
      openFileChooser(activity, fileChooserParams);
    } else {
      iBrowserTransform.requestPermissions(
          new String[]{
              "android.permission.READ_EXTERNAL_STORAGE",
              "android.permission.WRITE_EXTERNAL_STORAGE"
          }, new PermissionUtils.SimpleCallback() {
            @Override
            public void onDenied() {
              onFilePickCancelled();
              ToastUtil.showToast(activity, R.string.browser_ui_need_storage_permission);
            }

            @Override
            public void onGranted() {
              openFileChooser(activity, fileChooserParams);
            }
          });
    }
  }

  /**
   * 创建图片文件
   *
   * @return File
   * @throws IOException e
   */
  private File createImageFile(Activity activity) throws IOException {
    // The temp file name is JPEG_, the yyyyMMdd_HHmmss time, an underscore, a random suffix added
    // by createTempFile, and .jpg. It lives in the app's external Pictures folder, which is the
    // folder deletePictures empties.
    String timeStamp =
        TimeUtils.date2String(new Date(), "yyyyMMdd_HHmmss");
    String imageFileName = "JPEG_" + timeStamp + "_";
    File image =
        File.createTempFile(imageFileName, ".jpg",
            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        );
    image.deleteOnExit();
    return image;
  }

  /**
   * 删除图片
   */
  private void deletePictures(Activity activity) {
    // Deletes every entry listed in the app's external Pictures folder. Any exception is logged
    // and swallowed, so destroy handling goes on.
    try {
      File picFolder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
      if (picFolder != null && picFolder.exists() && picFolder.isDirectory()) {
        File[] files = picFolder.listFiles();
        if (!ArrayUtils.isEmpty(files)) {
          for (File file : files) {
            FileUtils.delete(file);
          }
        }
      }
    } catch (Exception e) {
      L.d("WebkitWebChromeClient", "deleteImage error: " + e.getMessage());
    }
  }

  private String joinAcceptTypes(String[] acceptTypes) {
    return acceptTypes == null || acceptTypes.length == 0 ?
        "*/*" : TextUtils.join(",", acceptTypes);
  }

  /**
   * 打开相册
   * 如果支持多类型，使用底部弹窗选择
   */
  private void openFileChooser(Activity activity, FileChooserParams fileChooserParams) {
    String acceptType = joinAcceptTypes(fileChooserParams.getAcceptTypes());
    // 检查支持的类型
    boolean supportsImage = acceptType.contains("image");
    boolean supportsVideo = acceptType.contains("video");

    // 如果只支持图片或只支持视频，直接打开相册
    if (supportsImage && !supportsVideo) {
      // Request code 1001 marks a picker result, whose URIs onActivityFilesResult passes on
      // unchanged, unlike camera code 1002.
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("image/*");
      activity.startActivityForResult(Intent.createChooser(intent, "选择照片"),
          1001);
      return;
    }

    if (supportsVideo && !supportsImage) {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("video/*");
      activity.startActivityForResult(Intent.createChooser(intent, "选择视频"),
          1001);
      return;
    }

    // 同时支持图片和视频，使用自定义Dialog
    try {
      MediaTypeChooseDialog dialog = new MediaTypeChooseDialog(activity,
          new MediaTypeChooseDialog.MediaTypeChooseCallback() {
            @Override
            public void onMediaTypeChosen(MediaTypeChooseDialog.MediaType type) {
              Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
              Intent chooserIntent;

              // Any type other than VIDEO falls back to the image picker.
              switch (type) {
                case VIDEO:
                  intent.setType("video/*");
                  chooserIntent = Intent.createChooser(intent, "选择视频");
                  break;
                default:
                  intent.setType("image/*");
                  chooserIntent = Intent.createChooser(intent, "选择照片");
                  break;
              }

              activity.startActivityForResult(chooserIntent, 1001);
            }

            @Override
            public void onCancel() {
              // Dismissing the dialog answers the page with null, so its pending file request is
              // ended.
              onFilePickCancelled();
            }
          });
      dialog.show();
    } catch (Exception e) {
      onFilePickCancelled();
      L.d("WebkitWebChromeClient", "choosePicture failed, error message = " + e.getMessage());
    }
  }

  /**
   * 拍照
   */
  @Nullable
  private Intent createCameraIntent() {
    // Returns null when the activity is gone, no app handles image capture, or the temp file
    // cannot be created; the caller then cancels the pick.
    Activity activity = (Activity) activityRef.get();
    if (activity == null) {
      return null;
    }
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // 确保有应用可以处理这个 Intent
    if (takePictureIntent.resolveActivity(activity.getPackageManager()) == null) {
      return null;
    }
    File photoFile;
    try {
      photoFile = createImageFile(activity);
    } catch (IOException ex) {
      return null;
    }
    if (photoFile != null) {
      // The URI is kept in cameraImageUri because the camera writes to EXTRA_OUTPUT, and the
      // result for 1002 is built from this field rather than from the returned URIs.
      cameraImageUri = FileUtils.file2Uri(activity, photoFile);
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
    }
    return takePictureIntent;
  }

  @Override
  public void onActivityFilesResult(int requestCode, Uri[] uris) {
    try {
      // Ignored when no page callback is pending, for example a second result after one was
      // already delivered or cancelled.
      if (valueCallback != null || valuesCallback != null) {
        // 拍照返回时，使用拍照图片的 uri 构建 Uri[]
        if (1002 == requestCode) {
          // For request 1002 the passed uris are replaced by the saved file URI; if none was
          // saved, the pick is cancelled.
          if (cameraImageUri != null) {
            uris = new Uri[]{
                cameraImageUri
            };
          } else {
            onFilePickCancelled();
            return;
          }
        }

        if (valuesCallback != null) {
          valuesCallback.onReceiveValue(uris);
          valuesCallback = null;
        } else {
          // A single-value callback gets only the first URI, is not called at all when the array
          // is null or empty, and is cleared either way.
          if (uris != null && uris.length > 0) {
            valueCallback.onReceiveValue(uris[0]);
          }
          valueCallback = null;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 文件选择取消处理
   */
  @Override
  public void onFilePickCancelled() {
    // Clears the camera URI and answers each pending callback with null, so a later result for
    // this request finds nothing pending and is ignored.
    cameraImageUri = null;
    if (valueCallback != null) {
      valueCallback.onReceiveValue(null);
      valueCallback = null;
    }

    if (valuesCallback != null) {
      valuesCallback.onReceiveValue(null);
      valuesCallback = null;
    }
  }

  @Override
  public void onFilePicked(Uri[] uri) {
    // Same delivery rules as onActivityFilesResult, but without the camera substitution: the URIs
    // are passed on as given.
    try {
      if (valueCallback != null || valuesCallback != null) {
        if (valuesCallback != null) {
          valuesCallback.onReceiveValue(uri);
          valuesCallback = null;
        } else {
          if (uri != null && uri.length > 0) {
            valueCallback.onReceiveValue(uri[0]);
          }
          valueCallback = null;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public int getProgress() {
    return progress;
  }

  /**
   * 通知自定义视图框架更新
   */
  @Override
  public void onHideCustomView() {
    // Asks the container's proxy to remove the fullscreen view, then drops the callback so the
    // proxy wrapper stops forwarding.
    WebChromeClientProxy webChromeClientProxy = webViewContainer.getWebChromeClientProxy();
    if (webChromeClientProxy != null) {
      webChromeClientProxy.hideCustomView();
    }
    customViewCallback = null;
  }

  /**
   * 当前加载的进度
   *
   * @param webView view
   * @param newProgress progress
   */
  @Override
  public void onProgressChanged(WebView webView, int newProgress) {
    super.onProgressChanged(webView, newProgress);
    // Stores the latest WebView progress, 0 to 100, for getProgress.
    progress = newProgress;
  }

  @Override
  public void onReceivedTitle(WebView webView, String title) {
    super.onReceivedTitle(webView, title);
    // Blank or whitespace-only titles are skipped, so the container keeps its previous title;
    // others are trimmed, so "  Home " becomes "Home".
    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
      webViewContainer.setTitle(title.trim());
    }
  }

  /**
   * 通知视图框架更新自定义视图
   */
  @Override
  public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
    // The WebView's callback is stored and the fixed wrapper is passed on. If the container has no
    // proxy, nothing is shown, but the callback is still kept.
    this.customViewCallback = customViewCallback;
    WebChromeClientProxy webChromeClientProxy = webViewContainer.getWebChromeClientProxy();
    if (webChromeClientProxy != null) {
      webChromeClientProxy.onShowCustomView(view, customViewCallbackProxy);
    }
  }

  @Override
  public boolean onShowFileChooser(
      WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
    // The callback is saved first, so every later path, including permission denial and launch
    // failure, can answer it.
    this.valuesCallback = valueCallback;
    Activity activity = (Activity) activityRef.get();
    if (activity == null) {
      return true;
    }
    // Capture mode opens the camera directly once CAMERA permission is granted. A denial, a
    // missing transform, no camera app or a launch error all cancel the pick; without capture, the
    // storage-permission and picker path runs.
    boolean captureEnabled = fileChooserParams != null && fileChooserParams.isCaptureEnabled();
    if (captureEnabled) {
      // 存在 capture 属性，表示调用摄像头拍照，无需弹窗
      IBrowserTransform iBrowserTransform = BrowserConfig.getInstance().getiBrowserTransform();
      if (iBrowserTransform != null) {
        iBrowserTransform.requestPermissions(new String[] {"android.permission.CAMERA"},
            new PermissionUtils.SimpleCallback() {
              @Override
              public void onDenied() {
                onFilePickCancelled();
                ToastUtil.showToast(activity, R.string.browser_ui_need_camera_permission);
              }

              @Override
              public void onGranted() {
                try {
                  Intent intent = createCameraIntent();
                  if (intent != null) {
                    activity.startActivityForResult(intent,
                        1002);
                  } else {
                    onFilePickCancelled();
                  }
                } catch (Exception e) {
                  onFilePickCancelled();
                  L.d("WebkitWebChromeClient", "open camera error, msg: " + e.getMessage());
                }
              }
            });
      } else {
        onFilePickCancelled();
      }
    } else {
      chooseFileWithPermission(activity, fileChooserParams);
    }
    // Returning true tells WebView that this client has taken the request and will answer the
    // callback.
    return true;
  }

}
