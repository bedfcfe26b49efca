/*
 * Holds the inputs for one theme package download, assembled through a fluent builder. Each setter
 * stores one value and returns the same builder so calls can be chained, and build() hands that
 * builder to the private constructor. The init block reads every value once through the builder's
 * getters, so setter calls made after build() do not change an instance already built.
 */
package com.jalnoren.color.download.theme

class PackageDownloadParam private constructor(builder: Builder) {
    val themeId: String
    val downloadUrl: String
    val title: String
    val fileMd5: String
    val rootPath: String
    private val version: Int

    init {
        this.themeId = builder.getThemeId()
        this.downloadUrl = builder.getDownloadUrl()
        this.title = builder.getTitle()
        this.fileMd5 = builder.getFileMd5()
        this.rootPath = builder.getRootPath()
        this.version = builder.getVersion()
    }




    class Builder {
        fun getDownloadUrl(): String {
            return downloadUrl
        }

        fun getFileMd5(): String {
            return fileMd5
        }

        /**
         * Returns the value given to setStorePath, which the built object exposes as rootPath.
         */
        fun getRootPath(): String {
            return storePath
        }

        fun getThemeId(): String {
            return themeId
        }

        fun getTitle(): String {
            return title
        }

        fun getVersion(): Int {
            return version
        }

        /**
         * build() checks nothing, so any field never set reaches the built object with the default
         * given here.
         */
        private var themeId: String = ""
        private var downloadUrl: String = ""
        private var title: String = ""
        private var fileMd5: String = ""
        /**
         * Stays at 1000 unless setVersion is called before build().
         */
        private var version: Int = 1000
        private var storePath: String = ""

        /**
         * 创建主题包下载参数
         */
        fun build(): PackageDownloadParam {
            return PackageDownloadParam(this)
        }

        fun setStorePath(storePath: String): Builder {
            this.storePath = storePath
            return this
        }

        fun setDownloadUrl(downloadUrl: String): Builder {
            this.downloadUrl = downloadUrl
            return this
        }

        fun setFileMd5(fileMd5: String): Builder {
            this.fileMd5 = fileMd5
            return this
        }


        fun setThemeId(themeId: String): Builder {
            this.themeId = themeId
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setVersion(version: Int) : Builder {
            this.version = version
            return this
        }

    }

    override fun toString(): String {
        // The version field is left out of this text.
        return "PackageDownloadParam(themeId='$themeId', downloadUrl='$downloadUrl', title='$title', fileMd5='$fileMd5', rootPath='$rootPath')"
    }
}
