package com.ralbetec.android.framework.exts

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Page: Result扩展方法
 */

/**
 * 简化 [Result] 到 [State] 的转换
 * 使用示例：
 * ```
 * suspend fun getUserInfo(): State<User> {
 *     return runCatching { api.getUser() }
 *         .transform { user ->
 *             if (user != null) {
 *                 State.Success(user)// 这里的 user 是非 null 类型
 *             } else {
 *                 State.Empty// 这里如果user是null，直接转换成了Empty状态。当然也可以根据业务需要转成Error敞亮
 *             }
 *         }
 * }
 * ```
 *
 * @param T 原始数据类型
 * @param S 目标状态数据类型
 */
suspend inline fun <T, S> Result<T>.transform(
    crossinline transform: suspend (T?) -> State<S>,
): State<S> =
    try {
        // A success may hold null; transform decides what that becomes, such as Empty.
        if (isSuccess) {
            // 在子线程执行转换
            withContext(Dispatchers.Default) {
                // Runs on Dispatchers.Default; its exceptions reach the Throwable catch below.
                transform(getOrNull())
            }
        } else {
            val exception = exceptionOrNull()
            State.Error(
                msg = exception?.message,
                exception = exception
            )
        }
    } catch (e: CancellationException) {
        // 重要：重新抛出协程取消异常
        throw e
    } catch (e: Throwable) {
        // Any other throwable, including from transform, becomes Error; cancellation is rethrown
        // above.
        State.Error(
            msg = e.message,
            exception = e
        )
    }

/**
 * 转换Result纸箱，与[transform] 不同的是，此方法会让[transform]内部捕捉不住异常，可以通过在外部调用此方法返回的Result返回。
 * 使用示例：
 * ```
 * suspend fun getUser(): Result<User> = runCatching {
 *     userId
 *         .transformCatching { id ->// 子线程转换
 *             // 模拟阻塞操作
 *             Thread.sleep(10000)
 *             id?.toInt() // 抛出异常：类型转换失败
 *         }
 *         .mapCatching { id ->
 *             // 根据ID查询用户
 *             API.getUser(id)
 *         }
 * }
 * ```
 *
 * @param transform 要执行的转换操作。原始数据为 null 时不执行转换，直接返回成功的空结果
 */
suspend inline fun <T, S> Result<T>.transformCatching(
    crossinline transform: suspend (T) -> Result<S>
): Result<S> = try {
    if (isSuccess) {
        // 在子线程执行转换
        withContext(Dispatchers.Default) {
            getOrNull().let {
                // A null success value skips transform and returns a success holding null.
                if (it == null) Result.success(null as S) else transform(it)
            }
        }
    } else {
        // A failed Result always carries an exception; the fallback only keeps the type non-null.
        Result.failure(
            exceptionOrNull() ?: IllegalArgumentException("Unknown exception")
        )
    }
} catch (e: CancellationException) {
    // 重要：重新抛出协程取消异常
    throw e
} catch (e: Throwable) {
    // Exceptions from transform become a failure instead of propagating; cancellation is excluded.
    Result.failure(e)
}
