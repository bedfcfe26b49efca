/*
 * Resolves the on-device folders for modular component resources and keeps the installed and
 * latest server config JSON in KidsSpUtil, one entry per model type. Saved server configs are
 * keyed by their own modelType, and getModelType reads back the one stored under "model001".
 * fillItemDirs combines getResDir with FileUrlMd5ValueHelper to give each zip item its folder.
 */
package com.jalnoren.color.download;

import com.jalnoren.color.app.inithelper.config.ModelCompClassifyBean;
import com.jalnoren.color.app.inithelper.config.ModelCompClassifyConfigBean;
import com.jalnoren.color.app.inithelper.config.ModelCompItemBean;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsFileUtils;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKeyGroupFile;

import java.util.List;

/**
 * 模组化配置的目录、读取与缓存
 *
 * 获取本地安装的  config 配置
 *
 * 获取网络 版本的 config  配置
 *
 */
public class ColorModelConfigHelper {

	/**
	 * The download folder and the resource folder make the same root choice:
	 * KidsAppUtil.getFlagF() selects getAppDataDir, otherwise getFilesDir2, with the type as the
	 * sub path.
	 */
	public static String getDownloadDir(String type) {
		if (KidsAppUtil.getFlagF()) {
			return KidsFileUtils.getAppDataDir("clsCompResDown", type);
		}else{
			return KidsFileUtils.getFilesDir2("clsCompResDown", type);
		}
	}

	/**
	 * 模组化 资源内置或者解压目录
	 */
	public static String getResDir(String type) {
		if (KidsAppUtil.getFlagF()) {
			return KidsFileUtils.getAppDataDir("clsCompRes", type);
		}else{
			return KidsFileUtils.getFilesDir2("clsCompRes", type);
		}
	}

	public static String getModelType() {
		ModelCompClassifyConfigBean configBean = ColorModelConfigHelper.getServerConfig("model001");
		// Falls back to "model001" when no server config is cached under that key or its classify
		// list is empty; otherwise returns the modelType stored inside it.
		if (configBean == null || configBean.getClassifyList().isEmpty()) {
			return "model001";
		}else{
			return configBean.modelType;
		}
	}

	/**
	 * 读取缓存的已安装 config 配置
	 */
	public static ModelCompClassifyConfigBean getInstallConfig(String type) {
		// Reads the JSON stored under ModelConfigInstallJson with the type as suffix, the
		// install-side twin of getServerConfig.
		String json = KidsSpUtil.getWithSuffix(SpKeyGroupFile.ModelConfigInstallJson, type);
		return KidsGsonUtil.fromJson2(json, ModelCompClassifyConfigBean.class);
	}

	/**
	 * 读取缓存的网络上最新的 config 配置
	 */
	public static ModelCompClassifyConfigBean getServerConfig(String type) {
		String json = KidsSpUtil.getWithSuffix(SpKeyGroupFile.ModelConfigServerJson, type);
		return KidsGsonUtil.fromJson2(json, ModelCompClassifyConfigBean.class);
	}

	/**
	 * 缓存网络上最新的 config 配置
	 */
	public static void saveServerConfig(ModelCompClassifyConfigBean bean) {
		if (bean != null) {
			// Stored under the bean's own modelType, so getServerConfig with that type reads it
			// back; a null bean is ignored.
			KidsSpUtil.putWithSuffix(SpKeyGroupFile.ModelConfigServerJson, bean.modelType, KidsGsonUtil.toJson2(bean));
		}
	}

	public static void fillItemDirs(ModelCompClassifyConfigBean compClassifyConfigBean) {
		if (compClassifyConfigBean != null) {
			List<ModelCompClassifyBean> classifyList = compClassifyConfigBean.getClassifyList();
			for(ModelCompClassifyBean bean : classifyList){
				for(ModelCompItemBean item : bean.getItems()){
					// Only items whose fileUrl contains ".zip" get a folder, built as
					// resDir/classifyId/item.classify/md5-of-url; other items keep their itemDir
					// unchanged.
					if (item.fileUrl.contains(".zip")) {
						item.itemDir = String.format("%s/%s/%s/%s", getResDir(compClassifyConfigBean.modelType), bean.id, item.classify,
									FileUrlMd5ValueHelper.getMd5Value( item.fileUrl));
					}

				}
			}
		}
	}
}
