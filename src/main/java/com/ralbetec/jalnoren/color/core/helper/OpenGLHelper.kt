/*
 * Wraps OpenGL ES 2.0 calls that make textures from bitmaps, build an offscreen framebuffer with a
 * colour texture attached, and read a texture's pixels back into a Bitmap through a temporary
 * framebuffer. Every method needs a current GL context on the calling thread. Both readback
 * methods save the current framebuffer binding, attach the texture and a depth renderbuffer to a
 * new framebuffer, read the pixels, and then delete those objects and restore the saved binding in
 * a finally block. The two bitmap texture creators return -1 for a null or recycled bitmap, and
 * the delete helpers ignore id 0. Framebuffer status is checked and logged only when
 * KidsAppUtil.getFlagF() returns true.
 */
package com.ralbetec.jalnoren.color.core.helper

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import android.util.Log
import com.jalnoren.color.utils.KidsAppUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

object OpenGLHelper {

    /**
     * 根据比例算出正常的OpenGL坐标
     *
     * @param offsetXRatio 水平方向的偏移比例
     * @param offsetYRatio 竖直方向的偏移比例
     * @return first是水平偏移，second是竖直方向的偏移
     */
    fun toNormalizedCoords(offsetXRatio: Float, offsetYRatio: Float): FloatArray {
        // Maps 0..1 ratios, where y grows downward, to normalized device coordinates in -1..1,
        // where y grows upward. For example, (0,0) gives (-1,1), (0.5,0.5) gives (0,0) and (1,1)
        // gives (1,-1). Index 0 holds x and index 1 holds y.
        return floatArrayOf((offsetXRatio - 0.5f) * 2f, (-offsetYRatio + 0.5f) * 2f)
    }


    /**
     * 创建 FBO和对应的纹理
     *
     * @param fbo    FBO ID 存储的数组
     * @param tex    纹理 ID 存储的数组
     * @param width  创建的纹理大小的宽
     * @param height 创建的纹理大小的高
     */
    fun createFramebuffer(fbo: IntArray, tex: IntArray, width: Int, height: Int) {
        //创建 FBO
        GLES20.glGenFramebuffers(1, fbo, 0)
        //1:要产生缓存对象的数量。
        //framebuffers：数组缓存的地址。
        //offset：@framebuffers数组首地址的偏移量。

        //绑定frameBufferId
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0])
        //target：指定帧缓存目标
        //framebuffer：指定要绑定的帧缓存，上一个产生的帧缓存ID

        //创建纹理
        GLES20.glGenTextures(1, tex, 0)
        //1:产生纹理的数量。
        //textures：@texturess数组的地址。
        //offset：@textures数组首地址的偏移量。

        //绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0])
        //target：指定目标纹理，这个值必须是GL_TEXTURE_2D .
        //texture：指定要绑定的纹理ID，通过这个调用，这个新的纹理绑定了这个纹理ID，这个纹理ID就赋予了这个纹理数据。

        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR
        ) //设置缩小过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR
        ) //设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE
        ) //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE
        ) //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合

        // Passing null allocates width×height RGBA storage with undefined contents, so the texture
        // holds nothing until something is rendered into it. The FBO bound above stays bound
        // through these steps.
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height,
            0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
        )
        //第二个参数代表图片的层级，0表示第一层

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        // The texture was unbound just before this call, but the attachment names it by id, so
        // that does not matter. The target here is still the FBO bound at the top of the method.
        // fbo and tex each need at least one element, and only index 0 is used.
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER,
            GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D,
            tex[0],
            0
        )
        //target：帧缓存目标，这里传的GL_FRAMEBUFFER
        //attachment：附着到哪里，这里附着到colorBuffer
        //textarget：纹理目标，只接受 GL_TEXTURE_2D
        //texture：纹理id：
        //level：传进去的纹理附加点的具体级别，这里为0

        checkFramebufferStatus()//日志检查错误
        // Binds framebuffer 0, not whatever was bound before the call, so a caller must bind
        // fbo[0] again before drawing into it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    /**
     * 将 float 数组转换为 FloatBuffer
     *
     * @param data data
     * @return FloatBuffer
     */
    fun toFloatBuffer(data: FloatArray): FloatBuffer {
        // A direct buffer in native byte order, 4 bytes per float, is the layout GL vertex
        // attribute pointers read. For example, 8 floats take 32 bytes.
        val fBuff = ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        fBuff.put(data)
        // put() leaves the position at the end, so it is reset here so that readers start at the
        // first float.
        fBuff.position(0)
        return fBuff
    }

    /**
     * 创建一个 2D纹理
     *
     * @param bitmap bitmap
     * @return 纹理 ID
     */
    @JvmStatic
    fun createTexture(bitmap: Bitmap?): Int {

        //创建失败
        if (bitmap == null || bitmap.isRecycled) {
            // Log.getStackTraceString(Throwable()) logs the caller's stack without throwing
            // anything.
            Log.e("OpenGLDemo", "创建纹理失败，bitmap为空 ${Log.getStackTraceString(Throwable())}")

            // -1 is the failure value. Note that deleteTexture filters out only 0.
            return -1

        }

        //创建一个 纹理对象 的数组
        val textures = IntArray(1)
        //创建一个 纹理对象 到数组中。
        GLES20.glGenTextures(1, textures, 0)
        //1:产生纹理的数量。
        //textures：@texturess数组的地址。
        //offset：@textures数组首地址的偏移量。

        //把 textureId 指定为2D纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
        //target：指定目标纹理，这个值必须是GL_TEXTURE_2D .
        //texture：指定要绑定的纹理ID，通过这个调用，这个新的纹理绑定了这个纹理ID，这个纹理ID就赋予了这个纹理数据。
        //GLES20.GL_TEXTURE_2D：2D纹理

        //纹理环绕
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE
        )
        //GLES30.GL_TEXTURE_WRAP_S：指定的一个轴为 S
        //GLES20.GL_CLAMP_TO_EDGE：不显示平铺

        //纹理过滤
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_NEAREST
        )
        // Nearest filtering keeps hard pixel edges; createLinearTexture below does the same upload
        // with LINEAR filters. Neither filter uses mipmaps, so the single level-0 image uploaded
        // below is enough for the texture to be complete.
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_NEAREST
        )
        // 在OpenGL中，纹理过滤是用来控制如何从纹理中获取颜色的过程。它分为两种类型：
        // 纹理小化过滤（Texture Minification Filter）GLES30.GL_TEXTURE_MIN_FILTER
        // 纹理放大过滤（Texture Magnification Filter）GLES30.GL_TEXTURE_MAG_FILTER

        //纹理过滤有多种不同的方式，常见的过滤方式有：
        // GL_NEAREST（最邻近过滤）：选择最接近的像素进行采样，不进行插值，产生较低质量的纹理贴图。
        // GL_LINEAR（线性过滤）：使用线性插值计算最终的像素颜色，产生较高质量的纹理贴图。

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)

        //解绑纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        // The texture is left unbound on return, so a caller must bind this id before sampling
        // from it.
        return textures[0] //返回纹理 ID
    }

    /**
     * 创建一个 2D纹理（过滤支持线性过滤）
     *
     * @return 纹理 ID
     */
    @JvmStatic
    fun createLinearTexture(bitmap: Bitmap?): Int {
        //创建失败
        if (bitmap == null || bitmap.isRecycled) {
            Log.e("OpenGLDemo", "创建纹理失败，bitmap为空 ${Log.getStackTraceString(Throwable())}")

            return -1
        }

        //创建一个 纹理对象 的数组
        val textures = IntArray(1)
        // Because of this pre-fill, the returned id stays at -1 (the same failure value as above)
        // unless glGenTextures writes an id into index 0.
        textures.fill(-1)
        //创建一个 纹理对象 到数组中。
        GLES20.glGenTextures(1, textures, 0)

        //拿到 textureId
        val texTarget = textures[0]

        //把 textureId 指定为2D纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texTarget)

        //设置平行滤波 在OpenGL中，纹理过滤是用来控制如何从纹理中获取颜色的过程。它分为两种类型：
        // 纹理小化过滤（Texture Minification Filter）GLES30.GL_TEXTURE_MIN_FILTER
        // 纹理放大过滤（Texture Magnification Filter）GLES30.GL_TEXTURE_MAG_FILTER
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR
        ) //设置缩小过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR
        ) //设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色

        //设置纹理环绕
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE
        ) //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE
        ) //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合

        //绑定位图 纹理内存拷贝 //native 方法 GLUtils ，比较耗时
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)

        //解绑纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        return texTarget
    }

    /**
     * 删除一个FrameBuffer
     *
     * @param frameBufferId fbo
     */
    fun deleteFramebuffer(frameBufferId: Int) {
        // GL never generates 0 as a name, because 0 is the default framebuffer, so it is skipped.
        // Any other value, including -1, is passed through to the delete call.
        if (frameBufferId != 0) {
            // The GL call takes an array plus an offset, so the single id is wrapped in a
            // one-element array.
            GLES20.glDeleteFramebuffers(1, intArrayOf(frameBufferId), 0)
        }
    }

    /**
     * 删除一个纹理
     *
     * @param textureId 需要删除的纹理
     */
    fun deleteTexture(textureId: Int) {
        // Texture 0 is the default binding and is never a generated name, so it is skipped.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
        }
    }



    /**
     * 通过读取纹理得到Bitmap
     *
     * @param textureId 纹理id
     * @param width     existingWidth
     * @param height    existingHeight
     * @return bitmap
     */
    fun readTextureToBitmap(textureId: Int, width: Int, height: Int): Bitmap? {

        //当前FBO
        val defaultFramebuffer = IntArray(1)
        // Saving the current binding lets the finally block restore it, unlike createFramebuffer,
        // which always binds 0.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, defaultFramebuffer, 0)

        //生成
        val framebuffers = IntArray(1)
        // This framebuffer exists only for the length of this call and is deleted in the finally
        // block.
        GLES20.glGenFramebuffers(1, framebuffers, 0)

        //绑定纹理到 framebuffers
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0])

        //生成，绑定深度缓冲区，申请后要记得delete
        val rboId = IntArray(1)
        // The depth renderbuffer is sized width×height. In ES 2.0, attachments of different sizes
        // make a framebuffer incomplete, so width and height are meant to equal the texture's
        // size.
        GLES20.glGenRenderbuffers(1, rboId, 0)
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, rboId[0])
        //指定 renderbuffer 存储的像素格式为 16 位深度缓存格式
        GLES20.glRenderbufferStorage(
            GLES20.GL_RENDERBUFFER,
            GLES20.GL_DEPTH_COMPONENT16,
            width,
            height
        )

        //纹理和 framebuffers 绑定
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER,
            GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D,
            textureId,
            0
        )
        //将 rbo 附着到 framebuffers 的缓存上
        GLES20.glFramebufferRenderbuffer(
            GLES20.GL_FRAMEBUFFER,
            GLES20.GL_DEPTH_ATTACHMENT,
            GLES20.GL_RENDERBUFFER,
            rboId[0]
        )

        //检测 帧缓冲区状态是否完整
        GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)

        //将纹理一直到 bitmap 上
        val buffers = ByteBuffer.allocateDirect(width * height * 4)
        buffers.position(0)
        // The read starts at the lower-left pixel, so the first row in the buffer is the texture's
        // row at y = 0. The copy below writes that row as the bitmap's top row, and no flip is
        // done. The buffer is width×height×4 bytes; for example, 512×512 needs 1,048,576 bytes.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffers)
        // copyPixelsFromBuffer reads from the buffer's current position, so the position must be 0
        // before the copy.
        buffers.rewind()

        // This is nullable so that the catch branch can return null instead of a partly filled
        // bitmap.
        var bitmap: Bitmap? = null
        // Only Error subclasses, such as OutOfMemoryError, are caught and turned into null.
        // Exceptions propagate to the caller, but the finally block still deletes the GL objects
        // and restores the binding.
        try {
            // ARGB_8888 stores 4 bytes per pixel, which matches the RGBA bytes read. The copy
            // moves raw bytes with no conversion.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(buffers)


        } catch (error: Error) {
            //写入bitmap失败
            error.printStackTrace()
            // The finally block still runs before this null is returned.
            return null
        } finally {
            //删除rbo
            GLES20.glDeleteRenderbuffers(1, rboId, 0)

            //删除frameBuffer
            GLES20.glDeleteFramebuffers(1, framebuffers, 0)

            //绑定回原来的帧缓存
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, defaultFramebuffer[0])
        }


        // The bitmap is newly created, and the caller owns it.
        return bitmap
    }

    /**
     * 通过读取纹理得到Bitmap
     *
     * @param textureId 纹理id
     * @return bitmap
     */
    fun readTextureIntoBitmap(textureId: Int, bitmap: Bitmap): Bitmap? {
        // This uses the same save, attach, read and restore sequence as readTextureToBitmap, but
        // writes into the caller's bitmap. The bitmap's dimensions set both the read area and the
        // depth buffer size.
        val width = bitmap.width
        val height = bitmap.height

        //获取默认 FBO
        val defaultFramebuffer = IntArray(1)
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, defaultFramebuffer, 0)

        //生成并绑定 FBO
        val framebuffers = IntArray(1)
        GLES20.glGenFramebuffers(1, framebuffers, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0])

        //绑定深度缓冲区
        val rboId = IntArray(1)
        GLES20.glGenRenderbuffers(1, rboId, 0)
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, rboId[0])
        GLES20.glRenderbufferStorage(
            GLES20.GL_RENDERBUFFER,
            GLES20.GL_DEPTH_COMPONENT16,
            width,
            height
        )

        //缓存跟纹理绑定
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER,
            GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D,
            textureId,
            0
        )
        //缓冲跟渲染 buffer（深度缓冲区）绑定
        GLES20.glFramebufferRenderbuffer(
            GLES20.GL_FRAMEBUFFER,
            GLES20.GL_DEPTH_ATTACHMENT,
            GLES20.GL_RENDERBUFFER,
            rboId[0]
        )

        //检测 缓冲区状态是否完整
        GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)

        //将纹理一直到 bitmap 上
        val buffers = ByteBuffer.allocateDirect(width * height * 4)
        buffers.position(0)
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffers)
        buffers.rewind()

        try {
            // With ARGB_8888, the width×height×4 bytes in the buffer fill the bitmap exactly. A
            // different config changes how those bytes are interpreted.
            bitmap.copyPixelsFromBuffer(buffers)
        } catch (error: Error) {
            //写入 bitmap 失败
            error.printStackTrace()
            // On success, the same bitmap object that was passed in is returned below.
            return null
        } finally {

            //删除渲染缓冲区对象
            GLES20.glDeleteRenderbuffers(1, rboId, 0)

            //删除帧缓冲区
            GLES20.glDeleteFramebuffers(1, framebuffers, 0)

            //重新绑定默认 帧缓冲区
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, defaultFramebuffer[0])
        }

        return bitmap
    }

    /**
     * 打印帧缓冲区错误日志。
     *
     * @param status 帧缓冲区的状态码
     */
    private fun logFramebufferError(status: Int) {
        // Each of the four incomplete statuses is logged under tag "BAAA". Any other status falls
        // into the empty else branch and is not logged.
        when (status) {
            GLES20.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT -> {
                // 缓冲区状态异常：具体附件类型未被接受
                Log.e("BAAA","缓冲区状态异常 附件未完成")
            }
            GLES20.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT -> {
                // 缓冲区状态异常：没有任何可用的附件
                Log.e("BAAA","缓冲区状态异常 附件丢失")
            }
            GLES20.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS -> {
                // 缓冲区状态异常：附件的宽/高（width/height）不一致
                Log.e("BAAA","缓冲区状态异常 维度不匹配")
            }
            GLES20.GL_FRAMEBUFFER_UNSUPPORTED -> {
                // 缓冲区状态异常：所附加的格式不支持
                Log.e("BAAA","缓冲区状态异常 不支持")
            }
            else -> {
            }
        }
    }
    /**
     * This checks whichever framebuffer is bound at the time of the call. createFramebuffer calls
     * it while its new FBO is still bound. The method only logs: it never throws or returns the
     * status.
     */
    fun checkFramebufferStatus(){
        // When the flag is false, even the glCheckFramebufferStatus call is skipped.
        if(KidsAppUtil.getFlagF()) {
            val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
            if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                logFramebufferError(status)
            }
        }
    }
}
